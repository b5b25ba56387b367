/*
 * Tests three engine pieces without the UI. One test writes and reads SaveData through
 * SaveManager, including nested data and lists. Another records every DialogHost call that
 * DialogManager makes. A third counts location-change events from GameSession. The two later tests
 * share the calls list as a log, and the task Runnable as a marker. JUnit creates a new instance
 * for each test, so the log starts empty each time.
 */
package com.briroria.tears.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briroria.tears.AssetBitmapCache;
import com.briroria.tears.R;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.lantafen.geometry.PointF;
import com.lantafen.menu.Handler;
import com.lantafen.menu.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SaveData through the save cipher, DialogManager's routes to the host, and changeLocation. */
@RunWith(RobolectricTestRunner.class)
public class EngineCoreTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> calls = new ArrayList<String>();
    /**
     * A marker Runnable: the host checks by identity whether DialogManager passed this same object
     * along, or some other one.
     */
    private final Runnable task = new Runnable() { public void run() {} };

    private String same(Runnable r) {
        return r == task ? "task" : "other";
    }

    @Test
    public void saveDataSurvivesTheSaveCipher() throws Exception {
        SaveData inner = new SaveData();
        inner.setData("level", 7);
        SaveData data = new SaveData();
        // A nested SaveData and a list go into the same save, so the round trip covers both value
        // kinds.
        data.setData("town.town0", inner);
        data.setData("names", new ArrayList<String>(Arrays.asList("a", "b")));
        new SaveManager(null, tmp.getRoot(), "login").writeSave("towns", data);

        SaveData back = new SaveManager(null, tmp.getRoot(), "login").readSave("towns");
        SaveData town = back.getData("town.town0");
        assertEquals(Integer.valueOf(7), town.<Integer>getData("level"));
        assertEquals(Arrays.asList("a", "b"), back.getData("names"));
        // The same folder read under another login yields null, so a save can only be read with
        // the login it was written for.
        assertNull(new SaveManager(null, tmp.getRoot(), "another").readSave("towns"));
    }

    @Test
    public void dialogRoutesReachTheHost() {
        // Message needs an Android context before DialogManager can turn R.string ids into text.
        Message.instance().initContext(RuntimeEnvironment.getApplication());
        DialogManager dm = new DialogManager(null);
        dm.setDialogHost(new DialogHost() {
            public void showActionMenu() { calls.add("showActionMenu"); }
            // Records the resource id and its arguments; this route serves both showMessage
            // overloads that take a resource id.
            public void showText(int id, Object... data) { calls.add("showText " + id + Arrays.asList(data)); }
            public void showText(CharSequence text) { calls.add("showText " + text); }
            public void showBuildMenu(PointF p) { calls.add("showBuildMenu " + p.x + "," + p.y); }
            public void runAfterAd(Runnable r) { calls.add("runAfterAd " + same(r)); }
            public void showDialog(String t, String m, Runnable r) { calls.add("showDialog " + t + "|" + m + "|" + same(r)); }
            public void showConfirm(String m, Runnable r) { calls.add("showConfirm " + m + "|" + same(r)); }
            public void showChoice(String t, String m, Runnable y, Runnable n) { calls.add("showChoice " + t + "|" + m + "|" + same(y)); }
            public void showOptions(String m, List<MenuItem> o) { calls.add("showOptions " + m + "|" + o.size()); }
            public void showSelection(Object[] i, boolean multi, Handler<Object, Object> h) { calls.add("showSelection"); }
            public void showInfo(String t, String b, Runnable r) { calls.add("showInfo " + t + "|" + b + "|" + same(r)); }
            public void showStatAllocation(Runnable r) { calls.add("showStatAllocation " + same(r)); }
        });
        dm.showMessage("hit");
        dm.showMessage(R.string.알림, "a", 2);
        dm.showMessage(R.string.알림, new Object[] {"b"});
        dm.showMessage("notice", task);
        dm.showMessage("Lass", "hello", task);
        dm.showMenu("shop", Collections.singletonList(new MenuItem("buy", task)));
        dm.showBuildMenu(new PointF(3, 4));
        dm.showActionMenu();
        dm.showStatAllocation(task);
        dm.runAfterAd(task);
        dm.showConfirmNoTitle("skill", task);
        dm.showChoice("raze", "sure?", task, null);
        dm.showDialog("hall", "text", task);
        dm.setDialogHost(null);
        dm.showMessage("dropped");

        String id = "showText " + R.string.알림;
        // The expected order maps each call to its host route. Text with a task becomes showDialog
        // with the R.string.알림 title. Text, title and task become showInfo. A menu becomes
        // showOptions with its item count, and showConfirmNoTitle becomes showConfirm. The message
        // "dropped" is absent because it was sent with no host set.
        assertEquals(Arrays.asList("showText hit", id + "[a, 2]", id + "[b]",
                "showDialog 알림|notice|task", "showInfo Lass|hello|task", "showOptions shop|1",
                "showBuildMenu 3.0,4.0", "showActionMenu", "showStatAllocation task", "runAfterAd task",
                "showConfirm skill|task", "showChoice raze|sure?|task", "showDialog hall|text|task"), calls);
    }

    @Test
    public void changeLocationFiresOnlyOnARealChange() throws Exception {
        // A real session writing into the temporary folder, with no listener of its own yet.
        GameSession game = new GameSession(tmp.getRoot(), "login", 1,
                new AssetBitmapCache(RuntimeEnvironment.getApplication()), null);
        final GameField field = game.getPlayer().getCurrentField();
        game.setListener(new GameListener() {
            public void onOpenBestiary(GameSession s) {}
            public void onDungeonEntered(Dungeon d, int floor) {}
            // Records whether the new location is the player's starting field and whether the
            // player is inside it.
            public void onLocationChanged(GameField l, boolean inside) { calls.add((l == field) + " " + inside); }
            public void onOpenItems() {}
            public void onOpenStatus() {}
            public void onOpenSkills() {}
            public void onReview() {}
        });
        // No event, because the constructor already shows this location.
        game.enterPlayerLocation(); // already shown since the constructor
        // Before start() there is no town, so returning to town moves to null and outside, giving
        // "false false"; the second call changes nothing and fires nothing.
        game.returnToTown();        // no town before start(): null, outside
        game.returnToTown();
        // Re-entering fires "true true" once; the repeat call fires nothing.
        game.enterPlayerLocation();
        game.enterPlayerLocation();
        assertEquals(Arrays.asList("false false", "true true"), calls);
        assertEquals(field, game.getLocation());
    }
}
