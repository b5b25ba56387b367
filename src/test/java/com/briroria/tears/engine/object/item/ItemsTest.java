/*
 * Starts a game session on the real assets and uses its item service and player to check the items
 * the code refers to by name. It then covers using, wearing, enhancing and dropping them. Blessing
 * is set to 0 or -1 by hand wherever an outcome depends on it.
 */
package com.briroria.tears.engine.object.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briroria.tears.AssetBitmapCache;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.effect.equipable.EqAttackEnhanceEffect;
import com.briroria.tears.engine.object.item.protector.Shield;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.item.weapon.Weapon;
import com.briroria.tears.engine.object.player.Equiped;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** items.xml's named items, and using, wearing, enhancing and dropping them. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private GameSession game;
    private ItemService items;
    private PlayerCharacter player;

    @Before
    public void setUp() {
        // Sets up the app environment before the session reads assets or text.
        AppEnvironment.initEnvironment(RuntimeEnvironment.getApplication());
        game = new GameSession(tmp.getRoot(), "login", 1, new AssetBitmapCache(RuntimeEnvironment.getApplication()), null);
        game.start(null, null);
        items = game.getItemService();
        player = game.getPlayer();
    }

    @Test
    public void everyItemTheCodeNamesExists() {
        // Each name the game code uses must build an item. The name is the assertion's message, so
        // a failure says which item is missing.
        for (String name : new String[] {"약한가죽갑옷", "약한나무방패", "저급채찍", "축복스크롤", "매직포탈스크롤", "해독포션",
                "텔레포트스크롤", "감정스크롤", "힐링포션_특", "마력회복포션_특", "작은깨달음의책", "큰깨달음의책", "다인슬라이프", "바리사다"}) {
            assertNotNull(name, items.newItem(name).getName());
        }
        // The necklace's name is the localized message looked up by its key.
        assertEquals(Message.instance().lookupMessage("천사의목걸이"), ((Trinket) items.newItem("천사의목걸이")).getName());
        // Arguments 3 and 1 still have to give an equipable item.
        assertTrue(items.newRandomEquipableItemWithRandomEffects(3, 1) instanceof EquipableItem);
    }

    @Test
    public void usingAnItemSpendsItAndAppliesItsEffect() {
        Item potion = items.newItem("힐링포션_특");
        Item book = items.newItem("큰깨달음의책");
        // A neutral blessing, so the potion gives its plain effect.
        potion.setBless(0);
        player.obtainItem(game, potion);
        // From 1 HP the special healing potion brings the player up to his maximum.
        player.setHitPoint(1);
        player.consumeItem((ConsumableItem) potion, game);
        assertEquals(player.getMaxHitPoint(), player.getHitPoint(), 0f);
        // Using the potion also takes it out of the inventory.
        assertFalse(player.getInventory().getAllItems().contains(potion));
        int points = player.getSkills().getUsableSkillPoint();
        book.setBless(0);
        // The book was never obtained, yet using it still adds exactly 3 usable skill points.
        player.consumeItem((ConsumableItem) book, game);
        assertEquals(points + 3, player.getSkills().getUsableSkillPoint());
    }

    @Test
    public void aCursedItemCannotBeTakenOff() {
        Equiped equipment = player.getEquipment();
        Shield worn = equipment.getShield();
        // A neutral shield can be toggled off.
        worn.setBless(0);
        equipment.toggle(game, player, worn);
        assertFalse(equipment.isShieldEquiped());
        Shield cursed = (Shield) items.newItem("약한나무방패");
        // A blessing of -1 curses it.
        cursed.setBless(-1);
        equipment.equip(game, player, cursed);
        // Neither toggling it nor equipping another shield takes the cursed one off.
        equipment.toggle(game, player, cursed);
        assertTrue(equipment.isEquiped(cursed));
        equipment.equip(game, player, worn);
        assertTrue(equipment.isEquiped(cursed));
    }

    @Test
    public void enhancingAddsOneEffectAndNoAttackToAShield() {
        Weapon sword = (Weapon) items.newItem("강철검");
        // One effect is added per count: 1 on the sword gives 1, and 60 on the shield gives 60.
        items.addRandomEffectsToItem(sword, 1);
        assertEquals(1, sword.getEffectCount());
        Shield shield = (Shield) items.newItem("약한나무방패");
        items.addRandomEffectsToItem(shield, 60);
        assertEquals(60, shield.getEffectCount());
        // However many are added, a shield gets no attack enhancement.
        for (Object effect : shield.getEffects()) {
            assertFalse(effect instanceof EqAttackEnhanceEffect);
        }
    }

    @Test
    public void droppingTheLastItemOfAKindRemovesItsGroup() {
        Items inventory = player.getInventory();
        // getAllItemList counts groups of one kind, while getAllItems counts single items.
        int groups = inventory.getAllItemList().size();
        Item necklace = items.newItem("천사의목걸이");
        // A necklace of a kind not yet held opens one new group, and removing it closes that group
        // again.
        inventory.put(necklace);
        assertEquals(groups + 1, inventory.getAllItemList().size());
        inventory.remove(necklace);
        assertEquals(groups, inventory.getAllItemList().size());
        assertFalse(inventory.getAllItems().contains(necklace));
    }
}
