/*
 * Defines a town building that slows an enemy standing on its tile, then waits out a cooldown
 * before it can do so again. BUILDABLE gives the cost and a limit tied to town level.
 * responseToEnemy checks the cooldown and the tile match, stamps the activation time and registers
 * a speed adjustment on the enemy. draw shows the cooldown state through its color.
 */
package com.briroria.tears.engine.object.world;

import android.graphics.Canvas;

import com.lantafen.geometry.PointF;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.town.BuildingInfo;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public class Bunker extends WorldBuilding {
	private static final long serialVersionUID = 1L;
	private static final long ACTIVATE_TERM = 10000;
	private transient String name;
	private long activated;
	
	public static BuildingInfo BUILDABLE(GameSession session) {
		BuildingInfo info = new BuildingInfo();
		info.setName(Message.instance().getString(R.string.벙커));
		info.setDescription(Message.instance().getString(R.string.벙커_설명));
		info.setGold(5);
		info.setSpinebasherNeed(2);
		info.setBuildingClass(Bunker.class);
		// The count is capped at town level, and never above 7: level 9 allows 7.
		info.setMaxCount(Math.min(session.getTown().getTownLevel(), 7));
		return info;
	}
	
	private boolean isActivable(GameSession session) {
		return session.now() - activated > ACTIVATE_TERM;
	}
	
	@Override
	public void draw(Canvas c, GameSession session) {
		// Primary color while ready, secondary while cooling down; both branches read the same
		// activation stamp.
		if (isActivable(session)) {
			DrawUtil.drawTextButton(c, getBounds(), getName(), Layout2.colorPrimary);
		} else {
			DrawUtil.drawTextButton(c, getBounds(), getName(), Layout2.colorSecondary);
		}
	}

	@Override
	public List<MenuItem> getActions(GameSession session) {
		return null;
	}

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.벙커);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField map) {
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField map) {
	}
	
	@Override
	public boolean responseToEnemy(GameSession session, Town town, Npc enemy) {
		boolean result = false;
		if (isActivable(session)) {
			PointF enemyPos = enemy.getTileFromPosition();
			PointF buildingPos = this.getTileFromPosition();
			// Only an exact tile match counts. An enemy on a neighbouring tile is ignored and
			// leaves the cooldown untouched.
			if (enemyPos.x == buildingPos.x && enemyPos.y == buildingPos.y) {
				activated = session.now();										
				// Reuses the cooldown length as the first argument, together with a 0.5 factor.
				enemy.registerSpeedAdj(ACTIVATE_TERM, 0.5f, false);
				result = true;
			}
		}
		return result;
	}
}
