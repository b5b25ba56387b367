/*
 * Defines the cheapest wall tier, giving DefensiveWall a defence point of 2000 and its colour.
 * Construction is left to the parent.
 */
package com.briroria.tears.engine.object.town;

import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;

/**
 * 성벽 - 약한방벽
 */
public class WeakDefensiveWall extends DefensiveWall {

	private static final long serialVersionUID = 1L;
	
	/** 약한방벽 */
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.약한방벽));
		BUILDABLE.setDescription(Message.instance().getString(R.string.방벽_설명));
		// Needs one spinebasher and 2 gold, with no level or count limit: the lowest bar of the
		// three walls.
		BUILDABLE.setSpinebasherNeed(1);
		BUILDABLE.setGold(2);
		BUILDABLE.setBuildingClass(WeakDefensiveWall.class);
	}
	
	private transient String name;

	/** @see DefensiveWall#getDefencePoint() */
	@Override
	int getDefencePoint() {
		return DEFENSE_POINT;
	}
	/**
	 * Lowest of the three: a third of the strong wall's 6000.
	 */
	private static final int DEFENSE_POINT = 2000;

	/** @see DefensiveWall#getLookColor() */
	@Override
	int getLookColor() {
		return LOOK_COLOR;
	}
	/**
	 * Shares its lower six hex digits with the strong wall colour; only the top byte is smaller.
	 */
	private static final int LOOK_COLOR = 0x661b7357;

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.약한방벽);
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
