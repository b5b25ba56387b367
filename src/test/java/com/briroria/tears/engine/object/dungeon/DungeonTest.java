package com.briroria.tears.engine.object.dungeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briroria.tears.AssetBitmapCache;
import com.briroria.tears.engine.DialogHost;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.dungeon.floor.type.RoomDungeonFloor;
import com.briroria.tears.engine.object.dungeon.trap.PoisonTrap;
import com.briroria.tears.engine.object.npc.monster.Bear;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.PointF;
import com.lantafen.menu.Handler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Floors built from a config, gates, the boss lock, traps and chests. */
@RunWith(RobolectricTestRunner.class)
public class DungeonTest {
    /**
     * JUnit gives each test a new, empty folder, which is used as the session's root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A reserved room: start, monster, trap, chest and end in one row (corridors need two). */
    static final String ROOM = "<r><map width=\"5\" height=\"4\" innerRect=\"0,1,5,3\">□□□□□◁＆＃※▷·····□□□□□</map>"
            + "<npcs><npc classname=\"#embed#.object.npc.monster.Bear\" level=\"1\"/></npcs>"
            + "<traps><trap classname=\"" + CountingTrap.class.getName() + "\"/></traps>"
            + "<items><item name=\"해독포션\"/></items></r>";
    /** Floor 0 holds the reserved room, floor 1 is a maze boss floor. */
    static final String DUNGEON = "<d name=\"업데이트던전\" progressType=\"toBottom\"><floors count=\"3\">"
            + "<default type=\"1\" width=\"30\" height=\"30\" roomMinCount=\"3\" roomMaxCount=\"3\" roomMinSize=\"4\""
            + " roomMaxSize=\"8\" dark=\"false\" resetNpcWithEnter=\"false\" groundColor=\"0\" wallColor=\"0\""
            + " bossFloor=\"false\" prohibitAdditional=\"false\" overlapable=\"false\">"
            + "<reservedRooms><room name=\"room\"/></reservedRooms></default>"
            + "<floor from=\"1\" to=\"1\" type=\"2\" bossFloor=\"true\"><npcs minCount=\"1\" maxCount=\"1\">"
            + "<npc classname=\"#embed#.object.npc.monster.Bear\" level=\"1\"/></npcs></floor>"
            + "</floors><floorSets/><additionalObjects/></d>";

    /**
     * The ROOM config names this class by its binary name, and the floor's trap list is checked to
     * hold the trap placed from it; onAction only counts.
     */
    public static class CountingTrap extends PoisonTrap {
        /**
         * Static, so it is shared by every instance and every test and has to be zeroed before it
         * is read.
         */
        static int fired;
        @Override public void onAction(GameSession game) { fired++; }
    }

    private GameSession game;
    private PlayerCharacter player;
    private Dungeon dungeon;
    private DungeonFloor floor0;
    /**
     * Tile of floor 0's entrance, which is also the player's starting tile; at() measures from it.
     */
    private PointF start;

