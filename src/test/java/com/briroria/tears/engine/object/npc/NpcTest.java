package com.briroria.tears.engine.object.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briroria.tears.AssetBitmapCache;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.DialogHost;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.AttackSound;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.npc.monster.Bear;
import com.briroria.tears.engine.object.npc.monster.Promena;
import com.briroria.tears.engine.object.npc.monster.Vampire;
import com.briroria.tears.engine.object.npc.resident.Artist;
import com.briroria.tears.engine.object.npc.resident.Jiyoung;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.object.town.TownState;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;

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

/** Monsters fighting on a floor, kill rewards, a rescue, Jiyoung's skill cap and the bosses. */
@RunWith(RobolectricTestRunner.class)
public class NpcTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** One empty room: the player starts at its right end. */
    static final String ROOM = "<r><map width=\"5\" height=\"4\" innerRect=\"0,1,5,3\">□□□□□▷···◁·····□□□□□</map></r>";
    /**
     * One floor holding only the reserved room, with rewardAcquirable set so that kills pay out.
     */
    static final String DUNGEON = "<d name=\"업데이트던전\" progressType=\"toBottom\" rewardAcquirable=\"true\"><floors count=\"1\">"
            + "<default type=\"1\" width=\"20\" height=\"20\" roomMinCount=\"1\" roomMaxCount=\"1\" roomMinSize=\"4\""
            + " roomMaxSize=\"4\" dark=\"false\" resetNpcWithEnter=\"false\" groundColor=\"0\" wallColor=\"0\""
            + " bossFloor=\"false\" prohibitAdditional=\"false\" overlapable=\"false\">"
            + "<reservedRooms><room name=\"room\"/></reservedRooms></default>"
            + "</floors><floorSets/><additionalObjects/></d>";

    private GameSession game;
    private PlayerCharacter player;
    private Dungeon dungeon;
    private DungeonFloor floor;
    private PointF start;

    @Before
    public void setUp() {
        AppEnvironment.initEnvironment(RuntimeEnvironment.getApplication());
        // Serves DUNGEON for "t" and ROOM for "room"; other keys go to the real assets.
        game = new GameSession(tmp.getRoot(), "login", 1, new AssetBitmapCache(RuntimeEnvironment.getApplication()) {
            @Override public InputStream openStream(String key) {
                String xml = key.equals("t") ? DUNGEON : key.equals("room") ? ROOM : null;
                return xml == null ? super.openStream(key) : new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
            }
        }, new AttackSound(null));
        // Every dialog is answered at once.
        game.getMenuController().setDialogHost((DialogHost) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DialogHost.class}, (p, m, a) -> {
                    // A call with no arguments gets null for its array, which is treated as empty;
                    // each Runnable argument runs in order.
                    for (Object o : a == null ? new Object[0] : a) if (o instanceof Runnable) ((Runnable) o).run();
                    return null;
                }));
        game.start(null, null);
        player = game.getPlayer();
        dungeon = new Dungeon("t", game);
        player.setCurrentField(dungeon);
        floor = dungeon.getCurrentFloor();
        // Removes the generated monsters, so that only the NPCs a test places act.
        floor.getNpcs().clear();
        start = floor.getEntrance().getTileFromPosition();
    }

    /**
     * Places the NPC dx tiles along the start's row (negative is left) and returns it with its own
     * type, so subclasses keep their methods.
     */
    private <T extends Npc> T place(T npc, int dx) {
        npc.setPositionFromTile(new PointF(start.x + dx, start.y));
        floor.addNpc(npc);
        return npc;
    }

    @Test
    public void monsterApproachesAndAttacksThePlayer() {
        // Three tiles left of the start, inside the five-tile room.
        Bear bear = place(new Bear(game), -3);
        bear.init(5);
        // The first seconds on a floor are peaceful: let them end at once.
        long timeout = Layout2.dungeonEntryGraceMillis;
        // A negative grace ends the peaceful entry at once; the finally block puts the static back
        // so that other tests see the real value.
        Layout2.dungeonEntryGraceMillis = -1;
        float hp = player.getHitPoint();
        float distance = GeoMath.distance(bear.getPosition(), player.getPosition());
        try {
            // Up to 3000 frames; the loop stops on the first frame in which the player's HP
            // changes.
            for (int i = 0; i < 3000 && player.getHitPoint() == hp; i++) dungeon.updateFrame(0, 0);
        } finally {
            Layout2.dungeonEntryGraceMillis = timeout;
        }
        assertTrue(player.getHitPoint() < hp);
        // The bear also got closer, so it moved as well as struck.
        assertTrue(GeoMath.distance(bear.getPosition(), player.getPosition()) < distance);
    }

    @Test
    public void killPaysExpGoldAetherAndCounts() {
        // Fixes the kill rewards at 7 gold and 3 aether so the sums can be checked exactly.
        Bear bear = place(new Bear(game) {
            @Override public int getGoldForDead() { return 7; }
            @Override public int getAetherForDead() { return 3; }
        }, -3);
        // Player and bear are both level 5, and at those levels the kill gives 10 exp.
        player.updateStatusForLevel(5);
        bear.init(5);
        long exp = player.getExp(), gold = game.getGold(), aether = player.getAether();
        // Marking the player as the last attacker credits the kill to him; with HP at 0, one frame
        // is enough to process the death.
        bear.setLastAttackedFrom(player);
        bear.setHitPoint(0);
        dungeon.updateFrame(0, 0);
        assertEquals(exp + 10, player.getExp());
        assertEquals(gold + 7, game.getGold());
        assertEquals(aether + 3, player.getAether());
        // The defeat is counted once for the bear's kind, and the bear leaves the floor.
        assertEquals(1, game.getEvents().getDefeated(bear));
        assertFalse(floor.getNpcs().contains(bear));
    }

    @Test
    public void rescuedResidentJoinsTheTown() {
        Artist artist = place(new Artist(game), -1);
        TownState state = game.getTown().getTownState();
        int artists = state.getResidentArtistCount();
        // The hit returns a Runnable, and running it completes the rescue: one more artist in
        // town, one life-saving counted, and the artist gone from the floor.
        artist.onHittedAfterAnimation(game, player).run();
        assertEquals(artists + 1, state.getResidentArtistCount());
        assertEquals(1, game.getEvents().getLifeSavingCount());
        assertFalse(floor.getNpcs().contains(artist));
    }

    @Test
    public void jiyoungRaisesTheSkillCapUpToTheExploredDepth() {
        // Disposition 1 chooses the skill whose cap is raised.
        player.setDisposition(1, game);
        ActiveSkill skill = player.getCurrentSkill();
        skill.maxLevel = 1;
        // Records depth 12 as explored in the dungeon of sorrow; the cap can rise only to what
        // this depth allows.
        game.getEvents().registExplored(game, game.getWorld().getDungeonOfSorrow(), 12);
        Jiyoung jiyoung = new Jiyoung(game);
        // Five talks give three raises, from 1 to 4; the last two change nothing.
        for (int i = 0; i < 5; i++) jiyoung.onHittedAfterAnimation(game, player).run();
        // Depth 12 passes the thresholds 2, 5 and 10, not 20.
        assertEquals(4, skill.maxLevel);
    }

    @Test
    public void bossesMarkTheirMeetingAndPromenaNeedsTheTears() {
        Vampire vampire = new Vampire(game);
        vampire.init(10);
        // init records the meeting with the vampire boss and leaves it at full health.
        assertTrue(game.getPersistence().isMeetBossVampire());
        assertEquals(vampire.getMaxHitPoint(), vampire.getHitPoint(), 0);

        Promena promena = new Promena(game);
        promena.init(10);
        // Setting Promena's HP to 0 leaves it at 1, so it can't be killed this way.
        promena.setHitPoint(0);
        assertEquals(1, promena.getHitPoint(), 0);
    }
}
