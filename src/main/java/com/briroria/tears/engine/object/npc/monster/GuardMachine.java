/*
 * A Machine whose attack and defence are each 0.3 of the level's monster values from GameFormulas.
 * It has a damage-ignore value of 222, turns 0.02 rad per step and moves at 0.4 of the default
 * speed.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class GuardMachine extends Machine {
	public GuardMachine(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		// The level formula is used directly, so any scaling in the parent's attack is bypassed.
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.3f;
	}
	@Override
	public float getDamageIgnore() {
		return 222;
	}

	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.3f;
	}
	@Override
	public String getId() {
		return "PMA0";
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.헤비아머);
	}

	@Override
	public double getRotateAmount() {
		return 0.02;
	}
	@Override
	public String getSignature() {
		return "h";
	}
	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 0.4f);
	}
}
