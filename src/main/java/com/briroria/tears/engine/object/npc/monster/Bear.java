/*
 * Bear monster plus the static spawn factory that picks a bear kind by the player's level. Attack
 * and defence scale from GameFormulas at the bear's level, and init sets speed from an overridable
 * multiplier.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.Spawnable;

public class Bear extends Beast implements Spawnable {

	public Bear(GameSession session) {
		super(session);
	}
	
	/**
	 * Above level 40 the roll picks Bear, BigBear or PoisonBear; above 20 it picks Bear or
	 * BigBear; otherwise always Bear. A roll matching no case falls through to the next tier down,
	 * so level 41 is a three-way pick and 21 a two-way pick.
	 */
	public static Npc realizeNewNpc(GameSession session) {
		int level = session.getPlayer().getLevel();
		
		if (level > 40) {
			switch (RandomUtil.randomIntBetween(0, 2)) {
			case 0:
				return new Bear(session);
			case 1:
				return new BigBear(session);
			case 2:
				return new PoisonBear(session);
			}
		}
		if (level > 20) {
			switch (RandomUtil.randomIntBetween(0, 1)) {
			case 0:
				return new Bear(session);
			case 1:
				return new BigBear(session);
			}
		}
		
		return new Bear(session);
	}

	@Override
	public float getAttackPoint() {
		return 0.6F * GameFormulas.getMonsterAttackPoint(getLevel());
	}

	@Override
	public float getDefencePoint() {
		return 0.2F * GameFormulas.getMonsterDefencePoint(getLevel());
	}

	@Override
	public String getId() {
		return "PBE0";
	}

	/**
	 * Speed multiplier read by init, so subclasses can change speed by overriding this instead of
	 * init; BigBear keeps 0.4.
	 */
	protected float getInitialSpeedAdj() {
		return 0.4F;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.곰);
	}

	@Override
	public double getRotateAmount() {
		return 0.01D;
	}

	@Override
	public String getSignature() {
		return "b";
	}

	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * getInitialSpeedAdj());
	}
}
