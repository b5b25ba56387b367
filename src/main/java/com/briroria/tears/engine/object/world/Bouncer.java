/*
 * Defines a town building that, when an enemy stands on its exact tile and its cooldown has
 * elapsed, turns the enemy by a random angle and sends it off on a new steered movement. BUILDABLE
 * supplies the construction cost and a per-town limit. responseToEnemy does the work and stamps
 * the activation time, which isActivable and draw both read.
 */
package com.briroria.tears.engine.object.world;

import android.graphics.Canvas;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.movement.SteeredMovement;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.town.BuildingInfo;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public class Bouncer extends WorldBuilding {
	private static final long serialVersionUID = 1L;
	private static final long ACTIVATE_TERM = 10000;
	private transient String name;
	/**
	 * Time of the last activation as given by session.now(). Unlike name it is not transient, so
	 * the cooldown is kept through serialization. Because it starts at 0, the first trigger needs
	 * now() to exceed ACTIVATE_TERM.
	 */
	private long activated;
	
	public static final BuildingInfo BUILDABLE(GameSession session) {
		BuildingInfo info = new BuildingInfo();
		info.setName(Message.instance().getString(R.string.바운서));
		info.setDescription(Message.instance().getString(R.string.바운서_설명));
		info.setGold(4);
		info.setSpinebasherNeed(2);
		info.setBuildingClass(Bouncer.class);
		// The limit follows town level up to 10: level 3 allows 3, level 12 allows 10.
		info.setMaxCount(Math.min(session.getTown().getTownLevel(), 10));
		return info;
	}
	
	private boolean isActivable(GameSession session) {
		// The comparison is strict, so the building is ready only once more than ACTIVATE_TERM has
		// passed, not at exactly 10000.
		return session.now() - activated > ACTIVATE_TERM;
	}
	
	@Override
	public void draw(Canvas c, GameSession session) {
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
		// name is transient, so it is null again after deserialization and is re-read from the
		// resources here.
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.바운서);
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
			// Coordinates are compared exactly, so the enemy must map to the very same tile as the
			// building.
			if (enemyPos.x == buildingPos.x && enemyPos.y == buildingPos.y) {
				activated = session.now();
				// Picks a whole offset from 0 to 35 and converts it to radians. A coin flip then
				// decides whether it is added to or subtracted from the heading, so an offset of
				// 20 can turn the enemy either way.
				double rad = GeoMath.toRadians(RandomUtil.randomIntBetween(0, 35));
				if (RandomUtil.randomIntBetween(0, 1) == 0) {
					enemy.setDegree(GeoMath.addAngle(enemy.getDegree(), rad));					
				} else {
					enemy.setDegree(GeoMath.subtractAngle(enemy.getDegree(), rad));										
				}
		        enemy.setAction(SteeredMovement.forDegree(enemy, session.getWorld(), getRadius() * 5, 5, null));
				result = true;
			}
		}
		return result;
	}

}
