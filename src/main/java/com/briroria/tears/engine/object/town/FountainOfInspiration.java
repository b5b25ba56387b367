/*
 * A buildable fountain that only gets placed and drawn: it offers no actions, and building or
 * removing it changes nothing in this code. BUILDABLE records its costs, including 50 gold, an
 * artist need of 3 and a girl need of 1, with one allowed copy.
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

public class FountainOfInspiration extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.영감의분수));
		BUILDABLE.setDescription(Message.instance().getString(R.string.영감의분수_설명));
		BUILDABLE.setArtistNeed(3);
		BUILDABLE.setGirlNeed(1);
		BUILDABLE.setGold(50);
		BUILDABLE.setLevel(3);
		BUILDABLE.setBuildingClass(FountainOfInspiration.class);
		BUILDABLE.setMaxCount(1);
	}
	
	public static final String LOOK = "F";
	private static final int LOOK_COLOR = 0xFF0E68D7;
	
	/**
	 * Transient; getName reloads it when it is blank.
	 */
	private transient String name;

	@Override
	public void draw(Canvas buffer, GameSession session) {
		// Draws the resource string directly rather than through getName; both read the same key.
		DrawUtil.drawTextButton(buffer, getBounds(), Message.instance().getString(R.string.영감의분수), LOOK_COLOR);
	}

	@Override
	public List<MenuItem> getActions(GameSession session) {
		// Null means the building has no menu actions.
		return null;
	}
	
	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name=Message.instance().getString(R.string.영감의분수);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField field) {
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {
	}
}
