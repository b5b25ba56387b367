/*
 * Drives the in-game panels under Robolectric on a 1000dp-tall screen. Each test gets a fresh hero
 * from GameDriver, opens overlays by tapping where Layout2 places a button or by clicking panel
 * tabs, acts through the views, then checks the PlayerCharacter's inventory, equipment, skills and
 * stats. Local helpers open the item panel, click an entry in an item row's span menu, read the
 * value beside a status label, and look for a message in the log view.
 */
package com.briroria.tears.jobs;

import static com.briroria.tears.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.briroria.tears.GameDriver;
import com.briroria.tears.R;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.view.*;
import com.briroria.tears.androidplatform.ui.view.panel.TabbedPanelLayout;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.*;
import com.briroria.tears.engine.object.npc.monster.Bear;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.player.skill.*;
import com.briroria.tears.engine.settings.Layout2;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


/** The item, status and skill panels, stat allocation, the skill button, the ad banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PanelJobsTest {
    private TearsMainActivity activity;
    private GameSession game;
    private PlayerCharacter hero;

    @Before
    public void newHero() {
        // Each test starts from its own driver and hero; the three fields stay set for that test
        // only.
        activity = new GameDriver().newHero().get();
        game = game(activity);
        hero = game.getPlayer();
    }

    private void openItems() {
        // The tabbed panel that opens here also holds the status and skill tabs.
        tap(activity, Layout2::itemButtonBounds);
        waitFor(() -> activity.topOverlay() instanceof TabbedPanelLayout);
    }

    /** Opens the item's row menu and taps its entry. */
    private void itemMenu(Item item, int entry) {
        // Climbs from the name's TextView to the ctnrInner container, whose click shows the row's
        // menu; that menu's first child is a TextView whose entries are ClickableSpans.
        View row = find(activity.topOverlay(), item.getKnownName());
        while (row.getId() != com.briroria.tearsfull.R.id.ctnrInner) row = (View) row.getParent();
        row.performClick();
        TextView menu = (TextView) ((ViewGroup) ((View) row.getParent()).findViewById(com.briroria.tearsfull.R.id.menu)).getChildAt(0);
        Spanned text = (Spanned) menu.getText();
        // An entry matches only if the text its span covers equals the resource string exactly;
        // with no match the test fails.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(activity.getString(entry))) {
                span.onClick(menu);
                idle();
                return;
            }
        }
        fail("no entry " + activity.getString(entry));
    }

    private boolean logged(int resId) {
        // Reads the log view's stored messages, so a message is found after its toast is gone.
        return find(activity.getWindow().getDecorView(), MessageLogView.class).getMessages().contains(activity.getString(resId));
    }

    @After
    public void end() {
        GameDriver.stopGames();
    }

    @Test
    public void itemPanelUsesEquipsEnhancesAndDrops() {
        Items inventory = hero.getInventory();
        for (Item item : inventory.getAllItems()) {
            item.setBless(0);
            inventory.remove(item);
        }
        // Three known items: a potion from newItem, a sword with rarity 2 and a shield with bless
        // -1, the latter two built with newItemWithIdentify.
        Item potion = game.getItemService().newItem("힐링포션_특");
        EquipableItem sword = (EquipableItem) game.getItemService().newItemWithIdentify("강철검");
        EquipableItem shield = (EquipableItem) game.getItemService().newItemWithIdentify("약한나무방패");
        potion.setBless(0);
        sword.setBless(0);
        sword.setRarity(2);
        shield.setBless(-1);
        inventory.put(potion);
        inventory.put(sword);
        inventory.put(shield);
        // One hit point and no aether, so the potion's healing and the enhancement refusal both
        // show.
        hero.setHitPoint(1);
        hero.reduceAether(hero.getAether());

        openItems();
        // Using the potion closes the panel, restores full hit points and consumes it, so the
        // panel is opened again.
        itemMenu(potion, R.string.사용);
        assertFalse(activity.hasOverlay());
        assertEquals(hero.getMaxHitPoint(), hero.getHitPoint(), 0f);
        assertFalse(inventory.getAllItems().contains(potion));

        // the first enhancement costs 5 aether: refused with none, then paid
        openItems();
        itemMenu(sword, R.string.강화);
        // The refusal names a cost of 5 and leaves the sword without effects; adding exactly 5
        // aether lets the next try succeed and leaves 0.
        waitFor(() -> find(activity.topOverlay(), activity.getString(R.string.이장비를강화하기위해서x에테르가필요합니다, 5)) != null);
        assertEquals(0, sword.getEffectCount());
        click(activity.topOverlay(), activity.getString(R.string.닫기));
        hero.addAether(5);
        openItems();
        itemMenu(sword, R.string.강화);
        assertEquals(1, sword.getEffectCount());
        assertEquals(0, hero.getAether());

        // No reopening here: after enhancing, equipping and unequipping, the panel is still the
        // top overlay.
        itemMenu(sword, R.string.장비);
        assertTrue(hero.getEquipment().isEquiped(sword));
        itemMenu(sword, R.string.장비해제);
        assertFalse(hero.getEquipment().isEquiped(sword));
        // a cursed shield stays on, and worn gear is not dropped
        itemMenu(shield, R.string.장비);
        itemMenu(shield, R.string.장비해제);
        itemMenu(shield, R.string.버리기);
        assertTrue(hero.getEquipment().isEquiped(shield));
        assertTrue(inventory.getAllItems().contains(shield));
        // The refusal can reach the log a moment later, hence waitFor.
        waitFor(() -> logged(R.string.장비하고있는아이템은버릴수없습니다));
        itemMenu(sword, R.string.버리기);
        assertFalse(inventory.getAllItems().contains(sword));
    }

    /** The value beside the status panel's label. */
    private String figure(int label) {
        // The label must be the first child of its row and the value the second.
        TextView name = find(activity.topOverlay(), TextView.class, activity.getString(label));
        return ((TextView) ((ViewGroup) name.getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void statusSkillAndStatPanelsShowAndSpendPoints() {
        // 7 aether and one skill point give a value to display and a point to spend.
        hero.addAether(7);
        hero.getSkills().adjustUsableSkillPoint(1);
        openItems();
        click(activity.topOverlay(), activity.getString(R.string.상태));
        assertEquals("" + hero.getAether(), figure(R.string.에테르));
        assertEquals("" + hero.getStrength(), figure(R.string.힘));
        // Hit points are shown truncated to ints as "current / max".
        assertEquals((int) hero.getHitPoint() + " / " + (int) hero.getMaxHitPoint(), figure(R.string.히트포인트));

        // a tap on a skill's row spends the point on it
        click(activity.topOverlay(), activity.getString(R.string.스킬));
        Skill skill = hero.getSkills().criticalAttack;
        int level = skill.currentLevel;
        View row = find(activity.topOverlay(), skill.title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        assertEquals(level + 1, skill.currentLevel);
        assertNotNull(find(activity.topOverlay(), activity.getString(R.string.남은스킬포인트_1_, 0)));

        // a kill in a dungeon raises the level; after its notice the stat overlay puts a point on strength
        Dungeon dungeon = game.getWorld().getDungeonOfSorrow();
        // The bear is already at 0 hit points and marked as hit by the hero; the hero is given
        // exactly one point less than the next level's price, so the kill's experience raises him
        // to next.
        hero.setCurrentField(dungeon);
        Bear bear = new Bear(game);
        bear.init(hero.getLevel());
        bear.setPositionFromTile(dungeon.getCurrentFloor().getEntrance().getTileFromPosition());
        bear.setLastAttackedFrom(hero);
        bear.setHitPoint(0);
        hero.gainExperience(GameFormulas.getLevelPrice(hero.getLevel() + 1) - 1 - hero.getExp(), game);
        int next = hero.getLevel() + 1;
        // The bear is added only after the experience is set.
        dungeon.addCreature(bear);
        // Closing the panel lets the game run; the level notice and then the stat overlay follow.
        click(activity.topOverlay(), activity.getString(R.string.닫기));
        waitFor(() -> find(activity.topOverlay(), activity.getString(R.string.레벨이올랐습니다_1_, next)) != null);
        click(activity.topOverlay(), activity.getString(R.string.닫기));
        waitFor(() -> find(activity.topOverlay(), StatAllocationView.class) != null);
        int points = hero.getStatusPoint(), strength = hero.getStrength();
        // + is looked up within the strength label's parent, since each stat row has its own +
        // button.
        find((View) find(activity.topOverlay(), TextView.class, activity.getString(R.string.힘)).getParent(), Button.class, "+").performClick();
        click(activity.topOverlay(), activity.getString(R.string.스테이터스적용));
        assertEquals(strength + 1, hero.getStrength());
        assertEquals(points - 1, hero.getStatusPoint());
        // Applying the point closes the overlay.
        assertFalse(activity.hasOverlay());
    }

    @Test
    public void skillButtonUsesTheActiveSkillOrRefusesForLackOfMp() {
        ActiveSkill skill = hero.getSkills().getEquiped();
        // With full magic points the tap starts the equipped skill's cool time and spends some
        // magic points.
        hero.setMagicPoint(hero.getMaxMagicPoint());
        tap(activity, Layout2::skillButtonBounds);
        waitFor(() -> skill.getRemainCoolTime(game) > 0);
        assertTrue(hero.getMagicPoint() < hero.getMaxMagicPoint());
        // the game drops a tap while the skill still moves the hero, and its tick regains magic points
        waitFor(() -> hero.getAction() == null);
        // Zeroed inside held because the game's tick regains magic points.
        held(activity, () -> hero.setMagicPoint(0));
        tap(activity, Layout2::skillButtonBounds);
        waitFor(() -> logged(R.string.매직포인트가부족합니다));
    }

    @Test
    @Config(qualifiers = "+w640dp") // a landscape screen, as the manifest asks
    public void bannerOffersTheFullVersionFromItsCloseButton() {
        // The banner is the first child of the content root's first child.
        ViewGroup banner = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(banner instanceof AdBannerView && banner.getChildAt(0) instanceof AdView);
        // the ad takes its banner size; the close image beside it is tapped where it is drawn
        View close = banner.getChildAt(1);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // Centre of the close image in window coordinates.
        float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
        // Down then up through the decor view, so the window's own dispatch finds the close image
        // at that spot.
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
        idle();
        // Two dialogs in turn: the first's positive button brings up the second, whose positive
        // button starts the store intent for the full version's package.
        for (int message : new int[] {R.string.광고를없애기위해서풀버전을구매해주세요, R.string.구글플레이스토어로이동하시겠습니까}) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("market://details?id=com.briroria.tearsfull", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
