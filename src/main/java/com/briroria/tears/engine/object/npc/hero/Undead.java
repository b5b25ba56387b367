/*
 * A slow, weak ally whose attack and defence are 0.2 times the monster values, replacing Hero's
 * formulas and its difficulty scaling; its speech is only dots.
 */
package com.briroria.tears.engine.object.npc.hero;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

public class Undead extends Hero {

	public Undead(GameSession gameSession) {
		super(gameSession);
	}

	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.2f;
	}

	@Override
	protected int getBodyColor() {
		return 0xFF444444;
	}

	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.2f;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.언데드);
	}

	@Override
	public String getSpeechForPlayer() {
		return ".....";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// Runs after Hero.init, replacing its 1.2 speed factor with 0.5 and setting max hit points
		// to 0.3 of the NPC value; cureHitPointAll then fills up to that new maximum.
		setSpeed(0.5f * GameFormulas.getDefaultSpeed());
		setMaxHitPoint(0.3f * GameFormulas.getNpcMaxHitPoint(level));
		cureHitPointAll();
	}
	
}
