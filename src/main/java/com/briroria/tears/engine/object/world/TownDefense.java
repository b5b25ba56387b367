/*
 * Spawns the attackers for a town assault around the world's last shrine and grants the reward
 * when such an attacker is defeated. spawnAttackers scales the number, types and levels of
 * attackers with town level and gives each a distinct tile near the shrine. rewardDefense acts
 * only on TownAttacker monsters and only while the town has defence left. It then pays either a
 * random item from a small pool or gold and aether.
 */
package com.briroria.tears.engine.object.world;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.DestroyerType1;
import com.briroria.tears.engine.object.npc.monster.DestroyerType2;
import com.briroria.tears.engine.object.npc.monster.DestroyerType3;
import com.briroria.tears.engine.object.npc.monster.DestroyerType4;
import com.briroria.tears.engine.object.npc.monster.DestroyerType5;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.npc.monster.TownAttacker;
import com.briroria.tears.engine.object.town.Town;

import java.util.ArrayList;
import java.util.List;

public class TownDefense {
	
	private TownWorld map;
	private GameSession engine;
	
	/**
	 * Package-private. It holds the session and the town world whose last shrine anchors every
	 * spawn.
	 */
	TownDefense(GameSession engine, TownWorld map) {
		this.engine = engine;
		this.map = map;
	}
			
	List<Npc> spawnAttackers() {
		List<Npc> attackers = new ArrayList<Npc>();
		PointF gate = map.getLastShrine().getTileFromPosition();
		List<PointF> points = new ArrayList<PointF>();
		// Collects a 7 by 3 block of tiles centred on the shrine tile: columns x-3 to x+3 and rows
		// y-1 to y+1, 21 points in all.
		for (int i = (int) gate.x - 3, imax = (int) gate.x + 3; i <= imax; i++) {
			for (int j = (int) gate.y - 1, jmax = (int) gate.y + 1; j <= jmax; j++) {
				points.add(new PointF(i, j));
			}
		}		
		Town town = map.getTown();
		int level = town.getTownLevel();
		// One attacker per town level, capped at 21 so each can get its own tile. Level 0 or below
		// spawns none.
		int next = Math.min(points.size(), level);
		List<Class<?>> available = new ArrayList<Class<?>>();
		available.add(DestroyerType1.class);
		// Higher levels unlock more destroyer types. Level 1 draws only type 1, while level 5 and
		// up draws from all five with equal chance.
		if (level > 1) available.add(DestroyerType2.class);	
		if (level > 2) available.add(DestroyerType3.class);	
		if (level > 3) available.add(DestroyerType4.class);	
		if (level > 4) available.add(DestroyerType5.class);	
		for (int j = 0; j < next; j++) {			
			Class<?> c = available.get(RandomUtil.randomIntBetween(0, available.size() - 1));
			TownAttacker tam = null;
			try {
				// Each type is built through its constructor that takes a GameSession. If that
				// fails, the error is logged and this slot yields no attacker, so the list can be
				// shorter than the level.
				tam = (TownAttacker) c.getConstructor(GameSession.class).newInstance(engine);			
			} catch (Exception e) {
				ErrorLog.report(e);
			}
			if (tam != null) {
				// Attacker level is 5 × town level plus 0 to 10, so town level 4 gives 20 to 30.
				tam.init(5 * level + RandomUtil.randomIntBetween(0, 10));
				// Tiles are removed as they are used so attackers don't overlap. The last
				// remaining tile is read without being removed.
				if (points.size() == 1) {
					tam.setPositionFromTile(points.get(0));
				} else {
					tam.setPositionFromTile(points.remove(RandomUtil.randomIntBetween(0, points.size() - 1)));
				}
				attackers.add(tam);	
			}
		}
		return attackers;
	}	
	
	/**
	 * Uses the engine argument, which shadows the field of the same name.
	 */
	void rewardDefense(GameSession engine, Monster monster) {
		Town town = engine.getTown();
		// Nothing is rewarded while the town's defence point is below 1, and monsters other than
		// TownAttacker never count.
		if (town.getDefencePoint() < 1) return;
		if (monster instanceof TownAttacker) {
			engine.getMenuController().showMessage(Message.instance().getString(R.string.방어에성공했습니다));
			int level = town.getTownLevel();
			int monsterLevel = monster.getLevel();
			// The score gain is town level times monster level, e.g. 3 × 20 = 60.
			engine.getEvents().increaseScore(engine, level * monsterLevel);
			// For levels 2 to 15 the chance is (level - 1)/15: level 5 wins on a roll of 1 to 4,
			// which is 4 in 15. From level 16 on, every defence wins.
			boolean winUnique = level > 1 && RandomUtil.randomIntBetween(1, 15) < level; 
			if (winUnique) {
				List<Item> uniques = new ArrayList<Item>();
				
				uniques.add(engine.getItemService().newRandomEquipableItemWithRandomEffects(3, 1));
				
				// 작은깨달음의책
				uniques.add(engine.getItemService().newItemWithIdentify("작은깨달음의책"));		
				
				// 큰깨달음의책
				uniques.add(engine.getItemService().newItemWithIdentify("큰깨달음의책"));	
				
				// 천사의 목걸이가 없다면
				List<Trinket> trinkets = engine.getPlayer().getInventory().getTrinkets().getList();	
				boolean hasAngelTrinket = false;								
				if (Checks.isNotEmpty(trinkets)) {
					for (Trinket trinket : trinkets) {
			            // Trinkets are compared by their localized display name, so one counts
			            // only if its name equals the looked-up message.
			            if (Message.instance().lookupMessage("천사의목걸이").equals(trinket.getName())) {
			            	hasAngelTrinket = true;
			            	break;
			            }	            	
		            }				                							
				}
				// The trinket joins the pool only when the player holds none. The pick is then
				// among 3 or 4 candidates with equal chance.
				if (!hasAngelTrinket) {
					uniques.add(engine.getItemService().newItem("천사의목걸이").identify());						
				}
													
				Item grant = uniques.get(RandomUtil.randomIntBetween(0, uniques.size() - 1));
				engine.getPlayer().obtainItem(engine, grant);			
			} else {
				// Gold and aether both equal town level, with a floor of 1: level 0 still pays 1
				// of each.
				int multi = level < 1 ? 1 : level;
				engine.addGold(multi);
				engine.getMenuController().showMessage(Message.instance().getString(R.string._1_의골드를얻었습니다, multi));
				multi = level < 1 ? 1 : level;
				engine.getPlayer().addAether(multi);
				engine.getMenuController().showMessage(Message.instance().getString(R.string._1_의에테르를얻었습니다, multi));
			}
			// Recorded in both reward branches, after the items or currency have been handed out.
			engine.getEvents().registerDefendedTownLevel(town.getTownLevel());
		}
	}
}
