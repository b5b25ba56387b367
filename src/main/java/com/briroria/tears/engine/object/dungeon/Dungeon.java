/*
 * Runs a multi-floor dungeon as a game field. The config is read lazily from an XML stream keyed
 * by the dungeon id. Floors are built on demand by the floor loader and cached by index, except in
 * special dungeons where each entry builds a new floor. Entering a floor refills creatures,
 * records exploration and then places the player through a callback. onEnter picks heroes and
 * either resumes a pending portal floor and tile or starts at floor 0, and onLeave releases the
 * floor. Most field overrides delegate to currentFloor, so they need a floor to have been entered;
 * the portal fields are shared by onAction, enterPortal, onEnter and the save methods.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.lantafen.tool.XmlDocument;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameConfig;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.SaveData;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.screen.impl.LevelInfo;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.DetectionDrawable;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.npc.hero.grade1.Archer;
import com.briroria.tears.engine.object.npc.hero.grade1.Healer;
import com.briroria.tears.engine.object.npc.hero.grade1.Knight;
import com.briroria.tears.engine.object.npc.hero.grade1.MartialArtist;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.Building;
import com.briroria.tears.engine.object.town.BuildingInfo;
import com.briroria.tears.engine.object.world.TownWorld;
import com.briroria.tears.engine.render.ColorFade;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.render.Effect2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class Dungeon extends GameField {
    /**
     * Town world the player is sent to when leaving from floor 0 or through a portal; its frame
     * update also runs from updateFrame while inside the dungeon.
     */
    private TownWorld world;

    /**
     * Key for the config stream and for boss-cleared lookups, and compared with
     * "dungeon_of_update" in onEnter.
     */
    private String dungeonId;

    private GameSession context;

    public enum ProgressType {
        toBottom, toTop;
    }

    private String dungeonName;

    /**
     * Read from the count attribute of the floors element; index floorCount - 1 is the last floor.
     */
    private int floorCount;

    private PlayerCharacter player;

    private DungeonFloorLoader floorLoader;

    /**
     * Floor cache keyed by index, created in loadConfig with capacity floorCount; it stays null if
     * loading fails before that point, and getOrCreateFloor needs it.
     */
    private Map<Integer, DungeonFloor> floors;

    /**
     * Null before the first floor is entered and again after onLeave.
     */
    private DungeonFloor currentFloor;

    /**
     * "toBottom" in the config picks toBottom; any other value, or a missing attribute, picks
     * toTop.
     */
    private ProgressType progressType;

    private boolean rewardAcquirable;

    private boolean gameOverWithDead;

    private long enteredTime;

    private boolean justEntered;

    /**
     * True when the entered index is deeper than the recorded explored depth; drawWorld clears it
     * after one drawn frame.
     */
    private boolean newlyExplored;

    /**
     * Set from the "v2" config attribute. Special dungeons do not cache floors, skip refilling and
     * bring the session's heroes onto each floor.
     */
    private boolean special;

    /**
     * 포탈 활성화 시간
     */
    private long portalActivateTime;

    /**
     * 최근 입장한 던전 플로어 번호
     */
    private int portalFloorIndex;

    /**
     * 매직 포탈로 입장한 타일
     */
    private PointF portalTile;

    /**
     * Set before parsing, so a config that fails to parse is not read again.
     */
    private boolean loaded;

    /**
     * Stays 0 unless the config gives a parseable value; it is shown in the level dialog.
     */
    private int enemyLevelStart;

    /**
     * Class names of the heroes for special dungeons; saved by toSaveData.
     */
    private ArrayList<String> heroClassNames;

    /**
     * portalFloorIndex -1 means no pending floor, so update starts at floor 0. The two flags stay
     * true until loadConfig overwrites them.
     */
    public Dungeon(String dungeonId, GameSession context) {
        super(context);
        this.dungeonId = dungeonId;
        this.context = context;
        this.player = context.getPlayer();
        this.world = context.getWorld();
        this.portalFloorIndex = -1;
        this.portalTile = null;
        this.rewardAcquirable = true;
        this.gameOverWithDead = true;
        heroClassNames = new ArrayList<>();
    }

    /**
     * Fades in from black and places the player on floor 0's entrance tile.
     */
    private void enterFirstFloor() {
        addEffect(new ColorFade(context, Color.BLACK, 0));
        enterFloor(0, new Runnable() {
            @Override
            public void run() {
                player.setPositionFromTile(currentFloor.getEntrance().getTileFromPosition());
            }
        });
    }

    /**
     * Has no bound check of its own; goNextFloorIfNotLast guards it.
     */
    private void goNextFloor() {
        addEffect(new ColorFade(context, Color.BLACK, 0));
        enterFloor(currentFloor.getFloorIndex() + 1, new Runnable() {
            @Override
            public void run() {
                player.setPositionFromTile(currentFloor.getEntrance().getTileFromPosition());
            }
        });
    }

    /**
     * Puts the player on the previous floor's exit tile, so moving up lands at the stairs that
     * lead back down.
     */
    private void goPrevFloor() {
        addEffect(new ColorFade(context, Color.BLACK, 0));
        enterFloor(currentFloor.getFloorIndex() - 1, new Runnable() {
            @Override
            public void run() {
                player.setPositionFromTile(currentFloor.getExit().getTileFromPosition());
            }
        });
    }

    /**
     * Swaps in the floor, refills creatures, shows the floor message, records exploration, then
     * runs r to place the player. Heroes are placed last because their spawn search starts from
     * the player's new tile. r runs synchronously before this method returns.
     */
    private void enterFloor(int floorIndex, Runnable r) {
        DungeonFloor prev = currentFloor;
        currentFloor = getOrCreateFloor(floorIndex);
        // A cached floor that is entered again is the same instance and must not be released.
        if (prev != null && prev != currentFloor) {
            prev.release();
        }
        // Refilling applies only to non-special dungeons. An uncleared boss floor is reset, and an
        // empty floor is refilled unless it is a cleared boss floor. A floor that still has
        // creatures keeps them.
        if (!special) {
            if (currentFloor.isBossFloor() && !context.getEvents().isBossCleared(getId(), floorIndex)) {
                currentFloor.refillNpcs(true);
            }
            if (currentFloor.isResetNpcWithEnter()) {
                currentFloor.refillNpcs(true);
            } else if (Checks.isEmpty(currentFloor.getNpcs())) {
                if (!currentFloor.isBossFloor() || !context.getEvents().isBossCleared(getId(), floorIndex)) {
                    currentFloor.refillNpcs(false);
                }
            }
        }
        currentFloor.applyEventFlag(context.getEvents().getFlags());
        // The shown floor number is 1-based: index 4 reads as floor 5. It is followed by the dark
        // or bright message.
        context.getMenuController().showText(Message.instance().getString(R.string._1_던전_2_층,
                dungeonName, currentFloor.getFloorIndex() + 1)
                + ". " + (currentFloor.isDark() ? Message.instance().getString(R.string.어둡습니다) : Message.instance().getString(R.string.환합니다)));
        enteredTime = context.now();
        justEntered = true;
        Integer explored = context.getEvents().getExplored(this);
        // Example: with explored depth 3, entering index 4 gives true and entering index 2 gives
        // false. With no record yet, any index gives true.
        newlyExplored = explored == null || explored.intValue() < floorIndex;
        // Exploration is recorded both in the session events and in persistence.
        context.getEvents().registExplored(context, this, floorIndex);
        context.getPersistence().setExplored(this, floorIndex);
        context.onFloorChanged(this, floorIndex);
        r.run();
        // Each living hero goes to a spawn tile near the player, or to a nearby tile when there is
        // none, and is then added to the floor's creature list.
        if (isSpecial() && Checks.isNotEmpty(context.getHeroes())) {
            for (Hero hero : context.getHeroes()) {
                if (!hero.isDead()) {
                    PointF pos = currentFloor.findTileAvoidingNpcs(player.getTileFromPosition());
                    if (pos == null) {
                        pos = currentFloor.findTileNear(player.getTileFromPosition(), 10, true);
                    }
                    hero.setPositionFromTile(pos);
                    addCreature(hero);
                }
            }
        }
    }

    /**
     * hasNext example: with floorCount 5, index 3 gives true and index 4 gives false. In special
     * dungeons nothing is stored, so each call for an index builds a fresh floor.
     */
    private DungeonFloor getOrCreateFloor(int index) {
        boolean hasNext = index < floorCount - 1;
        DungeonFloor floor = floors.get(index);
        if (floor == null) {
            floor = floorLoader.createFloor(context, this, progressType, index, hasNext);
            if (!special) {
                floors.put(index, floor);
            }
        }
        return floor;
    }

    public void goNextFloorIfNotLast() {
        // On the last floor the next gate does nothing.
        if (currentFloor.getFloorIndex() < floorCount - 1) {
            goNextFloor();
        }
    }

    public DungeonFloor getCurrentFloor() {
        return currentFloor;
    }

    @Override
    public PointF computeViewOffset(float roomWidth, float roomHeight, float zoomProportion) {
        if (currentFloor == null) {
            return new PointF(0, 0);
        }
        PointF pos = player.getPosition(zoomProportion);
        currentFloor.setOffsetX(roomWidth / 2 - pos.x);
        currentFloor.setOffsetY(roomHeight / 2 - pos.y);
        currentFloor.setScale(zoomProportion);
        currentFloor.setScale(zoomProportion);

        return new PointF(currentFloor.getOffsetX(), currentFloor.getOffsetY());
    }

    @Override
    public Entity findHitObject(Entity npc) {
        return currentFloor.findHitObject(npc);
    }

    @Override
    public Battler findTarget(Monster monster, List<Battler> seekTargets) {
        // Monsters with approach type 2 chase the given seek targets when there are any; otherwise
        // every session actor is a candidate.
        return monster.getApproachType() == 2 && Checks.isNotEmpty(seekTargets)
                ? monster.getApproachIntent(currentFloor, seekTargets)
                : monster.getApproachIntent(currentFloor, context.getActors());
    }

    @Override
    public List<BuildingInfo> getBuildables(GameSession context) {
        return null;
    }

    @Override
    public void sync(boolean renew, boolean doResolveBattle) {
    }

    @Override
    public void scrollBy(float clientWidth, float clientHeight) {
    }

    @Override
    public void zoomAt(float roomX, float roomY, float roomWidth, float roomHeight) {
    }

    public boolean usesStoneStairs() {
        return false;
    }

    public boolean isSpecial() {
        return special;
    }

    @Override
    public void refresh(boolean renew, boolean doResolveBattle) {
    }

    @Override
    public void updateFrame(float proportionWidth, float proportionHeight) {
        // The world keeps updating while the player is in the dungeon. The floor-level update from
        // the superclass runs only when a floor is current.
        world.updateFrame(proportionWidth, proportionHeight);
        if (currentFloor != null) {
            // justEntered, which isPeaceful reports, ends once more than
            // Layout2.dungeonEntryGraceMillis of game time has passed since entering.
            if (justEntered && (context.now() - enteredTime) > Layout2.dungeonEntryGraceMillis) {
                justEntered = false;
            }
            super.updateFrame(proportionWidth, proportionHeight);
        }
    }

    public String getDungeonName() {
        return dungeonName;
    }

    /**
     * Chooses the floor for the next update. The tile is cleared, so the hero starts at that
     * floor's entrance.
     */
    public void setPortalFloor(int floor) {
        this.portalFloorIndex = floor;
        this.portalTile = null;
        context.getPlayer().setCurrentField(this);
    }

    /**
     * Remembers the current floor index, the player's tile and the time, then moves the player to
     * the world. The next onEnter resumes at that tile if it is still open.
     */
    public void enterPortal() {
        this.portalFloorIndex = currentFloor.getFloorIndex();
        this.portalTile = player.getTileFromPosition();
        this.portalActivateTime = context.now();
        context.getPlayer().setCurrentField(context.getWorld());
    }

    public void goPrevFloorIfNotFirst() {
        // Going back from floor 0 leaves the dungeon for the world instead of entering index -1.
        if (currentFloor.getFloorIndex() == 0) {
            player.setCurrentField(context.getWorld());
        } else {
            goPrevFloor();
        }
    }

    @Override
    public void drawWorld(Canvas g, float roomWidth, float roomHeight, PointF offset, float scale) {
        if (currentFloor == null) {
            return;
        }
            // Integer division sets the drawn radius in rings. With a room of 800x480 and
            // tileSize 32, it gives 400/32 + 4 = 16 rings, so size = 512.
            float dRow = (int) Math.max(roomWidth / 2, roomHeight / 2) / (int) Layout2.tileSize + 4;
            float size = Layout2.tileSize * dRow;
            // Darkness comes from the floor or from the player.
            boolean dark = currentFloor.isDark() || player.isDark();

            g.save();
            g.translate(offset.x, offset.y);
            if (scale != 1.0f) {
                g.scale(scale, scale);
            }

            // Read without a zoom argument because the canvas is already translated and scaled
            // into floor coordinates.
            PointF pos = player.getPosition();
            Path path = new Path();
            path.addCircle(pos.x, pos.y, size, Path.Direction.CW);

            // Nothing outside a circle of radius size around the player is drawn.
            g.clipPath(path);
            float degree = (float) GeoMath.toDegrees(player.getDegree());
            // The clip is set while the canvas is rotated by the player's facing, so the infrared
            // rectangle turns with the player. The rotation is undone so that tiles are drawn
            // upright.
            if (dark) {
                Path gleamPath = new Path();
                gleamPath.addRect(RectConverter.toRectF(player.getInfraredBounds()), Path.Direction.CW);
                g.save();
                g.rotate(degree, pos.x, pos.y);
                g.clipPath(gleamPath);
                g.rotate(-degree, pos.x, pos.y);
            }
            // Tiles are drawn over a square of side 2 * size centered on the player, which covers
            // the clip circle.
            currentFloor.drawTiles(g, pos.x - size, pos.y - size, size * 2, size * 2, scale);
            // draw doors
            {
                List<DungeonDoor> doors = currentFloor.getDoors();
                if (!doors.isEmpty()) {
                    for (int dj = doors.size() - 1; dj > -1; --dj) {
                        doors.get(dj).draw(g);
                    }
                }
            }

            Path visibleArea = currentFloor.getVisibleArea();
            // The shadow area is dimmed with a translucent black, then drawing is clipped to the
            // visible area. This save is restored after the creatures are drawn.
            if (visibleArea != null) {
                g.save();
                g.clipPath(currentFloor.getShadowArea());
                g.drawColor(0x44000000);
                g.restore();
                g.save();
                g.clipPath(currentFloor.getVisibleArea());
            }
            List<DetectionDrawable> detections = null;
            // Detectable traps and creatures are collected only while the invisibility detection
            // skill has a level; otherwise the list stays null and nothing is collected.
            if (player.getSkills().invisibilityDetection.currentLevel > 0) {
                detections = new LinkedList<DetectionDrawable>();
            }
            // draw props
            {
                List<DrawableObject> list = currentFloor.getObjects();
                for (int dj = list.size() - 1; dj > -1; --dj) {
                    DrawableObject obj = list.get(dj);
                    if (obj != null) {
                        obj.draw(g);
                    }
                }
            }

            // draw traps
            {
                List<Trap> list = currentFloor.getTrapList();
                for (int dj = list.size() - 1; dj > -1; --dj) {
                    Trap obj = list.get(dj);
                    obj.draw(g);
                    if (obj instanceof DetectionDrawable && detections != null) {
                        detections.add((DetectionDrawable) obj);
                    }
                }
            }

            // draw creatures

            int detectLevel = player.getSkills().keenInsight.currentLevel;
            List<Npc> list = currentFloor.getNpcs();
            // Each creature's drawing is caught and logged on its own, so one failing creature
            // does not stop the others.
            for (int j = 0; j < list.size(); ++j) {
                try {
                    Npc npc = list.get(j);
                    npc.draw(g);
                    // Detection-drawable creatures get no status effects or label here; they are
                    // drawn again in the detection pass.
                    if (npc instanceof DetectionDrawable) {
                        if (detections != null) {
                            detections.add((DetectionDrawable) npc);
                        }
                    } else if (npc instanceof Monster) {
                        DrawUtil.drawStatusEffects(g, npc, npc.getPosition(), npc.getRadius());
                        if (detectLevel > 0) {
                            // Keen insight level 1 shows only the hit points, truncated: "37".
                            // Level 2 or more adds the level: "Lv5 37".
                            String text = detectLevel > 1 ? "Lv" + npc.getLevel() + " " + (int) npc.getHitPoint() : "" + (int) npc.getHitPoint();
                            DrawUtil.drawActorLabel(g, npc, text);
                        }
                    }
                } catch (Throwable e) {
                	ErrorLog.log(e);
                }
            }

            // Detected objects are redrawn inside the oval of the player's invisibility bounds,
            // intersected with the current clips; the list is emptied as it is drawn.
            if (Checks.isNotEmpty(detections)) {
                g.save();
                Path detectionPath = new Path();
                detectionPath.addOval(RectConverter.toRectF(player.getInvisibilityBounds()), Path.Direction.CW);
                g.clipPath(detectionPath, Region.Op.INTERSECT);
                while (detections.size() > 0) {
                    detections.remove(0).drawDetected(g);
                }
                g.restore();
            }

            if (visibleArea != null) {
                g.restore();
            }
            if (dark) {
                g.restore();
            }
            // The view offset centers the player, so the room center is where the player appears;
            // the player is drawn there at (0, 0).
            g.restore();
            g.save();
            g.translate(roomWidth / 2, roomHeight / 2);
            if (scale != 1.0f) {
                g.scale(scale, scale);
            }
            player.drawAt(g, new PointF(0, 0));
            g.restore();
            // The floor transform is set again for the target line and effects.
            g.save();
            g.translate(offset.x, offset.y);
            if (scale != 1.0f) {
                g.scale(scale, scale);
            }
            DrawUtil.drawTargetLine(g, player);
            // draw effects
            {
                List<Effect2> effects = getEffects();
                try {
                    for (int dj = 0; dj < effects.size(); ++dj) {
                        Effect2 e = effects.get(dj);
                        // An effect whose update returns true has finished and is removed; the
                        // dj-- keeps the index on the element that moves into its slot. Any
                        // exception logs and drops every effect.
                        if (e.update()) {
                            effects.remove(dj--);
                        } else {
                            e.draw(g);
                        }
                    }
                } catch (Exception ex) {
                	ErrorLog.log(ex);
                    effects.clear();
                }
            }

            if (newlyExplored) {
                newlyExplored = false;
            }
            g.restore();
    }

    /**
     * Runs once. If a step throws, it is logged and the fields set before it stay set. Under the
     * DOM, a missing attribute reads as an empty string.
     */
    public void loadConfig() {
    	if (loaded) {
    		return;
    	}
    	loaded = true;
		try {
			XmlDocument doc = new XmlDocument( context.getOptions().openStream(getId()));
			Element item = doc.getDocument().getDocumentElement();
			// The name attribute holds a message key that is resolved to display text.
			this.dungeonName = Message.instance().lookupMessage(item.getAttribute("name"));
			this.progressType = "toBottom".equals(item.getAttribute("progressType")) ? ProgressType.toBottom : ProgressType.toTop;
			// parseBoolean gives false for anything but "true" in any case, so both flags become
			// false when their attribute is missing.
			this.rewardAcquirable = Boolean.parseBoolean(item.getAttribute("rewardAcquirable"));
			this.gameOverWithDead = Boolean.parseBoolean(item.getAttribute("gameOverWithDead"));
			try {
				String v2 = item.getAttribute("v2");
				// Special only when v2 is present and reads "true", in any case.
				this.special = Checks.hasText(v2) && Boolean.parseBoolean(v2);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
			try {
				String levelText = item.getAttribute("enemyLevelStartsFrom");
				if (Checks.hasText(levelText)) {
					// For example "12" gives 12; non-numeric text is logged and the value stays
					// unchanged.
					this.enemyLevelStart = Integer.parseInt(levelText);
				}
			} catch (Exception e) {
				ErrorLog.log(e);
			}
			// Only the first floors element is read, and its count attribute is required.
			Element floors = doc.getElementsByTag("floors")[0];
			this.floorCount = Integer.parseInt(floors.getAttribute("count"));
			this.floorLoader = new DungeonFloorLoader(context, doc);
			this.floors = new HashMap<Integer, DungeonFloor>(this.floorCount);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
    }

    public String getId() {
        return dungeonId;
    }

    /**
     * Holds the pending portal (index and time) and the remembered hero classes; the portal tile
     * is not among the saved keys.
     */
    public SaveData toSaveData() {
        SaveData data = new SaveData();
        data.setData("portalActivateTime", portalActivateTime);
        data.setData("portalFloorIndex", portalFloorIndex);
        data.setData("heroClassNames", heroClassNames);
        return data;
    }

    /**
     * Expects the keys and value types written by toSaveData.
     */
    public void loadData(SaveData data) {
        portalActivateTime = (Long) data.getData("portalActivateTime");
        portalFloorIndex = (Integer) data.getData("portalFloorIndex");
        heroClassNames = (ArrayList<String>) data.getData("heroClassNames");
    }

    /**
     * These delegations assume a floor has been entered. Between reset and update, currentFloor
     * is null.
     */
    @Override
    public PointF getViewOffset() {
        return currentFloor.getPosition();
    }

    @Override
    public void shift(float diffX, float diffY) {
        // The new offsets come from GeoMath.centerIn, applied to the floor bounds and the drag
        // amounts.
        PointF p = GeoMath.centerIn(currentFloor.getBounds(), diffX, diffY);
        currentFloor.setOffsetX(p.x);
        currentFloor.setOffsetY(p.y);
    }

    @Override
    protected boolean isScoring() {
        return this.rewardAcquirable;
    }

    @Override
    protected void onPlayerLevelUp() {
        // Levelling up clears every bullet on the floor.
        currentFloor.killBullets();
    }

    /**
     * Width and height both use the floor's height in tiles, so the floor is square. Both return 0
     * with no floor.
     */
    @Override
    public float getWidth() {
        DungeonFloor currentFloor = getCurrentFloor();
        return currentFloor == null ? 0 : currentFloor.getHeightTiles() * Layout2.tileSize;
    }

    @Override
    public float getHeight() {
        DungeonFloor currentFloor = getCurrentFloor();
        return currentFloor == null ? 0 : currentFloor.getHeightTiles() * Layout2.tileSize;
    }

    @Override
    protected boolean isPeaceful() {
        return justEntered;
    }

    @Override
    public boolean isWalkableTile(PointF tile) {
        return currentFloor.isOpen(tile);
    }

    @Override
    public boolean canStepBy(PlayerCharacter player, PointF p) {
        return currentFloor.canPlayerStand(player, p);
    }

    @Override
    public void destroyBuilding(Building building) {
    }

    @Override
    protected void onLastMonsterDefeated(Monster boss) {
    }

    @Override
    public void placeTownObject(BuildingInfo buildingInfo, PointF p) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws the dungeon's entrance icon at its own position; drawWorld is what draws the
        // floor.
        DrawUtil.drawIconButton(context, canvas, getPosition(), "dungeon_entrance", -13629424);
    }

    @Override
    public void spawnCreatures(List<Npc> list) {
        currentFloor.addAllNpcs(list);
    }

    @Override
    public List<Npc> getCreatures() {
        return currentFloor.getNpcs();
    }

    @Override
    public List<Battler> getEntities() {
        return currentFloor.getMonstersAlive();
    }

    @Override
    public void addCreature(Npc object) {
        currentFloor.addNpc(object);
    }

    @Override
    public void removeCreature(Npc npc) {
        currentFloor.removeNpc(npc);
    }

    @Override
    protected boolean openDoorsNearPlayer() {
        // Doors are opened around the player's current tile.
        return currentFloor.openDoorsAround(player.getTileFromPosition());
    }

    @Override
    public void handleTap(float villageX, float villageY) {
    }

    @Override
    protected boolean canRevive() {
        return gameOverWithDead;
    }

    @Override
    public void removeTrap(Trap trap) {
        currentFloor.removeTrap(trap);
    }

    @Override
    public Trap getTrap(Entity entity) {
        return currentFloor.findTrapAt(entity);
    }

    @Override
    public int countBuildings(Class<? extends Building> clazz) {
        return 0;
    }

    @Override
    public void onAction(final GameSession context) {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(Message.instance().getString(R.string._1_층, 1), () -> {
            portalFloorIndex = -1;
            portalTile = null;
            context.getPlayer().setCurrentField(this);
        }));
        // The name, under which the explored depth is kept, and enemyLevelStart come from the
        // config, so it is loaded first.
        loadConfig();
        Integer explored = context.getEvents().getExplored(this);
        if (explored != null && explored > 0) {
            for (int i = 10; i < explored; i += 10) {
                final int n = i;
                menuItems.add(new MenuItem(Message.instance().getString(R.string._1_층, n + 1), () -> {
                    portalFloorIndex = n;
                    portalTile = null;
                    context.getPlayer().setCurrentField(this);
                }));
            }
            // Index explored is the deepest floor entered, so its label is explored + 1.
            menuItems.add(new MenuItem(Message.instance().getString(R.string._1_층, explored + 1), () -> {
                portalFloorIndex = explored;
                portalTile = null;
                context.getPlayer().setCurrentField(this);
            }));
        }
        if (portalFloorIndex > -1) {
            // Leaves the portal index and tile untouched, so onEnter resumes at the saved tile.
            menuItems.add(new MenuItem(Message.instance().getString(R.string._1_층, portalFloorIndex + 1) + " - " + Message.instance().getString(R.string.매직포탈), () -> {
                context.getPlayer().setCurrentField(this);
            }));
        }
        LevelInfo info = new LevelInfo(getDungeonName(), enemyLevelStart, menuItems);
        context.getScreenManager().openLevelDialog(info, dungeonFloor -> {
            if (dungeonFloor != portalFloorIndex) {
                portalFloorIndex = dungeonFloor;
                portalTile = null;
            }
            context.getPlayer().setCurrentField(this);
        }, () -> {});
    }

    /**
     * No range check; the player is placed on the target floor's entrance.
     */
    public void moveToFloorFromHere(int floor) {
        addEffect(new ColorFade(context, Color.BLACK, 0));
        enterFloor(floor, new Runnable() {
            @Override
            public void run() {
                player.setPositionFromTile(currentFloor.getEntrance().getTileFromPosition());
            }
        });
    }

    @Override
    public void onPlayerTileChanged() {
        if (currentFloor != null) {
            currentFloor.updateShape();
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onEnter() {
        if (!loaded) {
            loadConfig();
        }
        // This id removes itself from the world on entry and stores the session's level as the
        // dungeon version.
        if ("dungeon_of_update".equals(dungeonId)) {
            world.removeDungeon(this);
            context.getPersistence().setDungeonVersion(context.getVersionCode());
        }
        if (isSpecial()) {
            if (GameConfig.debugMode && Checks.isNotEmpty(GameConfig.heroClassNames)) {
                context.initHeroes(GameConfig.heroClassNames);
            } else {
                // One random class is chosen only when none is remembered. It is kept, and saved,
                // until reset clears it.
                if (Checks.isEmpty(heroClassNames)) {
                    switch (RandomUtil.randomIntBetween(0, 3)) {
                        case 0:
                            heroClassNames.add(MartialArtist.class.getName());
                            break;
                        case 1:
                            heroClassNames.add(Archer.class.getName());
                            break;
                        case 2:
                            heroClassNames.add(Healer.class.getName());
                            break;
                        case 3:
                            heroClassNames.add(Knight.class.getName());
                            break;
                        default:
                            break;
                    }
                }
                context.initHeroes(heroClassNames);
            }
        } else {
            // Non-special dungeons start heroes with null.
            context.initHeroes(null);
        }
        // A pending portal floor takes priority over floor 0.
        if (portalFloorIndex > -1) {
            addEffect(new ColorFade(context, Color.BLACK, 0));
            enterFloor(portalFloorIndex, new Runnable() {

                @Override
                public void run() {
                    // The saved tile is used only while it is still open on that floor; otherwise
                    // the player goes to the entrance, which covers a special dungeon whose floor
                    // was rebuilt.
                    if (portalTile == null || !currentFloor.isOpen(portalTile)) {
                        player.setPositionFromTile(currentFloor.getEntrance().getTileFromPosition());
                    } else {
                        player.setPositionFromTile(portalTile);
                    }
                }
            });
            // Cleared after enterFloor, whose callback has already run and read portalTile, so the
            // next entry starts at floor 0 unless a floor is chosen again.
            portalFloorIndex = -1;
            portalTile = null;
        } else {
            enterFirstFloor();
        }
    }

    @Override
    public void onLeave() {
        // Clearing the class names makes the next special entry pick again. The floor is released,
        // and currentFloor is null until the next update.
        clearEffects();
        heroClassNames.clear();
        if (currentFloor != null) {
            currentFloor.release();
            currentFloor = null;
        }
    }
}
