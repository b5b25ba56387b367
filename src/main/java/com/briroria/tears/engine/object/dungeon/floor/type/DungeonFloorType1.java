/*
 * Generates one dungeon floor: it places random rooms and reserved layout rooms, joins them with
 * L-shaped corridors, and writes everything into a tile grid. It then sets the entrance and exit
 * gates and fills the rooms with NPCs, chests, traps and objects. The constructor fixes the order:
 * fields are stored, initLayout calls buildTiles (which fills rooms through createRooms and
 * buildCorridors and then carves the grid), the gates are placed, and placeContents runs last. The
 * tile grid and the rooms list are the shared state that the later queries read: isGroundAt,
 * roomIndexAt, the findTile methods and openDoorsAround.
 */
package com.briroria.tears.engine.object.dungeon.floor.type;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.dungeon.BlankObject;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.ReservedRoomData;
import com.briroria.tears.engine.object.dungeon.DungeonDoor;
import com.briroria.tears.engine.object.dungeon.DungeonFloorLoader;
import com.briroria.tears.engine.object.dungeon.DungeonFloorView;
import com.briroria.tears.engine.object.dungeon.FloorConfig;
import com.briroria.tears.engine.object.dungeon.FloorGate;
import com.briroria.tears.engine.object.dungeon.TreasureChest;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.dungeon.floor.RectFloor;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DungeonFloorType1 extends DungeonFloor {
    /**
     * Indexed as tiles[y][x], row first; it is built once in buildTiles, and in this class only
     * openDoorsAround changes it afterwards, by turning closed doors into open ones.
     */
    protected Tile[][] tiles;
    /**
     * Rooms are kept in creation order; that order decides which room wins in findStartTile,
     * findEndTile and roomIndexAt, and pickRoomTile's ignore list refers to these indices.
     */
    protected List<DungeonFloorView> rooms;

    private DungeonFloorLoader loader;
    private Dungeon dungeon;
    private Dungeon.ProgressType progressType;
    /**
     * Copied from config.overlapable; createRooms receives it by value, so relaxing the check
     * there does not change this field.
     */
    private boolean skipOverlapCheck;

    private FloorGate entranceGate;
    /**
     * Stays null when the floor has no next floor; onEnter and onLeave test for that.
     */
    private FloorGate exitGate;

    public DungeonFloorType1(DungeonFloorLoader loader, GameSession session,
                             Dungeon dungeon, Dungeon.ProgressType progressType, int floorIndex,
                             boolean hasNextFloor, FloorConfig config) {
        // A dark value of "random" becomes a coin flip (randomIntBetween(1, 2) == 1); any other
        // value goes through Boolean.parseBoolean, so unrecognised text counts as false.
        super(session, floorIndex, config.width, config.height, hasNextFloor,
                config.bossFloor, config.groundColor, config.wallColor,
                "random".equals(config.dark)
                        ? RandomUtil.randomIntBetween(1, 2) == 1
                        : Boolean.parseBoolean(config.dark),
                Boolean.parseBoolean(config.resetNpcWithEnter),
                config.flagForNextFloor);

        // These fields must be set before initLayout, which reads dungeon and progressType for the
        // gates and skipOverlapCheck for room placement.
        this.loader = loader;
        this.dungeon = dungeon;
        this.progressType = progressType;
        this.skipOverlapCheck = config.overlapable;

        // Allocated before initLayout because buildTiles writes every cell; height comes first,
        // matching the tiles[y][x] indexing.
        tiles = new Tile[config.height][config.width];

        // The four numbers reach initLayout as the room count range and the room size range,
        // whatever its parameter names say.
        initLayout(session,
                config.roomMinCount, config.roomMaxCount, config.roomMinSize, config.roomMaxSize, config.getFixedRooms());

        // Runs after the layout, so the rooms exist and the gates are already objects when
        // contents are placed.
        placeContents();
    }

    /**
     * Places the content each room carries, room by room, then the loader's floor-wide NPCs,
     * chests and traps; the boss check skips only the loader NPCs, never room NPCs, chests or
     * traps.
     */
    private void placeContents() {
        for (DungeonFloorView floorView : rooms) {
            List<Npc> npcs = floorView.getNpcs();
            if (Checks.isNotEmpty(npcs))
                placeNpcs(this.engine, npcs);
            List<Trap> traps = floorView.getTraps();
            if (Checks.isNotEmpty(traps))
                placeTraps(traps);
            List<TreasureChest> chests = floorView.getChests();
            if (Checks.isNotEmpty(chests))
                placeChests(chests);
            List<BlankObject> objects = floorView.getBlankObjects();
            if (Checks.isNotEmpty(objects)) {
                for (BlankObject o : objects) addObject(o);
            }
        }

        // 보스방이 아직 정리되지 않았으면 NPC를 배치한다.
        List<Npc> npcList = isBossFloor() && engine.getEvents().isBossCleared(dungeon.getId(), floorIndex)
                ? new ArrayList<Npc>()
                : loader.spawnNpcs(engine, floorIndex);
        placeNpcs(engine, npcList);

        placeChests(loader.rollItems(floorIndex));
        placeTraps(loader.rollTraps(floorIndex));
    }

    /**
     * Returns the start tile of the first room in list order that defines one, or null, in which
     * case initLayout falls back to a random room tile.
     */
    private PointF findStartTile() {
        for (DungeonFloorView floorView : rooms) {
            PointF tile = floorView.getStartTile();
            if (tile != null) return tile;
        }
        return null;
    }

    /**
     * Same search for an end tile; null makes initLayout pick the exit spot itself.
     */
    private PointF findEndTile() {
        for (DungeonFloorView floorView : rooms) {
            PointF tile = floorView.getEndTile();
            if (tile != null) return tile;
        }
        return null;
    }

    /**
     * Picks one random point inside each room's inner rect and packs them into a Rect whose
     * left/top is room A's point and right/bottom is room B's, so right may be smaller than left;
     * buildTiles walks it as a horizontal leg on row top followed by a vertical leg on column
     * right.
     */
    private Rect buildCorridor(DungeonFloorView floorViewA, DungeonFloorView floorViewB) {
        Rect rectA = floorViewA.getInnerRect();
        Rect rectB = floorViewB.getInnerRect();
        int x, y, x2, y2;
        // 복도가 두 직사각형 틀에 딱붙지 않게 한다.

        x = RandomUtil.randomIntBetween(rectA.left, rectA.right - 1);
        y = RandomUtil.randomIntBetween(rectA.top, rectA.bottom - 1);

        x2 = RandomUtil.randomIntBetween(rectB.left, rectB.right - 1);
        y2 = RandomUtil.randomIntBetween(rectB.top, rectB.bottom - 1);

        Rect r = new Rect(x, y, x2, y2);
        // 어느 한 변이라도 겹치면 생성 실패 처리하고 재실행한다.
        if (r.left == rectA.left - 1
                || r.left == rectA.right
                || r.left == rectB.left - 1
                || r.left == rectB.right
                || r.right == rectA.left - 1
                || r.right == rectA.right
                || r.right == rectB.left - 1
                || r.right == rectB.right
                || r.top == rectA.top - 1
                || r.top == rectA.bottom
                || r.top == rectB.top - 1
                || r.top == rectB.bottom
                || r.bottom == rectA.top - 1
                || r.bottom == rectA.bottom
                || r.bottom == rectB.top - 1
                || r.bottom == rectB.bottom) {
            // A pair is rejected when a leg would sit on the line just outside a room: with A's
            // inner rect (2,2,6,5), B's (10,3,14,8) and A's point at y = 2, top = 2 = B.top - 1,
            // so the horizontal leg would run along the row just above B; the method then calls
            // itself for fresh random points.
            return buildCorridor(floorViewA, floorViewB);
        }
        return r;
    }

    /**
     * Makes up to tryLimit random picks among views and returns the first tile no entity stands
     * on; entities without a position are skipped, tiles match only on exact x and y, and a
     * tryLimit of 0 or all picks colliding yields null.
     */
    private PointF findTileNotOccupied(List<DungeonFloorView> views, List<? extends Entity> monsters, int tryLimit) {
        PointF tile;

        for (int i = 0; i < tryLimit; i++) {
            boolean collision = false;
            tile = pickRoomTile(views, null);

            for (Entity m : monsters) {
                PointF monTile = m.getPosition() == null
                        ? null : m.getTileFromPosition();
                if (monTile == null) continue;
                if (tile.x == monTile.x && tile.y == monTile.y) {
                    collision = true;
                    break;
                }
            }
            if (collision == false) return tile;
        }
        return null;
    }

    /**
     * Chooses a room uniformly at random and returns its getRandomTile; an index listed in ignores
     * is redrawn by recursion, so views must be non-empty and ignores must leave at least one
     * index free.
     */
    private PointF pickRoomTile(List<DungeonFloorView> views,
                                int[] ignores) {
        int index = RandomUtil.randomIntBetween(0, views.size() - 1);
        if (ignores != null && Checks.containsInt(index, ignores))
            return pickRoomTile(views, ignores);
        return views.get(index).getRandomTile();
    }

    /**
     * Builds numOfRooms rooms, drawn from min..max; reserved rooms from exclusiveRooms fill the
     * first slots in list order as AsciiLayoutFloor, the rest are RectFloor with random sizes in
     * minSize..maxSize, and reserved rooms beyond numOfRooms are never placed.
     */
    private List<DungeonFloorView> createRooms(GameSession session,
                                               int dungeonWidth, int dungeonHeight,
                                               int min, int max, int minSize, int maxSize,
                                               boolean skipOverlapCheck,
                                               List<ReservedRoomData> exclusiveRooms) {
        int count = 0;
        DungeonFloorView view;

        // The queue head is removed only after its room is accepted, so a rejected reserved room
        // is tried again for the same slot.
        LinkedList<ReservedRoomData> keyQueue = new LinkedList<>();
        if (exclusiveRooms != null)
            keyQueue.addAll(exclusiveRooms);

        // num of rooms to place.
        int numOfRooms = RandomUtil.randomIntBetween(min, max);

        List<DungeonFloorView> views = new ArrayList<>(numOfRooms);

        for (int i = 0; i < numOfRooms; ++i) {
            if (Checks.isEmpty(keyQueue)) {
                int width = RandomUtil.randomIntBetween(minSize, maxSize);
                int height = RandomUtil.randomIntBetween(minSize, maxSize);
                int x, y;

                // 방 영역이 던전 영역을 벗어나지 않도록 한다.
                x = RandomUtil.randomIntBetween(1, dungeonWidth - width - 1);
                y = RandomUtil.randomIntBetween(1, dungeonHeight - height - 1);

                view = new RectFloor(new Rect(x, y, x + width, y + height));
            } else {
                ReservedRoomData key = keyQueue.getFirst();
                int width = key.width, height = key.height;
                int x, y;

                // 방 영역이 던전 영역을 벗어나지 않도록 한다.
                x = RandomUtil.randomIntBetween(1, dungeonWidth - width - 1);
                y = RandomUtil.randomIntBetween(1, dungeonHeight - height - 1);

                view = new AsciiLayoutFloor(session, x, y, key, this);
            }

            if (!skipOverlapCheck) {
                boolean overlapped = false;
                for (DungeonFloorView f : views) {
                    // 겹치는 영역이 있는지 확인한다.
                    if (roomsOverlap(f, view, true)) {
                        overlapped = true;
                        break;
                    }
                }
                if (overlapped) {
                    // count is shared by all slots and never reset, so after 100 rejections in
                    // total each further rejection shrinks maxSize by one until it reaches
                    // minSize, and the next one turns the overlap check off for the rest of this
                    // call; only random rooms shrink, since reserved sizes are fixed.
                    if (++count > 100) {
                        // 좀 많이 재시도해도 답이 없으면 제한을 조금씩 완화한다.
                        if (maxSize > minSize)
                            maxSize--;
                        else
                            skipOverlapCheck = true;
                    }
                    // Undoes the loop increment so the same slot is tried again with a new
                    // position and size.
                    i -= 1;
                    continue;
                }
            }
            views.add(view);
            if (Checks.isNotEmpty(keyQueue))
                keyQueue.removeFirst();

        }

        return views;
    }

    /**
     * Appends the new rooms to rooms and then builds corridors over the whole list, rooms added
     * earlier included.
     */
    private void addRooms(int min, int max, int minSize, int maxSize,
                          boolean skipOverlapCheck,
                          List<ReservedRoomData> exclusiveRooms,
                          List<DungeonFloorView> rooms, List<Rect> corridors) {
        List<DungeonFloorView> newRooms;

        newRooms = createRooms(engine, widthTiles, heightTiles, min, max,
                minSize, maxSize, skipOverlapCheck, exclusiveRooms);
        rooms.addAll(newRooms);
        corridors.addAll(buildCorridors(rooms));
    }

    /**
     * Tests the outer rects: a2/b2 are the rects with the larger and smaller left, a/c those with
     * the larger and smaller top, and with allowEdge true a2.left + a2.width() - b2.left <
     * a2.width() + b2.width() + 1 reduces to a2.left <= b2.right, so touching counts. Example: A
     * (0,0,5,5) and B (5,2,9,6) give 9 < 10 and 6 < 10, so true; with allowEdge false, 9 < 9
     * fails.
     */
    private boolean roomsOverlap(DungeonFloorView viewA, DungeonFloorView viewB, boolean allowEdge) {
        Rect a = viewA.getOuterRect();
        Rect b = viewB.getOuterRect();
        Rect a2, c;
        Rect b2;
        int banHorizontalSpace;
        int banVerticalSpace;

        if (a.left < b.left) {
            a2 = b;
            b2 = a;
        } else {
            a2 = a;
            b2 = b;
        }

        if (a.top < b.top) {
            c = a;
            a = b;
        } else {
            c = b;
        }

        banHorizontalSpace = allowEdge ? 1 : 0;
        banVerticalSpace = allowEdge ? 1 : 0;

        return a2.left + a2.width() - b2.left < a2.width() + b2.width() + banHorizontalSpace
                && a.top + a.height() - c.top < a.height() + c.height() + banVerticalSpace;
    }

    /**
     * Order matters: buildTiles must fill rooms and tiles before the gates look up tiles, and the
     * entrance must be placed before the exit so the exit can avoid its room. For toBottom the
     * entrance gets an up sprite and the exit a down sprite, reversed otherwise, with stone
     * variants when the dungeon uses them.
     */
    private void initLayout(GameSession session,
                            int dungeonHeightMin, int dungeonHeightMax,
                            int roomHeightMin, int roomHeightMax,
                            List<ReservedRoomData> fixedRooms) {
        // 던전 배치 요소들을 초기화한다.
        rooms = new ArrayList<>();

        // 방 도면을 만든다.
        buildTiles(session, dungeonHeightMin, dungeonHeightMax,
                roomHeightMin, roomHeightMax, fixedRooms);

        // 시작 지점을 설정한다.
        entranceGate = new FloorGate(
                session,
                progressType == Dungeon.ProgressType.toBottom
                        ? (dungeon.usesStoneStairs() ? "dungeon_obj_floor_stone_up" : "dungeon_obj_floor_up")
                        : (dungeon.usesStoneStairs() ? "dungeon_obj_floor_stone_down" : "dungeon_obj_floor_down"),
                FloorGate.FloorDirection.prev);

        PointF fixedEntrance = findStartTile();
        if (fixedEntrance == null) {
            // 지정할만한 방이 없으면 임의 지점에 배치한다.
            fixedEntrance = pickRoomTile(rooms, null);
        }
        entranceGate.setPositionFromTile(fixedEntrance);
        // In a special dungeon the entrance is positioned but not added, so it is not among the
        // objects the exit search below avoids.
        if (!dungeon.isSpecial()) addObject(entranceGate);

        // 활성 상태일 때만 종료 지점을 포함한다.
        if (hasNextFloor) {
            // 종료 지점을 설정한다.
            exitGate = new FloorGate(
                    session,
                    progressType == Dungeon.ProgressType.toBottom
                            ? (dungeon.usesStoneStairs() ? "dungeon_obj_floor_stone_down" : "dungeon_obj_floor_down")
                            : (dungeon.usesStoneStairs() ? "dungeon_obj_floor_stone_up" : "dungeon_obj_floor_up"),
                    FloorGate.FloorDirection.next);

            PointF fixedExit = findEndTile();
            if (fixedExit == null) {
                // 지정할만한 방이 없으면 임의 지점에 배치한다.
                if (rooms.size() < 2) {
                    // With fewer than two rooms there is no other room, so the exit takes any room
                    // tile no current object stands on; Integer.MAX_VALUE tries with force false
                    // means it keeps drawing until such a tile appears.
                    fixedExit = findTileForAny(getObjects(), Integer.MAX_VALUE, false);
                } else {
                    // roomIndexAt gives -1 when the entrance tile is in no room, and then nothing
                    // is excluded; otherwise the exit lands in a different room than the entrance.
                    int roomIndex = roomIndexAt(entranceGate.getTileFromPosition());
                    fixedExit = pickRoomTile(rooms, new int[]{roomIndex});
                }
            }

            exitGate.setPositionFromTile(fixedExit);
            // When withheld here, the exit is still positioned and kept in exitGate, which onEnter
            // later checks.
            if (isBossFloor() && !session.getEvents().isBossCleared(dungeon.getId(), floorIndex)) {
                // 보스가 정리되지 않았으면 dungeon_of_sorrow의 120층 미만에서만 출구를 배치한다.
                if (dungeon.getId().equals("dungeon_of_sorrow")
                        && floorIndex < 120) {
                    addObject(exitGate);
                }
            } else {
                addObject(exitGate);
            }
        }
    }

    /**
     * Returns false as soon as any object's tile has the same x and y; an empty list gives true.
     */
    private boolean isTileFree(PointF tile, List<? extends Entity> objects) {
        for (Entity o : objects) {
            PointF p = o.getTileFromPosition();
            if (p.x == tile.x && p.y == tile.y) return false;
        }
        return true;
    }

    /**
     * Each room not yet grouped gets a corridor to its nearest room by centre distance and joins
     * that room's group, or a new group with it; every room thus ends in exactly one group. Fewer
     * than two rooms gives no corridors.
     */
    private List<Rect> buildCorridors(List<DungeonFloorView> rooms) {
        List<Rect> corridors = new ArrayList();
        DungeonFloorView selectedRoom;
        float closestDistance;
        int groupSize;
        int roomSize;

        roomSize = rooms.size();
        if (roomSize < 2) return corridors;

        List<List<DungeonFloorView>> gruopedRoomList = new ArrayList();

        for (int i = 0; i < roomSize; i++) {
            DungeonFloorView room = rooms.get(i);
            groupSize = gruopedRoomList.size();

            boolean notGrouped = true;

            int targetIndex = -1;

            // 방이 속한 그룹을 찾는다.
            for (int j = 0; j < groupSize; j++) {
                if (gruopedRoomList.get(j).contains(room)) {
                    notGrouped = false;
                    break;
                }
            }

            // Example: if R0's nearest is R1 and R2's nearest is R3, R0 forms {R0,R1}, R1 is
            // skipped, R2 forms {R2,R3}, R3 is skipped, and the chain below adds R0 to R2, for
            // three corridors.
            if (notGrouped) {
                PointF base = new PointF(room.getCenterX(), room.getCenterY());
                selectedRoom = null;
                closestDistance = Float.MAX_VALUE;
                // 가장 가까운 방을 찾는다.
                for (int k = 0; k < roomSize; k++) {
                    if (i == k) continue;
                    DungeonFloorView curtest = rooms.get(k);

                    float distance = GeoMath.distance(base,
                            new PointF(curtest.getCenterX(), curtest.getCenterY()));
                    if (distance < closestDistance) {
                        selectedRoom = curtest;
                        closestDistance = distance;
                    }
                }

                corridors.add(buildCorridor(room, selectedRoom));
                // 가장 가까운 방이 속한 그룹을 찾는다.
                for (int j = 0; j < groupSize; j++) {
                    if (gruopedRoomList.get(j).contains(selectedRoom)) {
                        targetIndex = j;
                        break;
                    }
                }
                // 아직 그룹이 없다면 새로 구성한다.
                if (targetIndex < 0) {
                    List<DungeonFloorView> roomQueue = new ArrayList<>();
                    roomQueue.add(room);
                    roomQueue.add(selectedRoom);
                    gruopedRoomList.add(roomQueue);
                } else {
                    gruopedRoomList.get(targetIndex).add(room);
                }
            }
        }

        // 아직 연결되지 않은 그룹을 처리한다.
        int gLast = gruopedRoomList.size() - 1;
        // With g groups this adds g - 1 corridors, each from group i's first room to group i+1's,
        // which ties all groups together.
        for (int i = 0; i < gLast; i++)
            corridors.add(
                    buildCorridor(gruopedRoomList.get(i).get(0),
                            gruopedRoomList.get(i + 1).get(0)));
        return corridors;
    }

    public DungeonFloorLoader getLoader() {
        return loader;
    }

    @Override
    protected Path createShape() {
        return null;
    }

    /**
     * Searches only the first room whose area holds the given tile; a tile outside every room,
     * such as one in a corridor, gives null even with force. With force, a failed search returns a
     * random tile of that room that may be occupied.
     */
    @Override
    public PointF findTileNear(PointF tile, int tryCount, boolean force) {
        PointF resultLocation = null;
        for (int i = 0; i < rooms.size(); ++i) {
            if (rooms.get(i).contains((int) tile.x, (int) tile.y) == false) continue;

            List<DungeonFloorView> views = new ArrayList<>();
            views.add(rooms.get(i));
            // Checks against the npcs list only, not other floor objects.
            resultLocation = findTileNotOccupied(views, npcs, tryCount);
            if (resultLocation == null && force) {
                resultLocation = pickRoomTile(views, null);
            }
            break;
        }
        return resultLocation;
    }

    @Override
    public PointF findTileAvoiding(PointF avoid, List<? extends Entity> objects) {
        List<PointF> tiles = new ArrayList<>();

        for (int i = (int) avoid.x - 1, right = (int) avoid.x + 1;
             i <= right; i++) {
            for (int j = (int) avoid.y - 1, bottom = (int) avoid.y + 1;
                 j <= bottom; j++) {

                if (i == avoid.x && j == avoid.y) continue;

                PointF t = new PointF(i, j);
                if (isOpen(t) && isTileFree(t, objects)) {
                    tiles.add(t);
                }
            }
        }
        if (Checks.isEmpty(tiles)) {
            return null;
        }
        return tiles.get(RandomUtil.randomIntBetween(0, tiles.size() - 1));
    }

    @Override
    public PointF findTileForAny(List<? extends Entity> objects, int tryCount, boolean force) {
        PointF resultLocation = findTileNotOccupied(rooms, objects, tryCount);
        if (resultLocation == null && force) {
            resultLocation = pickRoomTile(rooms, null);
        }
        return resultLocation;
    }

    /**
     * Each pass relies on the one before: rooms and corridors are generated, every cell becomes
     * Block, room ground points and corridor legs become Ground, then Blocks touching Ground
     * become Wall. The four numbers pass on as room count and room size ranges.
     */
    protected void buildTiles(GameSession session,
                              int minHeight, int maxHeight, int minWidth, int maxWidth,
                              List<ReservedRoomData> fixedRooms) {
        int i, j;

        List<Rect> corridors = new ArrayList();

        // make rooms.
        addRooms(minHeight, maxHeight, minWidth, maxWidth,
                skipOverlapCheck, fixedRooms, rooms, corridors);

        // make outline.
        for (i = 0; i < heightTiles; ++i) {
            for (j = 0; j < widthTiles; ++j) {
                tiles[i][j] = Tile.Block;
            }
        }

        // make ground.
        for (DungeonFloorView f : rooms) {
            final List<Point> t = f.getGroundPoints();
            for (Point p : t)
                tiles[p.y][p.x] = Tile.Ground;
        }

        // make corridor
        for (Rect rect : corridors) {
            // Walks row top from left toward right, stepping by the sign of width(), and stops
            // with i == right, the column of the vertical leg. Example: Rect (3,4,7,2) carves
            // (3..6, 4), then column 7 at rows 4 and 3; the end point (7,2) lies in the target
            // room and is already Ground.
            for (i = rect.left; i != rect.right; ) {
                tiles[rect.top][i] = Tile.Ground;
                if (rect.width() > 0) ++i;
                else --i;
            }
            for (j = rect.top; j != rect.bottom; ) {
                tiles[j][i] = Tile.Ground;
                if (rect.height() > 0) ++j;
                else --j;
            }
        }

        // make wall.
        boolean hasAdjacentTile;
        // Any Block with one of its eight neighbours Ground becomes Wall, and Blocks farther away
        // stay Block; Wall is not Ground, so this single pass does not spread walls outward.
        for (i = 0; i < heightTiles; ++i) {
            for (j = 0; j < widthTiles; ++j) {
                if (tiles[i][j] != Tile.Block) continue;
                hasAdjacentTile = false;

                if (i > 0 && tiles[i - 1][j] == Tile.Ground)
                    hasAdjacentTile = true;
                else if (i < heightTiles - 1 && tiles[i + 1][j] == Tile.Ground)
                    hasAdjacentTile = true;
                else if (j > 0 && tiles[i][j - 1] == Tile.Ground)
                    hasAdjacentTile = true;
                else if (j < widthTiles - 1 && tiles[i][j + 1] == Tile.Ground)
                    hasAdjacentTile = true;
                else if (i > 0 && j > 0 && tiles[i - 1][j - 1] == Tile.Ground)
                    hasAdjacentTile = true;
                else if (i > 0 && j < widthTiles - 1 && tiles[i - 1][j + 1] == Tile.Ground)
                    hasAdjacentTile = true;
                else if (i < heightTiles - 1 && j > 0 && tiles[i + 1][j - 1] == Tile.Ground)
                    hasAdjacentTile = true;
                else if (i < heightTiles - 1 && j < widthTiles - 1 && tiles[i + 1][j + 1] == Tile.Ground)
                    hasAdjacentTile = true;

                if (hasAdjacentTile) tiles[i][j] = Tile.Wall;
            }
        }
    }

    @Override
    @Deprecated
    public void refillNpcs(boolean reset) {
        // Locks npcs for the whole refill. A reset clears and re-places room NPCs; loader NPCs
        // are placed on every call, also without a reset. Inside the loop, npcs is a local list
        // that shadows the field.
        synchronized (npcs) {
            // 활성화시에는 각 방에 속한 NPC들을 다시 배치한다.
            if (reset) {
                npcs.clear();
                for (DungeonFloorView view : rooms) {
                    List<Npc> npcs = view.getNpcs();
                    if (Checks.isNotEmpty(npcs))
                        placeNpcs(engine, npcs);
                }
            }

            // 보스방이 아직 정리되지 않았으면 NPC를 배치한다.
            List<Npc> npcList = isBossFloor() && engine.getEvents().isBossCleared(dungeon.getId(), floorIndex)
                    ? new ArrayList<Npc>()
                    : loader.spawnNpcs(engine, floorIndex);

            // Follows the same boss rule as placeContents; chests and traps are not placed again
            // here.
            placeNpcs(engine, npcList);
        }
    }

    /**
     * Truncates to int, so fractional positions map to their tile and values in (-1, 0) map to 0;
     * out-of-grid coordinates return false, and only Ground and DoorOpen count.
     */
    boolean isGroundAt(float x, float y) {
        boolean result = false;
        int a = (int) x;
        int b = (int) y;

        if (a >= 0 && a <= widthTiles - 1 &&
                b >= 0 && b <= heightTiles - 1) {
            Tile t = tiles[b][a];
            if (t == Tile.Ground || t == Tile.DoorOpen) result = true;
        }
        return result;
    }

    /**
     * Has no bounds check, so x and y must lie inside the grid; unlike isOpen, a DoorClose tile
     * counts as open here.
     */
    @Override
    public boolean isOpenAt(int x, int y) {
        return tiles[y][x] != Tile.Wall &&
                tiles[y][x] != Tile.Block;
    }

    @Override
    public boolean isOpen(PointF p) {
        return isGroundAt(p.x, p.y);
    }

    /**
     * tilePosition is an offset from the player's current tile: a player on (5,3) with offset
     * (1,0) checks (6,3).
     */
    @Override
    public boolean canPlayerStand(PlayerCharacter player, PointF tilePosition) {
        return isGroundAt(player.getTileFromPosition().x + tilePosition.x,
                player.getTileFromPosition().y + tilePosition.y);
    }

    /**
     * Returns the index of the first room whose contains accepts the truncated point, or -1;
     * initLayout uses it to keep the exit out of the entrance room.
     */
    @Override
    public int roomIndexAt(PointF point) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).contains((int) point.x, (int) point.y))
                return i;
        }
        return -1;
    }

    @Override
    public FloorGate getEntrance() {
        return entranceGate;
    }

    /**
     * Reads tiles[y][x] without bounds checks; only Wall returns true, not Block.
     */
    @Override
    public boolean isWallAt(int x, int y) {
        return this.tiles[y][x] == Tile.Wall;
    }

    @Override
    public FloorGate getExit() {
        return exitGate;
    }

    /**
     * Opens closed doors on the four orthogonal in-grid neighbours, marks DungeonDoor objects on
     * those tiles as opened, and rebuilds the outline once if any door changed; diagonals are left
     * alone.
     */
    @Override
    public boolean openDoorsAround(PointF obj) {
        PointF[] boundary = new PointF[]{
                new PointF(obj.x - 1, obj.y),
                new PointF(obj.x, obj.y - 1),
                new PointF(obj.x + 1, obj.y),
                new PointF(obj.x, obj.y + 1)
        };
        boolean result = false;

        for (int i = 0; i < boundary.length; ++i) {
            int x = (int) boundary[i].x;
            int y = (int) boundary[i].y;
            if (x >= 0 && x <= widthTiles - 1 &&
                    y >= 0 && y <= heightTiles - 1) {
                if (tiles[y][x] == Tile.DoorClose) {
                    tiles[y][x] = Tile.DoorOpen;
                    for (DungeonDoor door : getDoors()) {
                        if (door.getTileFromPosition().equals(boundary[i]))
                            door.setOpened(true);
                    }
                    result = true;
                }
            }
        }
        if (result)
            buildOutline();

        return result;
    }

    /**
     * Puts the exit back whenever it exists and is missing; this test does not consult the boss
     * state that initLayout used.
     */
    @Override
    public void onEnter() {
        if (this.exitGate != null && !containsObject(this.exitGate))
            addObject(this.exitGate);
    }

    /**
     * Pairs with onEnter by taking the exit out of the object list on leaving.
     */
    @Override
    public void onLeave() {
        if (this.exitGate != null && containsObject(this.exitGate))
            removeObject(this.exitGate);
    }

    /**
     * Block is fill away from any ground and Wall is fill touching ground; isGroundAt walks only
     * Ground and DoorOpen, while isOpenAt treats everything but Block and Wall as open.
     */
    enum Tile {
        Block, Ground, Wall, DoorOpen, DoorClose
    }
}
