/*
 * Abstract base for one floor of a dungeon. Subclasses supply tile geometry, shape, gates and tile
 * searches, while this class keeps the floor's objects, doors, traps and npcs and places them. The
 * npc and trap placers ask findTileForAny for candidate tiles and reject ones near the entrance or
 * exit; after more than 100 failed tries they stack a Tag entity on an existing one and leave
 * others unplaced. Drawing goes through a TileCache whose renderer asks isWallAt and isOpenAt per
 * tile, and updateShape builds the visible shape and its complement for shadows. Npc additions,
 * removals and scans in this class hold the npc list's own lock.
 */
package com.briroria.tears.engine.object.dungeon.floor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

import com.lantafen.android.util.PathUtil;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.event.EventFlags;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.object.dungeon.DungeonDoor;
import com.briroria.tears.engine.object.dungeon.FloorGate;
import com.briroria.tears.engine.object.dungeon.TreasureChest;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.render.TileCache;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.entities.QuadTree;
import com.briroria.tears.engine.entities.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * A dungeon floor.
 */
public abstract class DungeonFloor {

    /**
     * Engine.
     */
    protected GameSession engine;

    /**
     * Index of the floor in its dungeon.
     */
    protected int floorIndex;

    /**
     * Whether a floor follows this one.
     */
    protected boolean hasNextFloor;

    /**
     * Boss floor or not.
     */
    private boolean bossFloor;

    /**
     * Ground and wall colours.
     */
    private int groundColor, wallColor;

    /**
     * Position of the floor and its scale.
     */
    private float x, y;
    private float scale = 1f;

    /**
     * Dimensions in tiles.
     */
    protected int widthTiles, heightTiles;

    /**
     * Dark or not.
     */
    private boolean dark;

    /**
     * Whether the npcs are placed anew on every entry.
     */
    private boolean resetNpcWithEnter;

    /**
     * Flag name. Floor status can change by value of the flag in {@link EventFlags}.
     */
    private String flagName;

    /**
     * Objects in the floor.
     */
    private List<DrawableObject> objects;

    /**
     * Traps.
     */
    private List<Trap> traps;

    /**
     * Doors.
     */
    private List<DungeonDoor> doors;

    /**
     * NPCs.<br>
     * <br>
     * Code using this list synchronizes on it. Use {@link #addNpc(Npc)} and {@link #addAllNpcs(List)} to add items
     * into this.
     */
    protected List<Npc> npcs;

    /**
     * Shape of the floor. Treat this as read-only.
     */
    private Path shape;

    /**
     * Path made from the floor's rectangle and its shape. Treat this as read-only.
     */
    private Path outline;

    /**
     * Renderer with bitmap tile caching.
     */
    private TileCache renderer;

    /**
     * Fields are assigned before the TileCache is built because getWidth and getHeight, passed as
     * the cache size, read widthTiles and heightTiles. The shape and outline stay null until
     * updateShape runs.
     */
    public DungeonFloor(GameSession engine, int floorIndex, int widthTiles, int heightTiles,
            boolean hasNextFloor, boolean bossFloor, int groundColor, int wallColor, boolean dark,
            boolean resetNpcWithEnter, String flagName) {
        this.engine = engine;
        this.floorIndex = floorIndex;
        this.widthTiles = widthTiles;
        this.heightTiles = heightTiles;
        this.hasNextFloor = hasNextFloor;
        this.bossFloor = bossFloor;
        this.groundColor = groundColor;
        this.wallColor = wallColor;
        this.dark = dark;
        this.resetNpcWithEnter = resetNpcWithEnter;
        this.flagName = flagName;

        // object management
        this.objects = new ArrayList<DrawableObject>();
        this.traps = new ArrayList<Trap>();
        this.doors = new ArrayList<DungeonDoor>();
        this.npcs = new ArrayList<Npc>();

        // The renderer works in tile coordinates and is called by the cache with a clip; both
        // bitmaps are loaded through the options on each call.
        this.renderer = new TileCache(new TileCache.TileRenderer() {

            @Override
            public void draw(Canvas canvas, RectF2 clip) {
                Bitmap ground = engine.getOptions().loadBitmap("dungeon_ground");
                Bitmap wall = engine.getOptions().loadBitmap("dungeon_wall");
                for (int row = 0; row < heightTiles; row++) {
                    // Skips rows lying wholly outside the clip. A tile spans row * tileSize to
                    // (row + 1) * tileSize, and a tile touching the clip edge is still drawn.
                    if (row * Layout2.tileSize > clip.bottom) continue;
                    if (row * Layout2.tileSize + Layout2.tileSize < clip.top) continue;
                    for (int col = 0; col < widthTiles; col++) {
                        if (col * Layout2.tileSize > clip.right) continue;
                        if (col * Layout2.tileSize + Layout2.tileSize < clip.left) continue;
                        // Wall is tested first, so a tile that is both wall and open draws as
                        // wall, and a tile that is neither draws nothing.
                        if (isWallAt(col, row)) {
                            DrawUtil.drawBitmapAt(canvas, wall, col, row);
                        } else if (isOpenAt(col, row)) {
                            DrawUtil.drawBitmapAt(canvas, ground, col, row);
                        }
                    }
                }
            }

        }, getWidth(), getHeight());
    }
    
