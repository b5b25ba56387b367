/*
 * Runs the town as a game field: a square-ish grid of tiles whose buildings sit around a town hall
 * at the center tile, plus the player when inside. The grid size comes either from loadTownFile
 * (first visit, defaults to 3×3 with default buildings) or from loadFromSaveData, and toSaveData
 * writes the same keys back. onEnter places the player on the edge facing their movement and
 * repairs building tiles that clash or fall outside the grid. expandBy and shrink grow or cut the
 * grid one ring at a time, shifting buildings, center and player by one tile so they keep their
 * places. The view offset and zoom are shared state written by computeViewOffset, sync, zoomAt,
 * shift and scrollBy and read by handleTap to turn screen taps into tiles.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.lantafen.tool.XmlDocument;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameConfig;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.SaveData;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.ObjectEventHandler;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.world.TownWorld;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.render.Effect2;
import com.briroria.tears.engine.render.FadingRect;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Town field: a grid of tileWidth by tileHeight tiles, each Layout2.tileSize wide, holding
 * buildings around a town hall at the center tile.
 */
public class Town extends GameField implements ObjectEventHandler {

    /**
     * Static paints shared by every town, so the stroke and fill are configured once in the static
     * block.
     */
    private static final Paint strokePaint;
    private static final Paint fillPaint;

