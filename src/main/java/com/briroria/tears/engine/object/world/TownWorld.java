/*
 * Runs the town overworld field: on first entry it loads the tile map, turning the tiles reported
 * to the TileMap listener into towns, dungeons and the shrine arena, then adds two resident NPCs
 * and may place one extra dungeon at random. Each updateFrame regenerates the main town's defence,
 * spawns a wave through TownDefense when the attack term has elapsed, lets buildings respond to
 * attackers and applies damage from attackers that reach the town. addCreature and removeCreature
 * keep npcs and townAttackers in step. Drawing clips the world to a circle around the player, and
 * toSaveData and restore round-trip the attack term, buildings and per-dungeon state.
 */
package com.briroria.tears.engine.object.world;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameConfig;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.SaveData;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.DetectionDrawable;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.LastShrine;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.npc.monster.TownAttacker;
import com.briroria.tears.engine.object.npc.resident.Idun;
import com.briroria.tears.engine.object.npc.resident.Jiyoung;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.Building;
import com.briroria.tears.engine.object.town.BuildingInfo;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.object.town.TownState;
import com.briroria.tears.engine.object.town.UserBuilding;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.render.Effect2;
import com.briroria.tears.engine.render.FadingRect;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TownWorld extends GameField {
	/**
	 * Screen offset of the world origin; computeViewOffset, sync, zoomAt, scrollBy and shift write
	 * it, and handleTap subtracts it to turn a tap into world coordinates.
	 */
	private float offsetX;
	private float offsetY;

	/**
	 * Milliseconds between attacker waves, 2 minutes to start; extendTownAttackTerm and
	 * shortenTownAttackTerm move it by 60000, and it is saved and restored.
	 */
	private long townAttackTerm = 1000L * 60 * 2;
	/**
	 * Set to now in the constructor, so the first wave comes only after a full term.
	 */
	private long lastTownAttackTime;
			
	/**
	 * Records the zoom that was in effect when the offsets were last computed.
	 */
	private float zoom2 = 1;

	private TileMap tileMap;
	private List<DrawableObject> objects;
	private List<Building> buildings;
	private List<Npc> npcs;
	private List<TownAttacker> townAttackers;
	private LastShrine arena;
	private Town town;
	private Dungeon dungeonOfSorrow;
	private TownDefense attackSpawner;
	/**
	 * Tile reported by onSpawnTile; stays null if the map reports no spawn tile.
	 */
	private PointF spawnTile;

	private boolean mapLoaded;
	/**
	 * Player tile saved by onLeave and applied by onEnter; null before the first leave.
	 */
	private PointF savedTile;
	/**
	 * A single 7x14 bitmap, one pixel per tile, redrawn on each drawMinimap call.
	 */
	private Bitmap minimap;

	private PlayerCharacter player;
	
	protected GameSession context;

	/**
	 * The TileMap is created here but loaded only on the first onEnter, so objects, npcs and
	 * townAttackers stay null until then.
	 */
	public TownWorld(GameSession context) {
		super(context);
		this.context = context;
		
		this.player = this.context.getPlayer();
		this.minimap = Bitmap.createBitmap(7, 14, Bitmap.Config.ARGB_8888);
		this.lastTownAttackTime = context.now();
		this.attackSpawner = new TownDefense(context, this);
		this.tileMap = new WorldMap(this);
	}
	
	/**
	 * The flag is set before the try, so a failed load is not retried on every onEnter(). All lists
	 * are rebuilt from scratch.
	 */
	private void loadMap() {
		this.mapLoaded = true;
		
		try {
			this.objects = new ArrayList<DrawableObject>();
			this.buildings = new ArrayList<Building>();
			this.npcs = new ArrayList<Npc>();
			this.townAttackers = new ArrayList<TownAttacker>();
			
			// load() calls back once per special tile, and each callback builds the matching
			// object at that tile and adds it to objects.
			this.tileMap.load(new TileMap.MapLoadListener() {
				
				@Override
				public void onTownTile(int x, int y, String id) {
					Town town = new Town(id, context);
					town.setPositionFromTile(new PointF(x, y));
					
					objects.add(town);
					
					// The town whose getId() equals "town0" becomes the field that
					// updateFrame, sync, drawMinimap and placeTownObject rely on.
					if (town.getId().equals("town0")) {
						TownWorld.this.town = town;
					}
				}

				@Override
				public void onSpawnTile(int x, int y) {
					spawnTile = new PointF(x, y);
				}

				@Override
				public void onDungeonTile(int x, int y, String id) {
					Dungeon dungeon = new Dungeon(id, context);
					dungeon.setPositionFromTile(new PointF(x, y));
					
					objects.add(dungeon);
					
					// The dungeon with this id is kept as a field and has its config loaded; the
					// residents below are placed next to it.
					if (dungeon.getId().equals("dungeon_of_sorrow")) {
						TownWorld.this.dungeonOfSorrow = dungeon;
						TownWorld.this.dungeonOfSorrow.loadConfig();
					}
				}

				@Override
				public void onArenaTile(int x, int y) {
					// Only the last arena tile reported stays in the arena field, though every one
					// is added to objects.
					arena = new LastShrine(context); 
					arena.setPositionFromTile(new PointF(x, y));
					objects.add(arena);
				}
				
			});
			
			// The two ids only steer the loop below: the first gives an Idun placed one tile left
			// of the dungeon_of_sorrow tile, the second a Jiyoung one tile above it. For example a
			// dungeon at tile (10, 90) puts them at (9, 90) and (10, 89).
			final String INOR = "ynor";
			final String FULL = "full";
			
			for (String residentId : new String[] {INOR, FULL}) {
				Npc npc = null;
				
				if (residentId.equals(INOR)) {
					npc = new Idun(context);
					npc.init(1);
					
				} else if (residentId.equals(FULL)) {
					npc = new Jiyoung(context);
					npc.init(1);
				}
				
				PointF dungeonTile = this.dungeonOfSorrow.getTileFromPosition();
	
				if (residentId.equals(INOR)) {
					npc.setPositionFromTile(new PointF(
							dungeonTile.x - 1, dungeonTile.y));
				} else if (residentId.equals(FULL)) {
					npc.setPositionFromTile(new PointF(
							dungeonTile.x, dungeonTile.y - 1));			
				}
				
				addCreature(npc);
			}
			
			// 지하미궁 생성
			
			boolean spawned = context.getVersionCode() <= context.getPersistence().getDungeonVersion();
			
			// The extra dungeon is placed only when the app's version code is above the persisted
			// dungeon version. Up to 10 random tiles are tried with x from 0 to 20 and y from 81
			// to 100; a tile is skipped when impassable or when any object already sits on it, and
			// if all 10 tries fail no dungeon is added.
			int retryCount = 0;
			while (!spawned && retryCount < 10) {
				retryCount++;
				
				int tileX = RandomUtil.randomIntBetween(
						0, 20);
				int tileY = RandomUtil.randomIntBetween(
						81, 100);
				
				if (!tileMap.isPassable(tileX, tileY)) {
					continue;
				}
				
				boolean taken = false;
				
				for (DrawableObject object : this.objects) {
					PointF otherTile = object.getTileFromPosition();
					
					if (otherTile.x == tileX && otherTile.y == tileY) {
						taken = true;
						break;
					}
				}
				
				if (!taken) {
					Dungeon dungeon = new Dungeon("dungeon_of_update", context);
					dungeon.setPositionFromTile(new PointF(tileX, tileY));
					objects.add(dungeon);
					spawned = true;
				}
			}
			
		} catch (Exception err) {
			// Any failure is logged and loading stops there, keeping whatever objects were already
			// added.
			ErrorLog.log(err);
		}
	}

	/**
	 * With the last attack time at 0, the next updateFrame spawns a wave as soon as context.now()
	 * exceeds townAttackTerm.
	 */
	public void resetTownAttackTimer() {
		this.lastTownAttackTime = 0;
	}
	
	public boolean hasTownAttackers() {
		return this.townAttackers != null && !this.townAttackers.isEmpty();
	}
	
	public void extendTownAttackTerm() {
		this.townAttackTerm += 1000L * 60;
	}
	
	/**
	 * Floors the term at 20 seconds: 80000 ms becomes 20000, and 50000 ms would drop to -10000 and
	 * is clamped to 20000.
	 */
	public void shortenTownAttackTerm() {
		this.townAttackTerm -= 1000L * 60;
		
		if (this.townAttackTerm < 1000L * 20) {
			this.townAttackTerm = 1000L * 20;
		}
	}
	
	public PointF getSpawnTile() {
		return spawnTile;
	}

	/**
	 * Keys must match restore: townAttackTerm, one "dungeon." + id entry per dungeon in objects,
	 * and buildings.
	 */
	public SaveData toSaveData() {
		SaveData result = new SaveData();
		
		result.setData("townAttackTerm", this.townAttackTerm);
		
		for (Dungeon dungeon : this.getDungeons()) {
			result.setData("dungeon." + dungeon.getId(),
					dungeon.toSaveData());
		}
		
		result.setData("buildings", this.buildings);
		
		return result;
	}
	
	@Override
	public float getWidth() {
		return tileMap.getWidth();
	}

	@Override
	public int countBuildings(Class<? extends Building> type) {
		int result = 0;
		
		for (Building btn : this.buildings) {
			if (btn.getClass().equals(type)) {
				result++;
			}
		}
		
		return result;
	}
	
	@Override
	public PointF computeViewOffset(float width, float height, float mapZoom) {
		if (context.isInside()) {			
			PointF pos = this.player.getPosition(mapZoom);
			this.offsetX = (width / 2) - pos.x;
			this.offsetY = (height / 2) - pos.y;
			this.zoom2 = mapZoom;
		}
		
		return new PointF(offsetX, offsetY);
	}
	
	@Override
	public Entity findHitObject(Entity hitbox) {
		for (DrawableObject object : objects) {
			if (hitbox.hitTest(object)) {
				return object;
			}
		}
		
		for (int i = this.buildings.size()-1; i > -1; i--) {
			Building building = this.buildings.get(i);
			
			if (hitbox.hitTest(building)) {
				return building;
			}
		}

		return null;
	}

	@Override
	public Battler findTarget(Monster monster, List<Battler> hostiles) {
		return null;
	}
	
	/**
	 * Returns the first dungeon in objects with this id, or null.
	 */
	public Dungeon findDungeon(String id) {
		for (Entity entity : objects) {
			if (entity instanceof Dungeon && ((Dungeon)entity).getId().equals(id)) {
				return (Dungeon)entity;
			}
		}
		
		return null;
	}

	@Override
	public List<BuildingInfo> getBuildables(GameSession context) {
		List<BuildingInfo> result = new ArrayList<BuildingInfo>();

		result.add(Garrison.BUILDABLE(context));
		result.add(Turret.BUILDABLE(context));
		result.add(Bunker.BUILDABLE(context));
		result.add(Bouncer.BUILDABLE(context));

		return result;
	}
	
	@Override
	public void updateFrame(float mapZoom, float yMaster) {
		// Defence grows by the reconstruction point each frame up to the maximum; 95 of 100 with
		// 10 per frame becomes 100.
		if (town.getDefencePoint() < town.getDefencePointMax()) {
			float newDefencePoint = town.getDefencePoint() + town.getReconstructionPoint();
			
			if (newDefencePoint > town.getDefencePointMax()) {
				newDefencePoint = town.getDefencePointMax();
			}
			
			town.setDefencePoint(newDefencePoint);
		}
		
		// The timer restarts even when no wave is spawned, so a skipped wave (debug mode or town
		// level 1 or below) waits a full term again.
		if (context.now() - this.lastTownAttackTime > this.townAttackTerm) {
			this.lastTownAttackTime = context.now();
			
			if ((!GameConfig.debugMode || GameConfig.alwaysAttackOn)
					&& this.town.getTownLevel() > 1) {
				spawnCreatures(this.attackSpawner.spawnAttackers());
				
				this.context.getMenuController().showMessage(R.string.신전에서적이출현했습니다);
			}
		}
		
		super.updateFrame(mapZoom, yMaster);
		
		// Each building, from the last added, offers attackers in list order to responseToEnemy
		// and stops at the first that returns true, so a building handles at most one enemy per
		// frame. Any exception, including a building that is not a WorldBuilding, is logged and
		// ends the pass for all remaining buildings.
		int numberOfBuildings = this.buildings.size();
		int numberOfAttackers = this.townAttackers.size();
		
		if (numberOfBuildings > 0 && numberOfAttackers > 0) {
			for (int i = numberOfBuildings-1; i > -1; i--) {
				try {
					WorldBuilding building = (WorldBuilding)this.buildings.get(i);
							
					for (int j = 0; j < numberOfAttackers; j += 1) {
						TownAttacker enemy = this.townAttackers.get(j);
						
						if (building.responseToEnemy(context, town, enemy)) {
							break;
						}
					}
				} catch (Exception err) {
					ErrorLog.log(err);
					break;
				}
			}
		}
		
		// An attacker touching the town is spent on contact: its hit point is set to 0 whether or
		// not its attack lands.
		try {
			int defendersNum = this.townAttackers.size();
			
			if (defendersNum > 0) {
				for (int j = 0; j < defendersNum; j += 1) {
					Npc attacker = this.townAttackers.get(j);
					
					if (attacker.hitTest(town)) {
						// The town's divine point, capped at 50, is the chance in 100 to nullify;
						// a roll from randomIntBetween(1, 100) must exceed it for damage. Damage
						// is 30% of the attacker's hit point, so one with 40 HP removes 12
						// defence.
						int ignoreChance = town.getDivinePoint();
						
						if (ignoreChance > 50) {
							ignoreChance = 50;
						}
						if (RandomUtil.randomIntBetween(1, 100) > ignoreChance) {
							town.setDefencePoint(town.getDefencePoint() - attacker.getHitPoint() * 0.3f);
							
							// At 0 or below the town shrinks and loses a level; otherwise the
							// remaining defence is shown as a whole number.
							if (town.getDefencePoint() <= 0) {
								this.context.getMenuController().showMessage(R.string.마을이파괴되었습니다);
								town.shrink();
								town.levelDown();
							} else {
								this.context.getMenuController().showMessage(
										R.string.마을이공격받고있습니다_방어력이x로낮아졌습니다,
										(int)town.getDefencePoint());
							}
						} else {
							this.context.getMenuController().showMessage(
									Message.instance().getString(
											R.string.신성한힘이마을에대한적의공격을무효화시켰습니다));
						}
							
						attacker.setLastAttackedFrom(null);
						attacker.setHitPoint(0);
					}
				}
			}
		} catch (Exception err) {
			ErrorLog.log(err);
		}
	}
	
	@Override
	public void zoomAt(float x, float y, float fromScale, float toScale) {
		float prevZoom = this.getZoom();
		// Zoom is multiplied by fromScale. The world bounds at the old zoom, placed at the current
		// offset, are remapped about (x, y), and the new top-left becomes the offset.
		float nextZoom = prevZoom * fromScale;
		
		RectF2 bounds = new RectF2(0, 0,
				this.getWidth() * prevZoom, this.getHeight() * prevZoom);
		bounds.moveTo(this.offsetX, this.offsetY);
		
		PointF pos = new PointF(x, y);
		
		bounds = GeoMath.mapRect(bounds,
				pos, pos,
				prevZoom, nextZoom);
		
		this.setZoom(nextZoom);
		this.offsetX = bounds.left;
		this.offsetY = bounds.top;
		this.zoom2 = nextZoom;
	}

	@Override
	public void drawWorld(Canvas canvas, float width, float height, PointF pos, float zoom) {
		// This save is restored at the end of the method; when inside, it is restored early so the
		// player can be drawn in screen space, and a fresh save with the same translate and scale
		// is opened for the effects.
		canvas.save();
		
		// 시야 반지름을 계산
		int maxRadius = (int)Math.max(width / 2, height / 2);
		// The radius is a whole number of rings, 4 beyond half the larger screen side. For
		// example, 1080x1920 gives maxRadius 960; with a tile size of 64 that is 15+4 = 19 rings,
		// 1216 px.
		int visionRadiusInRing = maxRadius / (int)Layout2.tileSize + 4;
		
		float visionRadius = Layout2.tileSize * visionRadiusInRing;
		canvas.translate(pos.x, pos.y);
		
		if (zoom != 1f) {
			canvas.scale(zoom, zoom);
		}
		
		// 시야 구멍의 좌표를 계산
		PointF current = this.player.getPosition();
		
		// The clip circle is in world coordinates around the player, and tiles are requested only
		// for the square that bounds it.
		Path visionScope = new Path();
		visionScope.addCircle(current.x, current.y, visionRadius, Path.Direction.CW);
		canvas.clipPath(visionScope);

		tileMap.drawTiles(canvas, current.x - visionRadius, current.y - visionRadius,
				visionRadius * 2, visionRadius * 2, zoom);
		
		// Every object is drawn, and each town also gets its defence as a whole-number label.
		for (DrawableObject object : objects) {
			object.draw(canvas);
			
			if (object instanceof Town) {
				Town town = (Town)object;
				
				DrawUtil.drawActorLabel(canvas, object,
						"" + (int)town.getDefencePoint());
			}
		}
		
		// Buildings are drawn from last added to first, the same order findHitObject tests them.
		for (int i = this.buildings.size()-1; i > -1; i--) {
			Building building = this.buildings.get(i);
				
			building.draw(canvas, context);
		}

		// Creatures, detected invisibles and the player are drawn only while the player is inside
		// this field.
		if (context.isInside()) {
			List<DetectionDrawable> invisibles = null;
			
			// The list exists only once invisibility detection is learned; DetectionDrawable
			// creatures are then redrawn below through drawDetected.
			if (this.player.getSkills().invisibilityDetection.currentLevel > 0) {
				invisibles = new LinkedList<DetectionDrawable>();
			}
			
			int foresightLevel = this.player.getSkills().keenInsight.currentLevel;

			for (int i = 0; i < npcs.size(); i++) {
				// A failure drawing one creature is logged and the rest are still drawn.
				try {
					Npc creature = npcs.get(i);
		
					creature.draw(canvas);
		
					if (creature instanceof DetectionDrawable) {
						if (invisibles != null) {
							invisibles.add((DetectionDrawable)creature);
						}
					} else if (creature instanceof Monster) {
						DrawUtil.drawStatusEffects(canvas, creature,
								creature.getPosition(), creature.getRadius());
						
						// Keen insight level 1 labels monsters with hit point only, e.g. "35";
						// level 2 or more adds the level, e.g. "Lv4 35".
						if (foresightLevel > 0) {
							DrawUtil.drawActorLabel(canvas, creature,
									(foresightLevel > 1 ?
									"Lv" + creature.getLevel() + " " + (int)creature.getHitPoint() :
									"" + (int)creature.getHitPoint()));
						}
					}
				} catch (Throwable err) {
					ErrorLog.log(err);
				}
			}
			
			if (Checks.isNotEmpty(invisibles)) {
				canvas.save();
				
				Path scope = new Path();
				scope.addOval(RectConverter.toRectF(
						this.player.getInvisibilityBounds()), Path.Direction.CW);
				// Detected creatures appear only within the oval of the player's invisibility
				// bounds, and the list is drained as they are drawn.
				canvas.clipPath(scope, Region.Op.INTERSECT);
				
				while (invisibles.size() > 0) {
					invisibles.remove(0).drawDetected(canvas);
				}
				
				canvas.restore();
			}
			
			canvas.restore();

			canvas.save();
			
			canvas.translate(width / 2, height / 2);
			
			if (zoom != 1f) {
				canvas.scale(zoom, zoom);
			}
			
			// The player is drawn at the screen centre, which matches where computeViewOffset puts
			// the player while inside.
			this.player.drawAt(canvas, new PointF(0, 0));
			
			canvas.restore();
			
			canvas.save();
			canvas.translate(pos.x, pos.y);
			
			if (zoom != 1f) {
				canvas.scale(zoom, zoom);
			}
		}
		
		List<Effect2> effects = this.getEffects();
		
		// An effect whose update() returns true is removed and not drawn; i is stepped back so the
		// next effect is not skipped.
		for (int i = 0; i < effects.size(); i++) {
			Effect2 effect = effects.get(i);
			
			if (effect.update()) {
				effects.remove(i--);
			} else {
				effect.draw(canvas);
			}
		}
		
		DrawUtil.drawTargetLine(canvas, player);
		
		canvas.restore();		
	}
	
	/**
	 * Draws only while inside and attackers exist. The 7x14 window starts 3 tiles left of the town
	 * tile and at its row, so the town sits at column 3, row 0; a building at tile (12, 55) with
	 * the town at (10, 50) lands on pixel (5, 5).
	 */
	public void drawMinimap(Canvas canvas, int width, int height) {
		if (context.isInside() && !Checks.isEmpty(this.townAttackers)) {
			/* 미니맵 그리기 */
			PointF townTilePos = this.town.getTileFromPosition();
			int left = (int)townTilePos.x - 3;
			int top = (int)townTilePos.y;
			
			Canvas scratchpad = new Canvas(this.minimap);
			// The background is filled first, then the two fixed marker pixels, then buildings,
			// the player and monsters; a later plot overwrites an earlier one on the same pixel.
			scratchpad.drawColor(0xffde8238);
			this.minimap.setPixel(3, 0, 0xff97eeff);
			this.minimap.setPixel(3, 13, 0xff880000);
			
			for (int i = this.buildings.size()-1; i > -1; i--) {
				PointF buildingPos = ((WorldBuilding)this.buildings.get(i)).getTileFromPosition();
				buildingPos.translate(-left, -top);
				
				// Positions outside the 7x14 window are skipped instead of being passed to
				// setPixel.
				if (buildingPos.x > -1 && buildingPos.x < this.minimap.getWidth()
						&& buildingPos.y > -1 && buildingPos.y < this.minimap.getHeight()) {
					this.minimap.setPixel((int)buildingPos.x, (int)buildingPos.y, 0xff3176c2);
				}
			}
			
			if (this.player.getCurrentField() == this) {
				PointF playerTilePos = this.player.getTileFromPosition();
				playerTilePos.translate(-left, -top);
				
				if (playerTilePos.x > -1 && playerTilePos.x < this.minimap.getWidth()
						&& playerTilePos.y > -1 && playerTilePos.y < this.minimap.getHeight()) {
					this.minimap.setPixel((int)playerTilePos.x, (int)playerTilePos.y, 0xff193846);
				}
			}
			
			for (int i = 0; i < this.npcs.size(); i++) {
				Npc unit = this.npcs.get(i);
				
				if (unit instanceof Monster) {
					PointF unitPos = unit.getTileFromPosition();
					unitPos.translate(-left, -top);
					
					if (unitPos.x > -1 && unitPos.x < this.minimap.getWidth()
							&& unitPos.y > -1 && unitPos.y < this.minimap.getHeight()) {
						this.minimap.setPixel((int)unitPos.x, (int)unitPos.y, 0xffff0000);
					}
				}
			}
			
			// The whole bitmap is stretched to width x height with no paint.
			Rect srcBounds = new Rect(0, 0, this.minimap.getWidth(), this.minimap.getHeight()); 
			Rect dstBounds = new Rect(0, 0, width, height);
			canvas.drawBitmap(this.minimap, srcBounds, dstBounds, null);
		}
	}
	
	/**
	 * Uses the keys written by toSaveData. Dungeons are looked up in objects, so the map must be
	 * loaded for their data to apply; a dungeon with no saved entry is left as it is. The saved
	 * buildings list replaces the current one.
	 */
	public void restore(SaveData data) {
		@SuppressWarnings("unchecked")
		List<Building> buildings = (List<Building>)data.getData("buildings");
		
		this.townAttackTerm = (Long)data.getData("townAttackTerm");
		
		for (Dungeon dungeon : this.getDungeons()) {
			SaveData saved = (SaveData)data.getData("dungeon." + dungeon.getId());
			
			if (saved != null) {
				dungeon.loadData(saved);
			}
		}
		
		this.buildings = buildings;
	}

	public void removeDungeon(Dungeon dungeon) {
		// Locks objects so removal does not interleave with other code synchronizing on the same
		// list.
		synchronized (this.objects) {
			this.objects.remove(dungeon);
		}
	}
	
	@Override
	public void removeTrap(Trap trap) {
	}

	@Override
	public void removeCreature(Npc npc) {
		// Attackers are removed from both lists under the npcs lock, keeping townAttackers a
		// subset of npcs.
		synchronized (this.npcs) {
			this.npcs.remove(npc);
			
			if (npc instanceof TownAttacker) {
				this.townAttackers.remove(npc);
			}
		}
	}

	@Override
	protected void onLastMonsterDefeated(Monster lastMonster) {
		this.attackSpawner.rewardDefense(context, lastMonster);
	}
	
	@Override
	public void destroyBuilding(Building building) {
		// The building is told of its destruction while still in the list, then removed.
		building.onDestructed(this.context, this);
		
		synchronized (this.buildings) {
			this.buildings.remove(building);
		}
	}
	
	@Override
	public void placeTownObject(BuildingInfo building, PointF pos) {
		// Resident counts and gold are deducted before the building is instantiated, regardless of
		// whether onConstructed later accepts it. The class comes from BuildingInfo and is created
		// with its no-argument constructor; it is added only when onConstructed returns true, with
		// pos truncated to whole tiles.
		TownState basement = getTown().getTownState();
		basement.decreaseResidentSpinebasher(
				building.getSpinebasherNeed());
		basement.decreaseResidentArtist(
				building.getArtistNeed());
		basement.decreaseResidentMerchant(
				building.getMerchantNeed());
		basement.decreaseResidentEngineer(
				building.getEngineerNeed());
		basement.decreaseResidentGirl(
				building.getGirlNeed());
		this.context.reduceGold(building.getGold());
		
		UserBuilding newBuilding = null;
		
		try {
			newBuilding = (UserBuilding)
					building.getBuildingClass().newInstance();
		} catch (Exception err) {
			ErrorLog.log(err);
			newBuilding = null;
		}

		if (newBuilding.onConstructed(this.context, this)) {
			newBuilding.setBuildTileAndPosition((int)pos.x, (int)pos.y);
			
			synchronized (this.buildings) {
				this.buildings.add(newBuilding);
			}
		}
	}
	
	@Override
	public void refresh(boolean urgent, boolean partial) {
		
	}
	
	@Override
	public boolean isWalkableTile(PointF point) {
		return this.isWalkable(point.x, point.y);
	}

	@Override
	public boolean canStepBy(PlayerCharacter user, PointF where) {
		// where is a tile step relative to the player's tile, e.g. (1, 0) tests the next tile
		// along x.
		return this.isWalkable(
				user.getTileFromPosition().x + where.x,
				user.getTileFromPosition().y + where.y);
	}

	@Override
	public float getHeight() {
		return tileMap.getHeight();
	}
	
	@Override
	public Trap getTrap(Entity hitbox) {
		return null;
	}
	
	@Override
	public void scrollBy(float dx, float dy) {
		// Dragging by dx moves the offset the opposite way.
		this.offsetX -= dx;
		this.offsetY -= dy;
	}

	@Override
	public void addCreature(Npc npc) {
		synchronized (this.npcs) {
			this.npcs.add(npc);
			
			if (npc instanceof TownAttacker) {
				this.townAttackers.add((TownAttacker)npc);
			}
		}
	}
	
	@Override
	public void spawnCreatures(List<Npc> creatures) {
		// Holds the npcs lock for the whole batch; addCreature takes the same lock again, which
		// Java monitors allow.
		synchronized (this.npcs) {
			for (Npc creature : creatures) {
				addCreature(creature);
			}
		}
	}

	@Override
	public void sync(boolean animate, boolean force) {
		// Zoom is reset to 1 on every sync, and force skips recentring. Without a town the map is
		// centred: a 1080-wide viewport and a 2000-wide map give offsetX -460; with a town, its
		// position is centred instead.
		this.setZoom(1);
		
		if (!force) {
			RectF2 viewport = this.context.getViewport();
			float zoom = getZoom();
			
			if (this.town == null) {
				this.offsetX = (viewport.width() / 2) - getWidth() * zoom / 2;
				this.offsetY = (viewport.height() / 2) - getHeight() * zoom / 2;
				
			} else {
				PointF newOffset = this.town.getPosition(zoom);
				this.offsetX = (viewport.width() / 2) - newOffset.x;
				this.offsetY = (viewport.height() / 2) - newOffset.y;
			}
			
			this.zoom2 = zoom;
		}
	}
	
	@Override
	public void handleTap(float x, float y) {
		// Screen to world: with offsetX -460 and zoom 2, a tap at x 600 maps to (600 + 460) / 2 =
		// 530.
		x -= offsetX;
		y -= offsetY;
		
		float zoom = this.getZoom();
		x /= zoom;
		y /= zoom;		
		
		// 선택된 타일
		final PointF tile = Entity.calcurateTileFromPosition(x, y);
		
		// A bare Entity at the tile probes for occupancy; the build menu is offered only on a
		// free, walkable tile, and it opens from the FadingRect's runnable.
		Entity occupyTester = new Entity();
		occupyTester.setPositionFromTile(tile);
		
		if (this.findHitObject(occupyTester) == null
				&& this.isWalkableTile(tile)) {
			addEffect(new FadingRect(tile, new Runnable() {
	
				@Override
				public void run() {
					context.getMenuController().showBuildMenu(tile);
				}
				
			}));
		}
	}
	
	@Override
	public void shift(float offX, float offY) {
		PointF pos = GeoMath.centerIn(getBounds(), offX, offY);					

		this.offsetX = pos.x;
		this.offsetY = pos.y;
	}

	@Override
	public void draw(Canvas canvas) {
	}

	public boolean isWalkable(float tileX, float tileY) {
		// Fractional tile coordinates are truncated toward zero before the map is asked.
		return this.tileMap.isPassable((int)tileX, (int)tileY);
	}

	@Override
	public RectF2 getBounds() {
		// The bounds use the unzoomed width and height.
		return new RectF2(this.offsetX, this.offsetY,
				this.offsetX + this.getWidth(), this.offsetY + this.getHeight());
	}

	@Override
	public List<Npc> getCreatures() {
		// Returns the live list, not a copy.
		return this.npcs;
	}

	@Override
	protected boolean isScoring() {
		return false;
	}

	@Override
	protected void onPlayerLevelUp() {
		
	}

	@Override
	protected boolean isPeaceful() {
		return false;
	}

	@Override
	public List<Battler> getEntities() {
		return null;
	}

	@Override
	protected boolean canRevive() {
		return true;
	}
	
	@Override
	protected boolean openDoorsNearPlayer() {
		return false;
	}

	@Override
	public int getBackgroundColor() {
		return Color.BLACK;
	}
	
	@Override
	public void onEnter() {
		// The map loads lazily on the first onEnter(). The saved tile from onLeave() then puts the
		// player back.
		if (!this.mapLoaded) {
			loadMap();
		}
		
		if (savedTile != null) {
			this.player.setPositionFromTile(savedTile);
		}
		
		this.context.getMenuController().showMessage(
				Message.instance().getString(
						R.string.바깥으로나왔습니다_비));
	}

	@Override
	public void onLeave() {
		this.player.setAction(null);
		// The player's tile is kept so the next onEnter() can restore it after the map is cleared.
		this.savedTile = this.player.getTileFromPosition();
		// Clearing the tile map does not reset mapLoaded, so onEnter will not run loadMap again.
		this.tileMap.clear();
		this.clearEffects();
	}

	@Override
	public PointF getViewOffset() {
		return new PointF(this.offsetX, this.offsetY);
	}

	public Town getTown() {
		return this.town;
	}

	public LastShrine getLastShrine() {
		return this.arena;
	}

	public Dungeon getDungeonOfSorrow() {
		return this.dungeonOfSorrow;
	}

	public List<Town> getTowns() {
		// Builds a new list on every call by filtering objects.
		List<Town> result = new ArrayList<Town>();
		
		for (DrawableObject object : this.objects) {
			if (object instanceof Town) {
				result.add((Town)object);
			}
		}
		
		return result;
	}

	public List<Dungeon> getDungeons() {
		// toSaveData and restore use this to key dungeon state by id.
		List<Dungeon> result = new ArrayList<Dungeon>();
		
		for (DrawableObject object : this.objects) {
			if (object instanceof Dungeon) {
				result.add((Dungeon)object);
			}
		}
		
		return result;
	}
}
