/*
 * Slow machine monster with weak defence and a factory that, above player level 30, may yield its
 * larger variant instead. Attack and defence come straight from the monster formulas scaled by
 * fixed factors. Speed is set in init from getInitialSpeedAdj, after super.init.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.Spawnable;

/**
 * 방패 개구리<br>
 * 기동력이 느립니다.
 */
public class ShieldFrog extends Machine implements Spawnable {

	public ShieldFrog(GameSession session) {
		super(session);
	}

	public static Npc realizeNewNpc(GameSession session) {
		// Level 30 itself still gets a plain ShieldFrog. A random value other than 0 or 1 falls
		// through to the last return.
		if(session.getPlayer().getLevel() > 30) {
			switch(RandomUtil.randomIntBetween(0, 1)) {
			case 0:
				return new ShieldFrog(session);
			case 1:
				return new LargeShieldFrog(session);
			}
		}
		return new ShieldFrog(session);
	}

	/** 자신의 랭크 * 0.8f를 리턴합니다. */
	@Override
	public float getAttackPoint() {
		// Computed directly from the level formula rather than from the inherited value.
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.8f;
	}

	@Override
	public float getDamageIgnoreFromFrontPoint() {
		return 0;
	}

	@Override
	public float getDefencePoint() {
		// Scaled to 0.3 of the formula value for this level.
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.3f;
	}

	/** @see Npc#getId() */
	@Override
	public String getId() {
		return "PMA1";
	}

	/**
	 * Multiplier on default speed applied in init; subclasses can override it to change speed.
	 */
	protected float getInitialSpeedAdj() {
		return 0.4f;
	}

	/** @string/기계병 */
	@Override
	public String getName() {
		return Message.instance().getString(R.string.기계병);
	}

	/** 0.02 */
	@Override
	public double getRotateAmount() {
		return 0.02;
	}

	/** "a" */
	@Override
	public String getSignature() {
		return "a";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// Runs after super.init so it replaces whatever speed the parent set.
		setSpeed(getInitialSpeedAdj() * GameFormulas.getDefaultSpeed());
	}
}
