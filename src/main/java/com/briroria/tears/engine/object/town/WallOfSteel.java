/*
 * Defines the strongest wall tier, giving DefensiveWall a defence point of 10000 and its colour.
 * Construction is left to the parent.
 */
package com.briroria.tears.engine.object.town;

import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;

/**
 * 강철방벽
 */
public class WallOfSteel extends DefensiveWall {

	private static final long serialVersionUID = 1L;
	
	/** 강철방벽 */
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.강철방벽));
		BUILDABLE.setDescription(Message.instance().getString(R.string.방벽_설명));
		// Needs 6 spinebashers, 2 engineers, 8 gold and town level 3. No maxCount is set, so any
		// number may be built.
		BUILDABLE.setSpinebasherNeed(6);
		BUILDABLE.setEngineerNeed(2);
		BUILDABLE.setGold(8);
		BUILDABLE.setLevel(3);
		BUILDABLE.setBuildingClass(WallOfSteel.class);
	}
	
	/**
	 * Transient; getName reloads it after deserialization.
	 */
	private transient String name;

	/** @see DefensiveWall#getDefencePoint() */
	@Override
	int getDefencePoint() {
		return DEFENSE_POINT;
	}
	/**
	 * Highest of the three walls: five times the weak wall's 2000.
	 */
	private static final int DEFENSE_POINT = 10000;

	/** @see DefensiveWall#getLookColor() */
	@Override
	int getLookColor() {
		return LOOK_COLOR;
	}
	private static final int LOOK_COLOR = 0xbbff7357;

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.강철방벽);
		}
		return name;
	}

	/** @see DefensiveWall#onConstructed(GameSession, GameField) */
	@Override
	public boolean onConstructed(GameSession session, GameField location) {
		// Adds nothing to the parent's construction step.
		return super.onConstructed(session, location);
	}
	
}
