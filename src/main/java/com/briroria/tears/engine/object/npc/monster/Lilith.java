/*
 * A SectLeader boss that keeps up to seven followers and builds them around a single Succubus. New
 * followers are a Succubus or a RunningBomb until a Succubus is present, then a CaveRhino,
 * RunningBomb or GhostCat. Attack and defence are 1.2x the parent's and hit points are ten times
 * the base NPC maximum. Defeat awards three identified items through the boss-defeat routine.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.Npc;

import java.util.ArrayList;
import java.util.List;

public class Lilith extends SectLeader implements Tag {

	public Lilith(GameSession session) {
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
		return "N9";
	}

	@Override
	protected int getInitialColor() {
		return -4118588;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.릴리스);
	}

	@Override
	int getRetinueLimitCount() {
		return 7;
	}

	@Override
	long getShootingTerm() {
		// This is the same two-step interval as the level-based term: 60 * 1000 below level 6,
		// then 30 * 1000.
		if (getLevel() < 6) {
			return 60 * 1000;
		} else {
			return 30 * 1000;
		}
	}

	@Override
	public String getSignature() {
		return "L";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 5 * 2);
		setSpeed(0.4f * GameFormulas.getDefaultSpeed());
		cureHitPointAll();
	}

	@Override
	Npc newRetinue(GameSession session) {
		Npc result = null;

		boolean hasSuccubus = false;
		// Scans the inherited retinue list. While that list already holds a Succubus, this method
		// never creates a second one.
		for (Npc x : retinue) {
			if (x instanceof Succubus) {
				hasSuccubus = true;
				break;
			}
		}

		if (hasSuccubus) {
			switch (RandomUtil.randomIntBetween(0, 2)) {
			case 0:
				result = new CaveRhino(session);
				break;
			case 1:
				result = new RunningBomb(session);
				break;
			case 2:
				result = new GhostCat(session);
				break;
			}
		} else {
			switch (RandomUtil.randomIntBetween(0, 1)) {
			case 0:
				result = new Succubus(session);
				break;
			case 1:
				result = new RunningBomb(session);
				break;
			}
		}
		return result;
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
		super.onDefeated(field, session);
		// Three separate items are created, not one reused instance, and then handed to the
		// overload of onBossDefeatedDefault that takes a drop list.
		List<Item> items = new ArrayList<Item>();
		for (int i = 0; i < 3; i++) {
			items.add(session.getItemService().newItemWithIdentify(
					"큰깨달음의책"));
		}
		onBossDefeatedDefault(field, session, items);
	}
}
