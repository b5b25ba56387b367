/*
 * A boss CaveRhino drawn at double size, with a hit-point pool of 26 times the base NPC maximum
 * for its level and a dangerous hit-point ratio of 0.7. Initialisation records the encounter in
 * persistence, and defeat chains the inherited handler with the shared boss routine.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.GameField;

public class KingCaveRhino extends CaveRhino implements Tag {

	public KingCaveRhino(GameSession session) {
		super(session);
	}

	@Override
	public float getDangerousHitPointRatio() {
		return 0.7f;
	}

	@Override
	public String getId() {
		return "N2";
	}

	@Override
	protected int getInitialColor() {
		return -4118588;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.왕동굴코뿔소);
	}

	@Override
	public String getSignature() {
		return "R";
	}

	@Override
	protected float getSizeAdj() {
		return 2f;
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 13 * 2);
		// Refilling after raising the cap keeps the rhino from starting below its new maximum.
		cureHitPointAll();
		getSession().getPersistence().markMeetBossKingCaveRhino();
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
		super.onDefeated(field, session);
		onBossDefeatedDefault(field, session);
	}
}
