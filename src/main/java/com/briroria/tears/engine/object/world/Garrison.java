/*
 * Defines a town building that strikes an enemy on its tile at most once per 250 units of
 * session.now(). The damage comes from the shared attack formula at town level, is scaled down by
 * the enemy's defence and is subtracted straight from the enemy's hit points. Floating damage text
 * and a beam are added only when the player's current field is a TownWorld.
 */
package com.briroria.tears.engine.object.world;

import android.graphics.Canvas;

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

import java.util.List;

public class Garrison extends WorldBuilding {
	private static final long serialVersionUID = 1L;
	private static final long ACTIVATE_TERM = 250;
	private transient String name;
	private long activated;
	
	public static BuildingInfo BUILDABLE(GameSession session) {
		BuildingInfo info = new BuildingInfo();
		info.setName(Message.instance().getString(R.string.주둔지));
		info.setDescription(Message.instance().getString(R.string.주둔지_설명));
		info.setGold(30);
		info.setSpinebasherNeed(2);
		info.setEngineerNeed(1);
		info.setBuildingClass(Garrison.class);
		// Town level 2 allows two garrisons; from level 5 on, the limit stays at 5.
		info.setMaxCount(Math.min(session.getTown().getTownLevel(), 5));
		return info;
	}
	
	@Override
	public void draw(Canvas c, GameSession session) {
		// Uses a fixed color, so unlike Bouncer and Bunker this draw does not show the cooldown.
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
			name = Message.instance().getString(R.string.주둔지);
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
		// The comparison is non-strict, so a hit is allowed again exactly 250 after the previous
		// one. With activated starting at 0, the first hit is possible as soon as now() reaches
		// 250.
		if (session.now() - activated >= ACTIVATE_TERM) {
			PlayerCharacter player = session.getPlayer();
			PointF enemyPos = enemy.getPosition();
			PointF enemyTile = enemy.getTileFromPosition();
			PointF buildingPos = this.getPosition();
			PointF buildingTile = this.getTileFromPosition();
			if (enemyTile.x == buildingTile.x && enemyTile.y == buildingTile.y) {
				activated = session.now();										
				float formulaDamage = GameFormulas.getAttackPoint(GameFormulas.getDefaultStrength(), GameFormulas.getDefaultAgility(), town.getTownLevel()); 
				// Defence scaling is 100/(100+defence): with formula damage 40 and defence 60 the
				// enemy loses 40 × 100/160 = 25. Defence 0 leaves the damage unchanged.
				float defenceAdj = 100f / (100f + enemy.getDefencePoint());
				float resultDamage = formulaDamage * defenceAdj;
				enemy.setHitPoint(enemy.getHitPoint() - resultDamage);						
				GameField map = player.getCurrentField();
				// Damage is applied regardless; only the floating number and the beam depend on
				// the player being in the town world.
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