    static {
        fillPaint = new Paint();
        fillPaint.setColor(0xFF81C38C);
        fillPaint.setPathEffect(new CornerPathEffect(Layout2.cornerRadius));
        strokePaint = new Paint();
        strokePaint.setColor(0x22000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
    }
    /**
     * Resident counts that placeTownObject decreases when a building is paid for.
     */
    private TownState state;
    private PlayerCharacter player;
    private TownWorld world;
    private GameSession session;
    private String dataFile;
    /**
     * Set at the start of loadTownFile, so the file is read at most once even if reading fails.
     */
    private boolean loaded;
    private String displayName;
    private String townName;
    private int townLevel;
    private int tileWidth;
    private int tileHeight;
    /**
     * Tile of the town hall; createDefaultBuildings, onEnter and the resize methods keep it in
     * step with the tile counts.
     */
    private int centerTileX;
    private int centerTileY;
    /**
     * Screen position of the field's origin in view pixels; handleTap subtracts it before dividing
     * by the zoom.
     */
    private float offsetX, offsetY;
    private float scale = 1;
    private int divinePoint;
    /**
     * Null until loadTownFile or loadFromSaveData runs; shrink and expandBy lock on this list
     * while they move buildings.
     */
    private List<Building> buildings;
    /**
     * setDefencePoint clamps this to 0..defencePointMax, but resetDefencePoint and
     * loadFromSaveData assign it directly.
     */
    private float defencePoint;
    private float defencePointMax;
    private float reconstructionPoint;

    /**
     * Tile counts stay zero and buildings stay null here; one of the load methods must run before
     * the grid is used.
     */
    public Town(String file, GameSession game) {
        super(game);
        this.dataFile = file;
        this.session = game;
        this.player = game.getPlayer();
        this.world = game.getWorld();
        state = new TownState();
        townLevel = 1;
        defencePointMax = 2000;
        resetDefencePoint();
    }

    /**
     * Needs centerTileX/centerTileY already computed; the committee goes one tile down-right of
     * the hall and the station one tile below it, and only those two get onConstructed.
     */
    private void createDefaultBuildings() {
        buildings = new ArrayList<>();
        TownHall townHall = new TownHall();
        townHall.setBuildTileAndPosition(centerTileX, centerTileY);
        buildings.add(townHall);
        ReconstructionCommittee rc = new ReconstructionCommittee();
        rc.setBuildTileAndPosition(centerTileX + 1, centerTileY + 1);
        rc.onConstructed(session, this);
        buildings.add(rc);
        LocalStation localStation = new LocalStation();
        localStation.setBuildTileAndPosition(centerTileX, centerTileY + 1);
        localStation.onConstructed(session, this);
        buildings.add(localStation);
    }

    /**
     * No upper limit here; askUpgradeLevel only offers this when canUpgrade holds.
     */
    public void levelUp() {
        townLevel++;
    }

    public void levelDown() {
        if (townLevel > 1) {
            townLevel--;
        }
    }

    /**
     * The second Runnable is the decline branch and does nothing, so only confirming changes the
     * level.
     */
    public void askUpgradeLevel() {
        if (canUpgrade()) {
            session.getMenuController().showChoice(Message.instance().getString(R.string.마을레벨_업그레이드), Message.instance().getString(R.string.마을레벨을업그레이드하면적의공격이거세집니다_신중하게결정하세요), new Runnable() {
                @Override
                public void run() {
                    levelUp();
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            session.getMenuController().showDialog(Message.instance().getString(R.string.마을레벨_업그레이드), Message.instance().getString(R.string.영역을확장해야마을레벨을업그레이드할수있습니다), null);
        }
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    /**
     * For a town restored from save data, buildings is already set, so the saved tile counts are
     * kept and only the name and center are recomputed.
     */
    public void loadTownFile() {
        if (!loaded) {
            loaded = true;
            try {
                XmlDocument xml = new XmlDocument(session.getOptions().openStream(getId()));
                Element rootElem = xml.getDocument().getDocumentElement();
                townName = Message.instance().lookupMessage(rootElem.getAttribute("name"));
                if (buildings == null) {
                    tileWidth = 3;
                    tileHeight = 3;
                }
                // Odd widths give the true middle (3 → 1, 5 → 2); even widths take the left of the
                // two middles (4 → 2 - 1 = 1).
                centerTileX = tileWidth / 2;
                if (tileWidth % 2 == 0) {
                    centerTileX--;
                }
                centerTileY = tileHeight / 2;
                if (tileHeight % 2 == 0) {
                    centerTileY--;
                }
            } catch (Exception ex) {
                // If opening or parsing throws, the steps after the failure are skipped but
                // default buildings are still created below.
                ErrorLog.logError(ex);
            }
            if (buildings == null) {
                createDefaultBuildings();
            }
        }
    }

    public float getDefencePoint() {
        return defencePoint;
    }

    public float getDefencePointMax() {
        return defencePointMax;
    }

    public void resetDefencePoint() {
        defencePoint = defencePointMax;
    }

    public float getReconstructionPoint() {
        return reconstructionPoint;
    }

    public int getDivinePoint() {
        return divinePoint;
    }

    /**
     * Only the width is tested, and the height shrinks by the same two tiles; at width 3 or less
     * nothing changes and false is returned.
     */
    public boolean shrink() {
        if (tileWidth > 3) {
            synchronized (buildings) {
                for (int i = buildings.size() - 1; i > -1; i--) {
                    Building building = buildings.get(i);
                    PointF btp = building.getTileFromPosition();
                    // Buildings on the outer ring are destroyed. For width 5 only x and y in 1..3
                    // survive. The loop runs backwards because destroyBuilding removes from the
                    // list.
                    if (btp.x < 1 || btp.x > tileWidth - 2 || btp.y < 1 || btp.y > tileHeight - 2) {
                        destroyBuilding(building);
                    }
                }
                // Cutting one ring from each side removes two tiles per axis and moves the center
                // back one, e.g. width 5 with center 2 becomes width 3 with center 1.
                tileWidth -= 2;
                centerTileX--;
                tileHeight -= 2;
                centerTileY--;
                // Survivors move one tile up-left so the old tile 1 becomes tile 0 and buildings
                // keep their place relative to the town hall.
                for (Building building : buildings) {
                    PointF btp = building.getTileFromPosition();
                    building.setBuildTileAndPosition((int) btp.x - 1, (int) btp.y - 1);
                }
                // 플레이어위치도 보정시킨다.
                if (player.getCurrentField() == this) {
                    PointF pp = player.getPosition();
                    player.setPosition(new PointF(pp.x - Layout2.tileSize, pp.y - Layout2.tileSize));
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Each key here must match the key and type read back in loadFromSaveData.
     */
    public SaveData toSaveData() {
        SaveData data = new SaveData();
        data.setData("townLevel", townLevel);
        data.setData("tileWCount", tileWidth);
        data.setData("tileHCount", tileHeight);
        data.setData("tileWCenter", centerTileX);
        data.setData("tileHCenter", centerTileY);
        data.setData("defencePointMax", defencePointMax);
        data.setData("defencePoint", defencePoint);
        data.setData("reconstructionPoint", reconstructionPoint);
        data.setData("divinePoint", divinePoint);
        data.setData("buildings", buildings);
        data.setData("state", state);
        data.setData("displayName", displayName);
        return data;
    }

    @Override
    public float getWidth() {
        // Field width before zoom, e.g. 3 tiles give three times Layout2.tileSize.
        return tileWidth * Layout2.tileSize;
    }

    @Override
    protected boolean canRevive() {
        return true;
    }

    @Override
    protected boolean isScoring() {
        return false;
    }

    @Override
    protected void onPlayerLevelUp() {
    }

    @Override
    public int countBuildings(Class<? extends Building> type) {
        int count = 0;
        for (Building building : buildings) {
            // Compares exact classes, so instances of a subclass of type are not counted.
            count = building.getClass().equals(type) ? count + 1 : count;
        }
        return count;
    }

    @Override
    public PointF computeViewOffset(float viewWidth, float viewHeight, float newScale) {
        // Only while inside does the view follow the player, placing them at the view center;
        // otherwise the last offset is returned unchanged.
        if (session.isInside()) {
            PointF pp = player.getPosition(newScale);
            offsetX = viewWidth / 2 - pp.x;
            offsetY = viewHeight / 2 - pp.y;
            scale = newScale;
            scale = newScale;
        }
        return new PointF(offsetX, offsetY);
    }

    @Override
    public Entity findHitObject(Entity entity) {
        // Returns the first building in list order that the entity hits, or null when none does.
        for (Building building : buildings) {
            if (entity.hitTest(building)) {
                return building;
            }
        }
        return null;
    }

    @Override
    public List<Battler> getEntities() {
        return null;
    }

    /**
     * Adds one ring on every side: width and height grow by two and the center by one (3×3 with
     * center 1 becomes 5×5 with center 2). Buildings shift down-right by a tile so they stay put
     * relative to the hall, and the player shifts too. Always returns true.
     */
    public boolean expandBy(AreaExpansion expansion) {
        synchronized (buildings) {
            tileWidth += 2;
            centerTileX++;
            tileHeight += 2;
            centerTileY++;
            for (Building building : buildings) {
                PointF btp = building.getTileFromPosition();
                building.setBuildTileAndPosition((int) btp.x + 1, (int) btp.y + 1);
            }
            // 플레이어 캐릭터 위치 보정
            PointF pp = player.getPosition();
            player.setPosition(new PointF(pp.x + Layout2.tileSize, pp.y + Layout2.tileSize));
        }
        return true;
    }

    @Override
    public Battler findTarget(Monster monster, List<Battler> entity) {
        return null;
    }

    @Override
    public float getHeight() {
        return tileHeight * Layout2.tileSize;
    }

    @Override
    public void removeTrap(Trap trap) {
    }

    @Override
    public Trap getTrap(Entity entity) {
        return null;
    }

    @Override
    public void addCreature(Npc creature) {
    }

    @Override
    public List<Npc> getCreatures() {
        return null;
    }

    @Override
    protected void onLastMonsterDefeated(Monster lastMonster) {
    }

    @Override
    public void destroyBuilding(Building building) {
        building.onDestructed(session, this);
        buildings.remove(building);
    }

    @Override
    public List<BuildingInfo> getBuildables(GameSession session) {
        // A fresh list each call; the local name hides the buildings field.
        List<BuildingInfo> buildings = new ArrayList<BuildingInfo>();
        buildings.add(ReconstructionCommittee.BUILDABLE);
        buildings.add(Inn.BUILDABLE);
        buildings.add(MagicalShop.BUILDABLE);
        buildings.add(RepairShop.BUILDABLE);
        buildings.add(Market.BUILDABLE);
        buildings.add(WeakDefensiveWall.BUILDABLE);
        buildings.add(StrongDefensiveWall.BUILDABLE);
        buildings.add(WallOfSteel.BUILDABLE);
        buildings.add(GuardianStatue.BUILDABLE);
        buildings.add(ObedientRabbitStatue.BUILDABLE);
        buildings.add(FountainOfInspiration.BUILDABLE);
        buildings.add(EngineerSchool.BUILDABLE);
        buildings.add(MerchantSchool.BUILDABLE);
        buildings.add(ArtistSchool.BUILDABLE);
        // Area expansion is offered only while the tile width is below Layout2.maxTownWidth.
        if (getTileWidth() < Layout2.maxTownWidth) {
            buildings.add(new AreaExpansion(session));
        }
        return buildings;
    }

    @Override
    public void placeTownObject(BuildingInfo buildingInfo, PointF buildPosition) {
        // All resident and gold costs are taken before the building is created or onConstructed is
        // checked.
        TownState state = getTownState();
        state.decreaseResidentSpinebasher(buildingInfo.getSpinebasherNeed());
        state.decreaseResidentArtist(buildingInfo.getArtistNeed());
        state.decreaseResidentMerchant(buildingInfo.getMerchantNeed());
        state.decreaseResidentEngineer(buildingInfo.getEngineerNeed());
        state.decreaseResidentGirl(buildingInfo.getGirlNeed());
        session.reduceGold(buildingInfo.getGold());
        if (buildingInfo instanceof AreaExpansion) {
            expandBy((AreaExpansion) buildingInfo);
        } else {
            UserBuilding building = null;
            try {
                building = (UserBuilding) buildingInfo.getBuildingClass().newInstance();
            } catch (Exception e) {
                ErrorLog.logError(e);
            }
            // The building joins the grid only when onConstructed returns true; the costs taken
            // above stay deducted either way.
            if (building.onConstructed(session, this)) {
                building.setBuildTileAndPosition((int) buildPosition.x, (int) buildPosition.y);
                buildings.add(building);
            }
        }
    }

    @Override
    public void updateFrame(float lt, float dt) {
        // The world keeps updating while the player is in town.
        world.updateFrame(lt, dt);
        player.setAction(null);
        PointF pt = player.getTileFromPosition();
        // Leaving the 0..tileWidth × 0..tileHeight rectangle moves the player back to the world
        // field; input is stopped first so a held direction does not carry on there.
        if (!new RectF2(0, 0, tileWidth, tileHeight).contains(pt.x, pt.y)) {
            DirectionInput.stop();
            player.setCurrentField(session.getWorld());
        } else {
            super.updateFrame(lt, dt);
        }
    }

    @Override
    public void zoomAt(float focusX, float focusY, float newScale, float meh) {
        float currentScale = getZoom();
        // newScale is a factor on the current zoom, e.g. zoom 2 with factor 1.5 gives 3.
        float nextScale = currentScale * newScale;
        RectF2 origin = new RectF2(0, 0, getWidth() * currentScale, getHeight() * currentScale);
        origin.moveTo(offsetX, offsetY);
        PointF dest = new PointF(focusX, focusY);
        // The focus is passed as both source and destination point, and the result gives the new
        // top-left offset for the rescaled field.
        RectF2 nextPos = GeoMath.mapRect(origin, dest, dest, currentScale, nextScale);
        setZoom(nextScale); // 새로운 Zoom 을 미리 설정.
        offsetX = nextPos.left;
        offsetY = nextPos.top;
        scale = nextScale;
    }

    @Override
    public void spawnCreatures(List<Npc> dropList) {
    }

    @Override
    public void refresh(boolean consume, boolean quest) {
    }

    public void addDivinePoint(int value) {
        divinePoint += value;
    }

    @Override
    public int getBackgroundColor() {
        return 0xFF000000;
    }

    @Override
    public void drawWorld(Canvas canvas, float cw, float ch, PointF position, float scale) {
        // Buildings are drawn from the end of the list to the start, after the background
        // rectangle.
        canvas.save();
        canvas.translate(position.x, position.y);
        if (scale != 1f) {
            canvas.scale(scale, scale);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        for (int i = buildings.size() - 1; i > -1; i--) {
            buildings.get(i).draw(canvas, session);
        }
        // Inside the town the player is drawn at the view center with its own transform, then the
        // field transform is restored for the target line and effects.
        if (session.isInside()) {
            canvas.restore();
            canvas.save();
            canvas.translate(cw / 2, ch / 2);
            if (scale != 1f) {
                canvas.scale(scale, scale);
            }
            player.drawAt(canvas, new PointF(0, 0));
            canvas.restore();
            canvas.save();
            canvas.translate(position.x, position.y);
            if (scale != 1f) {
                canvas.scale(scale, scale);
            }
        }
        DrawUtil.drawTargetLine(canvas, player);
        List<Effect2> effectList = getEffects();
        try {
            for (int j = 0; j < effectList.size(); j++) {
                Effect2 effect = effectList.get(j);
                // An effect whose update returns true has finished; it is removed without drawing,
                // and j steps back so the next effect is not skipped.
                boolean result = effect.update();
                if (result) {
                    effectList.remove(effect);
                    j--;
                } else {
                    effect.draw(canvas);
                }
            }
        } catch (Exception e) {
            ErrorLog.logError(e);
            effectList.clear();
        }
        canvas.restore();
    }

    /**
     * loaded stays false here, so the first onEnter still runs loadTownFile, which keeps these
     * saved tile counts because buildings is no longer null.
     */
    public void loadFromSaveData(SaveData data) {
        townLevel = (int) data.getData("townLevel");
        tileWidth = (int) data.getData("tileWCount");
        tileHeight = (int) data.getData("tileHCount");
        centerTileX = (int) data.getData("tileWCenter");
        centerTileY = (int) data.getData("tileHCenter");
        defencePointMax = (float) data.getData("defencePointMax");
        defencePoint = (float) data.getData("defencePoint");
        reconstructionPoint = (float) data.getData("reconstructionPoint");
        divinePoint = (int) data.getData("divinePoint");
        buildings = (List<Building>) data.getData("buildings");
        state = (TownState) data.getData("state");
        displayName = (String) data.getData("displayName");
        // The shops' goods are transient: roll them again for the loaded buildings.
        refreshMagicalShops(session);
    }

    @Override
    public void sync(boolean firstTime, boolean inside) {
        // The zoom always resets to 1; when outside, the whole field is centered, e.g. a field 300
        // wide in a viewport 1000 wide gets offsetX 500 - 150 = 350.
        setZoom(1f);
        if (!inside) {
            RectF2 viewport = session.getViewport();
            float scale = getZoom();
            offsetX = viewport.width() / 2 - (getWidth() * scale) / 2;
            offsetY = viewport.height() / 2 - (getHeight() * scale) / 2;
            this.scale = scale;
        }
    }

    @Override
    protected boolean isPeaceful() {
        return false;
    }

    public void setDefencePointMax(float defencePointMax) {
        this.defencePointMax = defencePointMax;
    }

    @Override
    public void handleTap(float x, float y) {
        // Undoing the offset and then the zoom gives field coordinates, e.g. offset 350 and zoom 2
        // turn a tap at x 550 into 100.
        float xp = x - offsetX;
        float yp = y - offsetY;
        float scale = getZoom();
        PointF temp = Entity.calcurateTileFromPosition(xp / scale, yp / scale);
        Entity entity = new Entity();
        entity.setPositionFromTile(temp);
        Entity en = findHitObject(entity);
        // A tapped building handles the action itself; an empty tile inside the grid shows a
        // fading rectangle whose callback opens the build menu for that tile, and taps outside the
        // grid do nothing.
        if (en != null) {
            en.onAction(session);
        } else if (temp.x > -1 && temp.x < tileWidth && temp.y > -1 && temp.y < tileHeight) {
            addEffect(new FadingRect(temp, new Runnable() {
                @Override
                public void run() {
                    session.getMenuController().showBuildMenu(temp);
                }
            }));
        }
    }

    public void addReconstructionPoint(float value) {
        reconstructionPoint += value;
    }

    @Override
    protected boolean openDoorsNearPlayer() {
        return false;
    }

    @Override
    public void shift(float x, float y) {
        PointF np = GeoMath.centerIn(getBounds(), x, y);
        offsetX = np.x;
        offsetY = np.y;
    }

    @Override
    public void onAction(GameSession game) {
        game.getPlayer().setCurrentField(this);
    }

    @Override
    public void onEnter() {
        if (!loaded) {
            loadTownFile();
        }
        // 이동 방향에 따라 마을에 들어오는 위치를 정한다.
        double degree = player.getDegree();
        // Absolute angles up to about 1.047 enter at the left edge, from about 2.094 at the right
        // edge, and in between a positive angle enters at the top row and a negative one at the
        // bottom row, always in the middle column or row (height 5 → row 2).
        if (Math.abs(degree) <= 1.0471975511965976) {
            player.setPositionFromTile(new PointF(0, tileHeight / 2));
        } else if (Math.abs(degree) >= 2.0943951023931953) {
            player.setPositionFromTile(new PointF(tileWidth - 1, tileHeight / 2));
        } else if (degree > 0) {
            player.setPositionFromTile(new PointF(tileWidth / 2, 0));
        } else {
            player.setPositionFromTile(new PointF(tileWidth / 2, tileHeight - 1));
        }
        session.getMenuController().showMessage(Message.instance().getString(R.string._1_에오신걸환영합니다, townName));
        try {
            // 타일크기 변동 또는 건물 충돌을 위한 처리
            Map<String, Building> buildMap = new HashMap<String, Building>();
            List<Building> outList = new ArrayList<Building>();
            int count = buildings.size();
            for (int i = 0; i < count; i++) {
                Building building = buildings.get(i);
                if (building instanceof TownHall) {
                    building.setBuildTileAndPosition(centerTileX, centerTileY);
                    buildMap.put(centerTileX + "_" + centerTileY, building);
                } else {
                    PointF bp = building.getTileFromPosition();
                    if (bp.x < 0 || bp.x >= tileWidth || bp.y < 0 || bp.y >= tileHeight) {
                        outList.add(building);
                    } else {
                        String key = ((int) bp.x) + "_" + ((int) bp.y);
                        if (buildMap.containsKey(key)) {
                            outList.add(building);
                        } else if (bp.x == centerTileX && bp.y == centerTileY) {
                            outList.add(building);
                        } else {
                            buildMap.put(key, building);
                            building.setBuildTileAndPosition((int) bp.x, (int) bp.y);
                        }
                    }
                }
            }
            // 맵에 포함되지 못한 건물
            if (Checks.isNotEmpty(outList)) {
                ErrorLog.logMessage("INVALID POSITION OF TOWN BUILDING EXISTS");
                // 안맞는 건물중.. 좌표가 맞지 않는경우는 좌표를 변경시켜주고
                // 좌표가 겹치거나, 타일 크기에 증가에 따라서 맵에 넣지 못하는 경우는, 넣을 장소를 찾아줌
                int number = outList.size();
                // Each set-aside building first tries its stored build tile, then the first free
                // tile scanning column by column from 0,0, and is destroyed only when the grid is
                // full. The loop walks outList, so destroyBuilding removing it from buildings does
                // not disturb the iteration.
                outer:
                for (int i = 0; i < number; i++) {
                    Building build = outList.get(i);
                    String key = build.getBuildTileX() + "_" + build.getBuildTileY();
                    if (build.getBuildTileX() < tileWidth && build.getBuildTileY() < tileHeight && !buildMap.containsKey(key)) {
                        // 건물 좌표가 유효한 경우
                        buildMap.put(key, build);
                        build.setBuildTileAndPosition(build.getBuildTileX(), build.getBuildTileY());
                        ErrorLog.logMessage("TO : " + build.getBuildTileX() + ", " + build.getBuildTileY());
                    } else {
                        // 좌표가 겹치거나, 맵사이즈가 벗어나서 넣을 자리가 없는경우
                        for (int x = 0; x < tileWidth; x++) {
                            for (int y = 0; y < tileHeight; y++) {
                                String key2 = x + "_" + y;
                                if (!buildMap.containsKey(key2)) {
                                    buildMap.put(key2, build);
                                    build.setBuildTileAndPosition(x, y);
                                    ErrorLog.logMessage("TO : " + x + ", " + y);
                                    continue outer;
                                }
                            }
                        }
                        // 이내 없는경우는 건물을 허물어 버린다.
                        destroyBuilding(build);
                    }
                }
            }
        } catch (Exception e) {
            // An exception here leaves the buildings handled so far moved and the rest as they
            // were.
            ErrorLog.logError(e);
        }
    }

    @Override
    public void onLeave() {
    }

    @Override
    public PointF getViewOffset() {
        return new PointF(offsetX, offsetY);
    }

    public String getId() {
        return dataFile;
    }

    public TownState getTownState() {
        return state;
    }

    public String getTownName() {
        return townName;
    }

    public int getTownLevel() {
        // In debug mode a configured level overrides the real one for every caller of this getter.
        return GameConfig.debugMode && GameConfig.debugTownLevel != null ? GameConfig.debugTownLevel : townLevel;
    }

    public boolean isWithinBounds(float x, float y) {
        // Movement is never blocked here; leaving the grid is handled in updateFrame by switching
        // back to the world.
        return true; // 타운의 경우는 무조건 접근 가능
    }

    @Override
    public boolean isWalkableTile(PointF tile) {
        return isWithinBounds(tile.x, tile.y);
    }

    @Override
    public void scrollBy(float dx, float dy) {
        // The drag delta is subtracted, so a positive dx moves the field's origin left on screen.
        offsetX -= dx;
        offsetY -= dy;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws the town as an icon on the world map at its position, not the town grid.
        DrawUtil.drawIconButton(session, canvas, getPosition(), "town_entrance2", 0xFF97EEFF);
    }

    @Override
    public boolean canStepBy(PlayerCharacter player, PointF action) {
        return isWithinBounds(player.getTileFromPosition().x + action.x, player.getTileFromPosition().y + action.y);
    }

    public void consumeDivinePoint(int value) {
        // Nothing here checks the balance, so callers must make sure the points suffice.
        divinePoint -= value;
    }

    public void refreshMagicalShops(GameSession session) {
        // Uses instanceof, so subclasses of MagicalShop are refreshed too, unlike the exact-class
        // test in countBuildings.
        for (Building building : buildings) {
            if (building instanceof MagicalShop) {
                MagicalShop shop = (MagicalShop) building;
                shop.refreshStock(session);
            }
        }
    }

    public boolean canUpgrade() {
        // The level can rise only while it is below the tile width: a 3-wide town allows levels up
        // to 3, and expanding to 5 allows up to 5.
        return townLevel < getTileWidth();
    }

    @Override
    public void removeCreature(Npc creature) {
    }

    public void setDefencePoint(float value) {
        defencePoint = value;
        // Values are clamped to 0..defencePointMax, e.g. with max 2000, 2500 becomes 2000 and -10
        // becomes 0.
        if (defencePoint < 0) {
            defencePoint = 0;
        } else if (defencePoint > defencePointMax) {
            defencePoint = defencePointMax;
        }
    }

    public void consumeReconstructionPoint(float value) {
        // No floor is applied, so the caller must check the available points first.
        reconstructionPoint -= value;
    }
}
