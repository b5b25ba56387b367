/*
 * A boss variant of DarkMagician with 0.7x attack, 1.2x defence and a much larger hit-point pool.
 * It summons followers drawn at random from three monster types. Initialisation records in
 * persistence that the player has met this boss, and defeat runs the inherited handling followed
 * by the shared boss-defeat routine.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;

public class Kali extends DarkMagician implements Tag {

	public Kali(GameSession session) {
		super(session);
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.7f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.2f;
	}

	@Override
	public int getExplosionCount() {
		return 14;
	}

	@Override
	public String getId() {
		return "N1";
	}

	@Override
	protected int getInitialColor() {
		return -4118588;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.칼리);
	}

	@Override
	public double getRotateAmount() {
		return 0.012;
	}

	@Override
	public String getSignature() {
		return "K";
	}

	@Override
	public boolean hasRetinue() {
		return true;
	}

	@Override
	public void init(int level) {
		super.init(level);
		// The maximum is replaced after super.init, so cureHitPointAll must follow to fill current
		// hit points up to the new cap of twenty times the level's base NPC maximum.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 10 * 2);
		cureHitPointAll();
		setSpeed(0.9f * GameFormulas.getDefaultSpeed());
		getSession().getPersistence().markMeetBossKali();
	}

	@Override
	Npc newRetinue(GameSession session) {
		Npc result = null;
		// Any value outside 1 to 3 falls to the default branch, which also yields a RunningBomb,
		// so a follower is always returned.
		switch (RandomUtil.randomIntBetween(1, 3)) {
		case 1:
			result = new CaveRhino(session);
			break;
		case 2:
			result = new Pitcher(session);
			break;
		case 3:
			result = new RunningBomb(session);
			break;
		default:
			result = new RunningBomb(session);
			break;
		}
		return result;
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
		super.onDefeated(field, session);
		onBossDefeatedDefault(field, session);
	}
}
