/*
 * Defines a town building that fires at an enemy within two tiles of it, at most once per 500
 * units of session.now(). It works like the garrison, with the same damage formula, defence
 * scaling and town-only effects, but it checks range by pixel distance instead of requiring the
 * same tile. BUILDABLE lists its cost, including one artist, and a per-town limit.
 */
package com.briroria.tears.engine.object.world;

import android.graphics.Canvas;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.BuildingInfo;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.render.Beam;
import com.briroria.tears.engine.render.DamageText;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public class Turret extends WorldBuilding {
	private static final long serialVersionUID = 1L;
	private static final long ACTIVATE_TERM = 500;
	private transient String name;
	private long activated;
	
	public static BuildingInfo BUILDABLE(GameSession session) {
		BuildingInfo info = new BuildingInfo();
		info.setName(Message.instance().getString(R.string.마법포탑));
		info.setDescription(Message.instance().getString(R.string.마법포탑_설명));
		info.setGold(30);
		info.setSpinebasherNeed(2);
		info.setEngineerNeed(1);
		info.setArtistNeed(1);
		info.setBuildingClass(Turret.class);
		// The limit grows with town level up to 5: level 3 allows 3 turrets.
		info.setMaxCount(Math.min(session.getTown().getTownLevel(), 5));
		return info;
	}
	
	@Override
	public void draw(Canvas c, GameSession session) {
		// Uses a fixed color, so the drawn button never shows whether the turret is cooling down.
		int color = 0xFF3176C2;
		DrawUtil.drawTextButton(c, getBounds(), getName(), color);
	}

	@Override
	public List<MenuItem> getActions(GameSession session) {
		return null;
	}

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.마법포탑);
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
		// The cooldown check uses >=, so two shots are never closer together than 500 units of
		// session.now().
		if (session.now() - activated >= ACTIVATE_TERM) {
			PlayerCharacter player = session.getPlayer();
			PointF enemyPos = enemy.getPosition();
			PointF buildingPos = this.getPosition();
			// Measures pixel distance between positions rather than comparing tiles, so the turret
			// reaches enemies on nearby tiles.
			float distance = GeoMath.distance(enemyPos, buildingPos);
			// The range is strictly under two tiles: with a tileSize of 32, an enemy 63.9 away is
			// hit and one 64 away is not.
			if (distance < Layout2.tileSize * 2) {
				activated = session.now();										
				float formulaDamage = GameFormulas.getAttackPoint(GameFormulas.getDefaultStrength(), GameFormulas.getDefaultAgility(), town.getTownLevel()); 
				// With formula damage 30 and defence 50, the enemy loses 30 × 100/150 = 20.
				float defenceAdj = 100f / (100f + enemy.getDefencePoint());
				float resultDamage = formulaDamage * defenceAdj;
				enemy.setHitPoint(enemy.getHitPoint() - resultDamage);						
				GameField map = player.getCurrentField();
				// Hit points drop either way; the damage text and beam appear only when the player
				// is in a TownWorld.
				if (map instanceof TownWorld) {
					map.addEffect(new DamageText(enemy, resultDamage, false, false));
					map.addEffect(new Beam(this, enemy, -1));
				}
				result = true;
			}
		}
		return result;
	}
}