    /**
     * Supplies the visible area for buildOutline; returning null leaves both the visible and
     * shadow paths null.
     */
    protected abstract Path createShape();

    /**
     * Kills all bullets in this floor that can hit the player.
     */
    public void killBullets() {
        // Bullets are only set to zero hit points here, not removed, so they remain in the list
        // after this call.
        synchronized (this.npcs) {
            for (int i = 0; i < this.npcs.size(); i++) {
                Npc npc = this.npcs.get(i);
                if ((npc instanceof Bullet) && npc.getAttackIntent(this.engine.getPlayer())) {
                    npc.setHitPoint(0f);
                }
            }
        }
    }

    /**
     * Finds a free tile, avoiding the npcs.
     */
    public PointF findFreeTile(int maxtry, boolean iterate) {
        // Holds the npc lock for the whole search, so other code locking on the list cannot change
        // it meanwhile; maxtry and iterate pass straight through.
        synchronized (this.npcs) {
            return findTileForAny(npcs, maxtry, iterate);
        }
    }

    public abstract PointF findTileNear(PointF pos, int angle, boolean open);

    public abstract PointF findTileAvoiding(PointF around, List<? extends Entity> avoiding);

    /**
     * placeNpcs and placeTraps treat a null result as a failed try, while placeChests passes the
     * result straight to setPositionFromTile.
     */
    public abstract PointF findTileForAny(List<? extends Entity> objects, int maxtry, boolean iterate);

    public void setOffsetX(float x) {
        this.x = x;
    }

    public void setOffsetY(float y) {
        this.y = y;
    }

    /**
     * Draws this floor with the tile cache.
     */
    public void drawTiles(Canvas canvas, float x, float y, float width, float height, float scale) {
        this.renderer.drawTiles(canvas, x, y, width, height, scale);
    }

