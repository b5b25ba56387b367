/*
 * A SectLeader boss whose follower cap, shooting interval and follower mix all grow with its
 * level. Below level 6 it keeps one follower with a term of 60 * 1000. From level 6 it keeps three
 * with a term of 30 * 1000, and from level 200 DarkMagician joins the possible followers. Attack
 * and defence are 1.2x the parent's, and init records the encounter.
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

public class Lass extends SectLeader implements Tag {

	public Lass(GameSession session) {
		super(session);
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 1.2f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.2f;
	}

	@Override
	public String getId() {
		return "N3";
	}

	@Override
	protected int getInitialColor() {
		return -4118588;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.래스);
	}

	@Override
	int getRetinueLimitCount() {
		if (getLevel() < 6) {
			return 1;
		} else {
			return 3;
		}
	}

	@Override
	long getShootingTerm() {
		if (getLevel() < 6) {
			return 60 * 1000;
		} else {
			return 30 * 1000;
		}
	}

	@Override
	public String getSignature() {
		return "@";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// The cap is set before cureHitPointAll, so the boss starts at the full tenfold pool.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 5 * 2);
		setSpeed(0.4f * GameFormulas.getDefaultSpeed());
		cureHitPointAll();
		getSession().getPersistence().markMeetBossLass();
	}

	@Override
	Npc newRetinue(GameSession session) {
		Npc result = null;
		// There are three tiers: below 6 it always makes a RunningBomb, from 6 to 199 it picks
		// between CaveRhino and RunningBomb, and from 200 up it picks among three types by a roll
		// of 0 to 2.
		if (getLevel() < 6) {
			result = new RunningBomb(session);
		} else if (getLevel() < 200) {
			if (RandomUtil.randomIntBetween(1, 2) == 1) {
				result = new CaveRhino(session);
			} else {
				result = new RunningBomb(session);
			}
		} else {
			switch (RandomUtil.randomIntBetween(0, 2)) {
			case 0:
				result = new CaveRhino(session);
				break;
			case 1:
				result = new RunningBomb(session);
				break;
			case 2:
				result = new DarkMagician(session);
				break;
			}
		}
		return result;
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
		super.onDefeated(field, session);
		onBossDefeatedDefault(field, session);
	}
}
