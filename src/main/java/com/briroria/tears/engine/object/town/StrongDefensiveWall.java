/*
 * Defines the middle defensive wall tier. It supplies DefensiveWall with its defence point and
 * colour and leaves construction to the parent's onConstructed.
 */
package com.briroria.tears.engine.object.town;

import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;

/**
 * 성벽 - 강한방벽
 */
public class StrongDefensiveWall extends DefensiveWall {

	private static final long serialVersionUID = 1L;
	
	/** 강한방벽 */
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.강한방벽));
		BUILDABLE.setDescription(Message.instance().getString(R.string.방벽_설명));
		// Needs 5 spinebashers and 4 gold. No maxCount is set, so canBuild puts no cap on how many
		// are built.
		BUILDABLE.setSpinebasherNeed(5);
		BUILDABLE.setGold(4);
		BUILDABLE.setBuildingClass(StrongDefensiveWall.class);
	}
	
	/**
	 * Transient and refilled by getName after deserialization.
	 */
	private transient String name;

	/** @see DefensiveWall#getDefencePoint() */
	@Override
	int getDefencePoint() {
		// 6000 sits between the weak wall's 2000 and the steel wall's 10000.
		return DEFENSE_POINT;
	}
	private static final int DEFENSE_POINT = 6000;

	/** @see DefensiveWall#getLookColor() */
	@Override
	int getLookColor() {
		return LOOK_COLOR;
	}
	private static final int LOOK_COLOR = 0xbb1b7357;

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.강한방벽);
		}
		return name;
	}

	/** @see DefensiveWall#onConstructed(GameSession, GameField) */
	@Override
	public boolean onConstructed(GameSession session, GameField location) {
		// Adds nothing to DefensiveWall's construction step.
		return super.onConstructed(session, location);
	}
	
}
