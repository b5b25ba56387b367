/*
 * Defines a building that raises a Town's reconstruction point by 0.1 while it stands and takes
 * the 0.1 back when demolished. It offers no actions, so onAction reduces to the demolish prompt.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.List;

/**
 * 재건위원회
 */
public class ReconstructionCommittee extends UserBuilding {

	private static final long serialVersionUID = 1L;
	
	/** 재건위원회 */
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.재건위원회));
		BUILDABLE.setDescription(Message.instance().getString(R.string.재건위원회_설명));
		// No resident, gold or level need is set, so all stay 0 and canBuild is limited only by
		// maxCount 2 per location.
		BUILDABLE.setBuildingClass(ReconstructionCommittee.class);
		BUILDABLE.setMaxCount(2);
	}
	
	/** 재건위원회 */
	public static final String LOOK = "R";
	private static final int LOOK_COLOR = 0xff832d66;
	
	private transient String name;

	/** @see com.briroria.tears.engine.object.town.Building#draw(android.graphics.Canvas, com.briroria.tears.engine.GameSession) */
	@Override
	public void draw(Canvas canvas, GameSession session) {
		DrawUtil.drawTextButton(canvas, getBounds(), Message.instance().getString(R.string.재건위원회), LOOK_COLOR);
	}

	/** @see com.briroria.tears.engine.object.town.UserBuilding#getActions(com.briroria.tears.engine.GameSession) */
	@Override
	public List<MenuItem> getActions(GameSession session) {
		// Returning null leaves demolish as the only entry, which onAction runs without a menu.
		return null;
	}

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.재건위원회);
		}
		return name;
	}

	/** @see Building#onConstructed(GameSession, GameField) */
	@Override
	public boolean onConstructed(GameSession session, GameField location) {
		// Only a Town location gets the point; elsewhere construction still returns true with no
		// effect.
		if (location instanceof Town) {
			((Town)location).addReconstructionPoint(0.1f);
		}
		return true;
	}

	/** @see Building#onDestructed(GameSession, GameField) */
	@Override
	public void onDestructed(GameSession session, GameField location) {
		// Mirrors onConstructed by consuming the same 0.1, and again only in a Town.
		if (location instanceof Town) {
			((Town)location).consumeReconstructionPoint(0.1f);
		}
	}
	
}