    @Before
    public void setUp() {
        // Message needs the application context before the session loads any text.
        Message.instance().initContext(RuntimeEnvironment.getApplication());
        // Tile geometry is pinned: 20 px tiles with a half of 10, so tile and position conversions
        // give the same results in every run; the two values must agree.
        Layout2.tileSize = 20;
        Layout2.halfTileSize = 10;
        // Direction input is static, so input left over from an earlier test is cleared before the
        // player can move.
        DirectionInput.reset();
        // Only the keys "t" and "room" are served from the strings above; any other key goes to
        // the real assets. Dungeon("t") reads DUNGEON, and its reserved room named "room" reads
        // ROOM.
        game = new GameSession(tmp.getRoot(), "login", 1, new AssetBitmapCache(RuntimeEnvironment.getApplication()) {
            @Override public InputStream openStream(String key) {
                String xml = key.equals("t") ? DUNGEON : key.equals("room") ? ROOM : null;
                return xml == null ? super.openStream(key) : new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            }
        }, null);
        // For showSelection, every item in the first argument goes through the handler in the
        // third, so a chest's whole contents are taken; every other dialog call does nothing.
        game.getMenuController().setDialogHost((DialogHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DialogHost.class}, (p, m, a) -> {
                    if (m.getName().equals("showSelection")) {
                        for (Object item : (Object[]) a[0]) ((Handler<Object, Object>) a[2]).handle(item);
                    }
                    return null;
                }));
        game.start(null, null);
        player = game.getPlayer();
        dungeon = new Dungeon("t", game);
        // Puts the player in the dungeon, which places him on floor 0's entrance, as the first
        // test checks.
        player.setCurrentField(dungeon);
        floor0 = dungeon.getCurrentFloor();
        start = floor0.getEntrance().getTileFromPosition();
    }

    /**
     * With ROOM's middle row, dx 1 is the bear, 2 the trap, 3 the chest and 4 the exit, all on the
     * start's row.
     */
    private PointF at(int dx) {
        return new PointF(start.x + dx, start.y);
    }

    @Test
    public void floorsAreBuiltFromConfigAndJoinedByGates() {
        // Floor 0 uses the default type 1, and floor 1 uses type 2 from its override, which is the
        // room-based floor type.
        assertFalse(floor0 instanceof RoomDungeonFloor);
        assertEquals(start, player.getTileFromPosition());
        assertTrue(floor0.getNpcs().get(0) instanceof Bear);
        assertEquals(at(1), floor0.getNpcs().get(0).getTileFromPosition());
        assertEquals(at(2), floor0.getTrapList().get(0).getTileFromPosition());
        assertEquals(at(4), floor0.getExit().getTileFromPosition());

        // Acting on the exit moves one floor down and places the player on the next floor's
        // entrance.
        floor0.getExit().onAction(game);
        DungeonFloor floor1 = dungeon.getCurrentFloor();
        assertTrue(floor1 instanceof RoomDungeonFloor);
        assertEquals(floor1.getEntrance().getTileFromPosition(), player.getTileFromPosition());
        // The type 2 floor has doors, but they are kept apart from its drawable objects.
        assertFalse(floor1.getDoors().isEmpty());
        for (DrawableObject o : floor1.getObjects()) assertFalse(o instanceof DungeonDoor);

        // Going back up returns the very same floor 0 instance and puts the player on its exit
        // tile, at(4), not on its entrance.
        floor1.getEntrance().onAction(game);
        assertSame(floor0, dungeon.getCurrentFloor());
        assertEquals(at(4), player.getTileFromPosition());
    }

    @Test
    public void bossFloorStaysLockedUntilItsBossDies() {
        // Floor 1 is a boss floor through its from="1" to="1" override, with exactly one Bear.
        dungeon.moveToFloorFromHere(1);
        DungeonFloor floor1 = dungeon.getCurrentFloor();
        // While the boss lives, the exit exists but is not among the floor's objects, so it can't
        // be used.
        assertFalse(floor1.containsObject(floor1.getExit()));
        Monster boss = (Monster) floor1.getNpcs().get(0);
        // The defeat hook runs first and the boss is then taken off the floor; after both steps
        // the exit is back.
        boss.onBossDefeatedDefault(dungeon, game);
        floor1.removeNpc(boss);
        assertTrue(floor1.containsObject(floor1.getExit()));
        // Leaving and coming back must not respawn the boss: the default sets resetNpcWithEnter to
        // false.
        dungeon.moveToFloorFromHere(0);
        dungeon.moveToFloorFromHere(1);
        assertTrue(floor1.getNpcs().isEmpty());
    }

    @Test
    public void trapFiresOncePerStayAndChestEmpties() {
        // Reset the shared counter, since other runs may have fired the trap.
        CountingTrap.fired = 0;
        player.setPositionFromTile(at(2));
        // Two frames on the trap tile count as one firing: the trap fires on stepping onto it, not
        // on every frame of a stay.
        dungeon.updateFrame(1, 1);
        dungeon.updateFrame(1, 1);
        assertEquals(1, CountingTrap.fired);
        // Stepping off for a frame and back on starts a new stay, so the count goes from 1 to 2.
        player.setPositionFromTile(start);
        dungeon.updateFrame(1, 1);
        player.setPositionFromTile(at(2));
        dungeon.updateFrame(1, 1);
        assertEquals(2, CountingTrap.fired);

        TreasureChest chest = null;
        // The loop keeps the last chest it finds; ROOM lists one item, so the floor holds one
        // chest.
        for (DrawableObject o : floor0.getObjects()) if (o instanceof TreasureChest) chest = (TreasureChest) o;
        assertEquals(at(3), chest.getTileFromPosition());
        chest.onAction(game);
        assertFalse(floor0.containsObject(chest));
    }
}
