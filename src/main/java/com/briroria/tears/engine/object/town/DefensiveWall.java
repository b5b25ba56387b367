/*
 * Abstract wall whose subclasses supply a defence value and an outline colour. Building it raises
 * the town's maximum defence by that value, destroying it lowers the maximum again, and defence is
 * refilled each time.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.menu.MenuItem;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.List;

abstract public class DefensiveWall extends UserBuilding {
	private static final long serialVersionUID = 1L;

	abstract int getDefencePoint();
	abstract int getLookColor();
	
	@Override
	public boolean onConstructed(GameSession session, GameField field) {
		if (field instanceof Town) {
			Town town=(Town)field;
			town.setDefencePointMax(town.getDefencePointMax()+getDefencePoint());
			// Example: a maximum of 10 and a wall worth 5 give 15, and the reset is called after
			// the new maximum is set.
			town.resetDefencePoint();
		}
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {
		if (field instanceof Town) {
			Town town=(Town)field;
			town.setDefencePointMax(town.getDefencePointMax()-getDefencePoint());
			town.resetDefencePoint();
		}
	}
	
	public void draw(Canvas buffer, GameSession session) {
		DrawUtil.drawStrokeRect(buffer, getBounds(), getLookColor());
	}

	@Override
	public List<MenuItem> getActions(GameSession session) {
		// Walls offer no menu actions.
		return null;
	}
}