    /**
     * Places npcs without a position on free tiles, away from the gates.
     */
    public void placeNpcs(GameSession engine, List<Npc> npcs) {
        // Locks the live npc list because placed npcs are appended to it and findTileForAny reads
        // it on every try.
        synchronized (this.npcs) {
            if (Checks.isEmpty(npcs)) return;
            List<PointF> avoid = new ArrayList<PointF>();

            // The avoid list gets the exit tile first, then the 3x3 block centred on the entrance,
            // so removing from its end frees entrance tiles before the exit tile. An entrance at
            // (5,5) avoids every tile from (4,4) to (6,6).
            if (this.getExit() != null) {
                avoid.add(this.getExit().getTileFromPosition());
            }
            if (this.getEntrance() != null) {
                PointF tile = this.getEntrance().getTileFromPosition();
                for (int y = -1; y < 2; y++) {
                    for (int x = -1; x < 2; x++) {
                        avoid.add(new PointF(tile.x + x, tile.y + y));
                    }
                }
            }

            for (int i = 0; i < npcs.size(); i++) {
                final Npc npc = npcs.get(i);
                // Npcs that already have a position are appended unchecked in the else branch;
                // only positionless ones are searched for.
                if (npc.getPosition() == null) {
                    int tries = 0;
                    while (true) {
                        // Searches against this.npcs, which grows as each npc is placed, so later
                        // npcs are searched with earlier ones in the list.
                        PointF tile = this.findTileForAny(this.npcs, 100, false);
                        if (tile != null) {
                            boolean place = true;
                            if (Checks.isNotEmpty(avoid)) {
                                place = true;
                                for (PointF tile2 : avoid) {
                                    // Exact coordinate match, so only the listed tiles are
                                    // excluded, not their neighbours.
                                    if ((tile2.x == tile.x) && (tile2.y == tile.y)) {
                                        place = false;
                                        break;
                                    }
                                }
                            }
                            if (place) {
                                npc.setPositionFromTile(tile);
                                this.npcs.add(npc);
                                break;
                            }
                        }
                        tries++;
                        // After the 101st failed try one avoided tile is dropped. The avoid list
                        // is shared by all npcs in this call, so that tile stays free for the npcs
                        // after it. A non-Tag npc is then abandoned and never added.
                        if (tries > 100) {
                            // loosen the restriction and retry
                            if (Checks.isNotEmpty(avoid)) {
                                avoid.remove(avoid.size() - 1);
                            }
                            // A Tag npc takes the tile of the most recently added npc; if the
                            // floor has no npcs yet, the try count resets and the search restarts
                            // with one fewer avoided tile.
                            if (npc instanceof Tag) {
                                if (this.npcs.size() > 0) {
                                    npc.setPositionFromTile(this.npcs.get(this.npcs.size() - 1).getTileFromPosition());
                                    this.npcs.add(npc);
                                    break;
                                }
                                tries = 0;
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    this.npcs.add(npc);
                }
            }
        }
    }

    public abstract boolean isWallAt(int col, int row);

    public abstract boolean openDoorsAround(PointF tile);

    /**
     * @return entrance of this floor.
     */
    public abstract FloorGate getEntrance();

    /**
     * @return exit of this floor.
     */
    public abstract FloorGate getExit();

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Appends without positioning, unlike placeNpcs, so npcs keep whatever position they already
     * have.
     */
    public void addAllNpcs(List<Npc> npcs) {
        synchronized (this.npcs) {
            this.npcs.addAll(npcs);
        }
    }

    /**
     * Removes the first equal entry; an absent one leaves the list unchanged.
     */
    public void removeObject(Entity obj) {
        objects.remove(obj);
    }

    public void removeTrap(Trap trap) {
        traps.remove(trap);
    }

    /**
     * Reads the public boolean field of EventFlags named by flagName from f through reflection;
     * true calls onEnter and false calls onLeave. A missing field, a non-boolean field or any
     * other reflection error counts as false, so the floor gets onLeave. A blank flag name skips
     * both.
     */
    public void applyEventFlag(EventFlags f) {
        if (Checks.isBlank(flagName)) return;
        boolean ok = false;
        try {
            ok = EventFlags.class.getField(this.flagName).getBoolean(f);
        } catch (Exception e) {
            ok = false;
        }

        if (ok) {
            this.onEnter();
        } else {
            this.onLeave();
        }
    }

    public abstract void onEnter();

    public abstract void onLeave();

    /**
     * Places the loader's npcs; reset first clears the npcs and places the rooms' own again.
     */
    public abstract void refillNpcs(boolean reset);

    public boolean containsObject(Entity entity) {
        return objects.contains(entity);
    }

    public void addObject(DrawableObject e) {
        synchronized (this.objects) {
            this.objects.add(e);
        }
    }

    public void addDoor(DungeonDoor door) {
        doors.add(door);
    }

    public void removeNpc(Npc npc) {
        synchronized (this.npcs) {
            this.npcs.remove(npc);
        }
    }

    /**
     * Chests without a position get a tile from findTileForAny over the current object list with
     * iterate set, and that list already holds chests added earlier in this loop. Positioned
     * chests are added as they are. No gate exclusion or retry applies here, unlike npcs and
     * traps.
     */
    public void placeChests(List<TreasureChest> itemlist) {
        if (Checks.isEmpty(itemlist)) return;
        for (TreasureChest item : itemlist) {
            if (item.getPosition() == null) {
                item.setPositionFromTile(findTileForAny(this.getObjects(), 100, true));
                addObject(item);
            } else {
                addObject(item);
            }
        }
    }

    public abstract boolean isOpenAt(int col, int row);

    public abstract boolean isOpen(PointF pos);

    public abstract boolean canPlayerStand(PlayerCharacter player, PointF tile);

    public abstract int roomIndexAt(PointF tile);

    /**
     * Returns the first object in list order that toucher hits, or null; only the object list is
     * scanned, not doors, traps or npcs.
     */
    public Entity findHitObject(Entity toucher) {
        for (DrawableObject obj : this.objects) {
            if (toucher.hitTest(obj)) { return obj; }
        }
        return null;
    }

    public void addNpc(Npc npc) {
        synchronized (this.npcs) {
            this.npcs.add(npc);
        }
    }

    public void placeTraps(List<Trap> traps) {
        if (Checks.isEmpty(traps)) return;
        // Locks the trap list while appending; each search runs against this.traps, so traps
        // placed earlier in this call are in the list it searches.
        synchronized (this.traps) {
            // keep traps away from the gates
            List<PointF> exceptTiles = new ArrayList<PointF>();
            if (this.getEntrance() != null) {
                exceptTiles.add(this.getEntrance().getTileFromPosition());
            }
            if (this.getExit() != null) {
                exceptTiles.add(this.getExit().getTileFromPosition());
            }

            // Each gate tile becomes a rectangle reaching two tiles out on every side: a gate at
            // (5,5) gives (3,3) to (7,7). The entrance rectangle is added first, so the exit
            // rectangle is the first dropped when loosening.
            List<RectF2> except = new ArrayList<RectF2>();
            for (PointF tile : exceptTiles) {
                except.add(new RectF2(tile.x - 2, tile.y - 2, tile.x + 2, tile.y + 2));
            }

            for (int i = 0; i < traps.size(); i++) {
                Trap trap = traps.get(i);
                if (trap.getPosition() == null) {
                    int tries = 0;
                    while (true) {
                        PointF tile = this.findTileForAny(this.traps, 100, false);
                        if (tile != null) {
                            boolean place = true;
                            if (Checks.isNotEmpty(except)) {
                                place = true;
                                for (RectF2 exc : except) {
                                    if (exc.contains(tile.x, tile.y)) {
                                        place = false;
                                        break;
                                    }
                                }
                            }
                            if (place) {
                                trap.setPositionFromTile(tile);
                                this.traps.add(trap);
                                break;
                            }
                        }
                        tries++;
                        // The exclusion list is shared by all traps in this call, so a rectangle
                        // dropped here stays dropped for every trap after it.
                        if (tries > 100) {
                            // loosen the restriction and retry
                            if (Checks.isNotEmpty(except)) {
                                except.remove(except.size() - 1);
                            }
                            // A Tag trap stacks on a randomly chosen existing trap. Other traps
                            // that fail, and a Tag trap on a floor with no traps yet, are dropped
                            // and never added.
                            if (trap instanceof Tag && !this.traps.isEmpty()) {
                                int r = RandomUtil.randomIntBetween(0, this.traps.size() - 1);
                                trap.setPositionFromTile(this.traps.get(r).getTileFromPosition());
                                this.traps.add(trap);
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    // Positioned traps are appended without checking gates or overlaps.
                    this.traps.add(trap);
                }
            }
        }
    }

    public PointF findTileAvoidingNpcs(PointF around) {
        return findTileAvoiding(around, npcs);
    }

    /**
     * Builds a fresh quadtree over the floor's pixel rectangle from the current traps on every
     * call, queries it with the entity for candidates, and returns the first candidate the entity
     * actually hits, or null. The cast holds because only traps are inserted.
     */
    public Trap findTrapAt(Entity entity) {
        QuadTree<Entity> tree = new QuadTree<Entity>(new RectF2(0, 0, this.getWidth(), this.getHeight()), 0, 10, 6);
        for (Trap trap : this.traps) {
            tree.insert(trap);
        }
        for (Entity other : tree.query(entity)) {
            if (entity.hitTest(other)) { return (Trap) other; }
        }
        return null;
    }

    /**
     * Resets drawing cache for next drawing.
     */
    public void release() {
        this.renderer.release();
    }

    /**
     * Null until updateShape has run, and null again whenever createShape returns null.
     */
    public Path getVisibleArea() {
        return shape;
    }

    public Path getShadowArea() {
        return outline;
    }

    public void updateShape() {
        this.buildOutline();
    }

    /**
     * The outline is the full pixel rectangle minus the shape, so it covers everything outside the
     * visible area and serves as the shadow.
     */
    protected void buildOutline() {
        this.shape = createShape();

        if (shape != null) {
            Path base = new Path();
            base.addRect(0, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
            this.outline = PathUtil.subtract(base, shape);
        } else {
            this.outline = null;
        }
    }

    public boolean isBossFloor() {
        return bossFloor;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    public float getWidth() {
        // Pixel size is tiles times tileSize: 10 tiles at a tileSize of 32 give 320.
        return widthTiles * Layout2.tileSize;
    }

    public float getHeight() {
        return heightTiles * Layout2.tileSize;
    }

    public int getHeightTiles() {
        return heightTiles;
    }

    /**
     * Combines the offset with the pixel size: offset (100, 50) on a 10 by 8 tile floor with a
     * tileSize of 32 gives left 100, top 50, right 420 and bottom 306.
     */
    public RectF2 getBounds() {
        return new RectF2(x, y, x + getWidth(), y + getHeight());
    }

    public float getOffsetX() {
        return x;
    }

    public float getOffsetY() {
        return y;
    }

    /**
     * Returns a new point on each call, built from the current offsets.
     */
    public PointF getPosition() {
        return new PointF(x, y);
    }

    public boolean isDark() {
        return dark;
    }

    public boolean isResetNpcWithEnter() {
        return resetNpcWithEnter;
    }

    /**
     * Returns the live list, not a copy; placeChests relies on this to search with chests it has
     * just added.
     */
    public List<DrawableObject> getObjects() {
        return objects;
    }

    public List<DungeonDoor> getDoors() {
        return doors;
    }

    public List<Trap> getTrapList() {
        return traps;
    }

    /**
     * @return monsters that are hurt but not dead.
     */
    public List<Battler> getMonstersAlive() {
        // The result is a new list filled under the lock, so callers can iterate it without
        // holding the lock.
        List<Battler> res = new ArrayList<Battler>();
        synchronized (this.npcs) {
            for (Npc npc : this.npcs) {
                if ((npc instanceof Monster) && !npc.hasFullHitPoint() && !npc.isDead()) {
                    res.add(npc);
                }
            }
        }
        return res;
    }

    /**
     * @return 몬스터가 있는지 검사합니다.
     */
    public boolean hasMonsters() {
        // Any Monster counts, including dead ones and ones at full hit points, unlike
        // getMonstersAlive.
        boolean has = false;
        // Iterates the live list while holding its lock.
        List<Npc> npcs = getNpcs();
        synchronized (npcs) {
            for (int i = 0; i < npcs.size(); i++) {
                Npc npc = npcs.get(i);
                if (npc instanceof Monster) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * The lock is held only for the return itself, so callers that iterate the returned live list
     * must lock on it themselves, as hasMonsters does.
     */
    public List<Npc> getNpcs() {
        synchronized (this.npcs) {
            return this.npcs;
        }
    }
}
