/*
 * Holds the running state of one game, the player, heroes, gold, world, town and shown location,
 * and ties it to menus, saving and a GameListener. The constructor creates helpers and the player;
 * start() grants starting gear, builds the TownWorld and its town, picks the starting field,
 * overlays persisted values through applyLoadedState and runs onReady, so methods that touch world
 * or town need start() first. changeLocation tracks the shown field and whether the view is inside
 * it, and buildMenu derives menus from that. Saving goes two ways: SaveData snapshots via
 * createSaveData and load, and SaveManager values via saveProgress and applyLoadedState.
 */
package com.briroria.tears.engine;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.callback.Producer;
import com.lantafen.geometry.RectF2;
import com.lantafen.menu.Menu;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.render.DamageText;
import com.briroria.tears.engine.render.ScreenWipe;
import com.briroria.tears.engine.resource.ResourceLoader;
import com.briroria.tears.engine.event.EventFlags;
import com.briroria.tears.engine.event.Events;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.EmptyObject;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.item.EquipableItem;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.item.ItemService;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.town.Town;
import com.briroria.tears.engine.object.world.TownWorld;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.screen.ScreenManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameSession
{
    /**
     * addGold caps this at Layout2.maxGold and reduceGold floors it at 0.
     */
    private long gold;
    /**
     * Set by start(), so getScreenManager works only after start() has run.
     */
    private Producer<ScreenManager> callback;
    private TownWorld world;
    private Town town;
    /**
     * The field last passed to changeLocation, which can differ from the player's field returned
     * by getCurrentLocation.
     */
    private GameField currentLocation;
    /**
     * True when the view is inside currentLocation; isInside returns it, and buildMenu adds
     * location and action menus only then.
     */
    private boolean locationFlag;
    private GameListener listener;
    private RectF2 viewport;
    /**
     * Set at the end of start(), after onReady has run; while true, further start() calls return
     * at once.
     */
    private boolean started;

    // basic:
    private int versionCode;
    private ResourceLoader options;
    private AttackSound attackSound;

    // helpers:
    private DialogManager menuController;
    private ItemService itemService;
    private Events events;
    private SaveManager persistence;
    private SimpleDateFormat dateFormat;

    // containers:
    private PlayerCharacter player;
    /**
     * Every hero added here is also added to actors.
     */
    private List<Hero> heroes;
    /**
     * Holds the player first, then heroes in the order added; initHeroes rebuilds it from scratch.
     */
    private List<Battler> actors;

    /**
     * world and town stay null until start(). initHeroes(null) leaves actors holding only the
     * player. The EmptyObject keeps getCurrentField() non-null before start().
     */
    public GameSession(File basePath, String primaryKey, int versionCode, ResourceLoader settings, AttackSound attackSound) {
        this.versionCode = versionCode;
        options = settings;
        this.attackSound = attackSound;
        menuController = new DialogManager(this);
        itemService = new ItemService(this);
        events = new Events();
        persistence = new SaveManager(this, basePath, primaryKey);
        dateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm", Locale.getDefault());
        player = new PlayerCharacter(this);
        heroes = new ArrayList<Hero>();
        actors = new ArrayList<Battler>();
        initHeroes(null);
        player.setCurrentField(new EmptyObject(this));
    }

    /**
     * Switches the shown field and inside flag, then tells the old field (refresh), the new field
     * (sync) and the listener, in that order. Example: shown inside the town, returnToTown gives
     * locationChanged false and positionChanged true, so the town gets refresh(false, true) and
     * then sync(false, false).
     */
    private void changeLocation(GameField location, boolean inside) {
        final boolean locationChanged = (currentLocation != location);
        final boolean positionChanged = (locationFlag != inside);
        // When both field and flag are unchanged nobody is notified, so repeated calls with the
        // same arguments do nothing.
        if (!locationChanged && !positionChanged) {
            return;
        }
        // The old values are kept before overwriting because refresh needs the previous inside
        // flag.
        final GameField oldLocation = currentLocation;
        final boolean oldInside = locationFlag;
        currentLocation = location;
        locationFlag = inside;
        // Null before the first change, so the first call only syncs the new field.
        if (oldLocation != null) {
            oldLocation.refresh(locationChanged, oldInside);
        }
        if (location != null) {
            location.sync(locationChanged, inside);
        }
        if (listener != null) {
            listener.onLocationChanged(location, inside);
        }
    }

    /**
     * Shows the field the player currently stands in, viewed from inside.
     */
    public void enterPlayerLocation() {
        changeLocation(player.getCurrentField(), true);
    }

    /**
     * Shows the town viewed from outside; town is set by start().
     */
    public void returnToTown() {
        changeLocation(town, false);
    }

    /**
     * Needs world, so call only after start(). Dungeon keys are written only when the player's
     * dungeon is the same object that world.getDungeonOfSorrow() returns. When they are absent,
     * load() skips the portal restore.
     */
    public SaveData createSaveData() {
        SaveData output = new SaveData();
        output.setData("itemService", itemService);
        output.setData("events", events);
        // The world and player are stored as their own save forms; load hands them back through
        // world.restore and player.loadState.
        output.setData("world", world.toSaveData());
        output.setData("player", player.saveState());
        if (player.getCurrentField() instanceof Dungeon) {
            Dungeon dungeon = (Dungeon) player.getCurrentField();
            if (dungeon == world.getDungeonOfSorrow()) {
                output.setData("player.dungeon", dungeon.getId());
                // load passes this index to setPortalFloor of the dungeon found by the stored id.
                output.setData("player.dungeon.floorIndex", dungeon.getCurrentFloor().getFloorIndex());
            }
        }
        return output;
    }

    /**
     * 현재 위치에 따라
     * 플레이어가 할 수 있는 동작 메뉴를 만듭니다.
     * 
     * @return 플레이어가 할 수 있는 동작에 대한 메뉴 목록
     */
    public List<Menu> buildMenu() {
        // Menus are added in a fixed order: debug, location switch, actions, then the status menu,
        // which is always present.
        List<Menu> output = new ArrayList<Menu>();
        PlayerCharacter player = getPlayer();
        GameField playerLocation = getLocation();
        // This local holds the player's field and hides the currentLocation field; the branches
        // below compare it with town, world and Dungeon.
        GameField currentLocation = player.getCurrentField();

        // In debug mode the first menu has a single entry that calls world.resetTownAttackTimer.
        if (GameConfig.debugMode) {
            Menu debugMenu = new Menu("디버그");
            debugMenu.addItem(new MenuItem("마을침공 시뮬레이션", new Runnable() {
                @Override
                public void run() {
                    world.resetTownAttackTimer();
                }
            }));
            output.add(debugMenu);
        }

        // Location and action menus appear only when the view is inside; otherwise just the debug
        // and status menus are returned.
        if (isInside()) {
            // A switch back to the town view is offered unless the player already stands in the
            // town.
            if (currentLocation != town) {
                Menu locationMenu = new Menu(Message.instance().getString(R.string.전환));
                locationMenu.addItem(new MenuItem(Message.instance().getString(R.string.마을보기), new Runnable() {
                    @Override
                    public void run() {
                        returnToTown();
                    }
                }));
                output.add(locationMenu);
            }

            Menu buildMenu = new Menu(Message.instance().getString(R.string.동작));
            if (currentLocation == town) {
                // Build is offered only when findHitObject returns null for the player's tile.
                if (currentLocation.findHitObject(player) == null) {
                    buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.건설), new Runnable() {
                        @Override
                        public void run() {
                            getMenuController().showBuildMenu(getPlayer().getTileFromPosition());
                        }
                    }));
                }
                // The town level upgrade entry is offered in the town whatever is on the player's
                // tile.
                buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.마을레벨_업그레이드), new Runnable() {
                    @Override
                    public void run() {
                        town.askUpgradeLevel();
                    }
                }));
            } else if (currentLocation == world) {
                // In the world, the build and travel entries appear only when the player's tile
                // returns null from findHitObject.
                if (currentLocation.findHitObject(player) == null) {
                    buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.건설), new Runnable() {
                        @Override
                        public void run() {
                            getMenuController().showBuildMenu(getPlayer().getTileFromPosition());
                        }
                    }));
                    buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.x로이동, town.getTownName()), new Runnable() {
                        @Override
                        public void run() {
                            DirectionInput.begin(town.getPosition());
                        }
                    }));
                    // One travel entry per dungeon in world.getDungeons(); loadConfig runs on each
                    // dungeon while the menu is built, before its name is read for the label.
                    for (Dungeon dungeon : world.getDungeons()) {
                        dungeon.loadConfig();
                        buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.x로이동, dungeon.getDungeonName()), new Runnable() {
                            @Override
                            public void run() {
                                DirectionInput.begin(dungeon.getPosition());
                            }
                        }));
                    }
                }
            } else if (currentLocation instanceof Dungeon) {
                buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.캠핑), new Runnable() {
                    @Override
                    public void run() {
                        // The monster check runs when the entry is chosen, against the dungeon
                        // that was the player's field when the menu was built.
                        if (((Dungeon) currentLocation).getCurrentFloor().hasMonsters()) {
                            getMenuController().showText(Message.instance().getString(R.string.주변에적이있어서캠핑할수없습니다));
                        } else {
                            final PlayerCharacter playerRef = getPlayer();
                            // The wipe is added to that captured dungeon; its second Runnable adds
                            // the text to whatever field the player is on when it runs.
                            currentLocation.addEffect(new ScreenWipe(GameSession.this, 0xFF000000, 3 * 1000, new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    playerRef.getCurrentField().addEffect(new DamageText(playerRef, Message.instance().getString(R.string.피로가좀풀리는군), 0xFF, 0xFF, 0xFF, false, false, false));
                                }
                            }));
                            // cureEnergy runs right after the wipe is added, not from either of
                            // its callbacks.
                            playerRef.cureEnergy();
                        }
                    }
                }));
                // The send-back entry is listed only if at least one hero has hit points above 0.
                boolean canReturn = false;
                for (Hero each : getHeroes()) {
                    if (each.getHitPoint() > 0) {
                        canReturn = true;
                        break;
                    }
                }
                if (canReturn) {
                    buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.동료돌려보내기), new Runnable() {
                        @Override
                        public void run() {
                            // 죽지않은 동료를 돌려보낸다.
                            for (Hero each : getHeroes()) {
                                if (each.getHitPoint() > 0) {
                                    // Sending a hero back means setting its hit points to 0;
                                    // heroes already at 0 or below are left as they are.
                                    each.setHitPoint(0);
                                }
                            }
                        }
                    }));
                }
                buildMenu.addItem(new MenuItem(Message.instance().getString(R.string.던전나가기), new Runnable() {
                    @Override
                    public void run() {
                        // Debug mode leaves through enterPortal without any scroll; otherwise
                        // useScroll must return true for the magic portal scroll, and a false
                        // return shows a message that the player has none.
                        if (GameConfig.debugMode) {
                            ((Dungeon) currentLocation).enterPortal();
                        } else if (!player.useScroll(Message.instance().getString(R.string.매직포탈스크롤), GameSession.this)) {
                            getMenuController().showText(Message.instance().getString(R.string.매직포탈스크롤을가지고있지않습니다));
                        }
                    }
                }));
            }
            // An empty action menu is dropped, for example in the world when findHitObject finds
            // something on the player's tile.
            if (buildMenu.getItemCount() > 0) {
                output.add(buildMenu);
            }
        }

        Menu statusMenu = new Menu(Message.instance().getString(R.string.메뉴));
        statusMenu.addItem(new MenuItem(Message.instance().getString(R.string.아이템), new Runnable() {
            @Override
            public void run() {
                openItems();
            }
        }));
        statusMenu.addItem(new MenuItem(Message.instance().getString(R.string.상태), new Runnable() {
            @Override
            public void run() {
                openStatus();
            }
        }));
        statusMenu.addItem(new MenuItem(Message.instance().getString(R.string.스킬), new Runnable() {
            @Override
            public void run() {
                openSkills();
            }
        }));
        statusMenu.addItem(new MenuItem(Message.instance().getString(R.string.몬스터도감), new Runnable() {
            @Override
            public void run() {
                openBestiary();
            }
        }));
        statusMenu.addItem(new MenuItem(Message.instance().getString(R.string.리뷰쓰기), new Runnable() {
            @Override
            public void run() {
                listener.onReview();
            }
        }));
        output.add(statusMenu);
        return output;
    }

    /**
     * Each call asks the producer stored by start() for the ScreenManager.
     */
    public ScreenManager getScreenManager() {
        return callback.get();
    }

    /**
     * Stores the new size and passes it to the player's current field through shift when there is
     * one.
     */
    public void setViewport(float width, float height) {
        viewport = new RectF2(0, 0, width, height);
        if (player != null) {
            GameField current = player.getCurrentField();
            if (current != null) {
                current.shift(width, height);
            }
        }
    }

    public void setGold(long gold) {
        if (gold < Long.MIN_VALUE || gold > Long.MAX_VALUE) {
            return;
        }
        // Unlike addGold and reduceGold, this stores the value without clamping to 0 or
        // Layout2.maxGold.
        this.gold = gold;
    }

    /**
     * The three EquipableItem casts need newItem to return equipable items for those names, or a
     * ClassCastException is thrown.
     */
    public void start(Producer<ScreenManager> callback, final Runnable onReady) {
        // A completed start() makes later calls do nothing.
        if (started) {
            return;
        }
        this.callback = callback;

        // 시작아이템 지급
        EquipableItem item = (EquipableItem) itemService.newItem("약한가죽갑옷");
        // Each starting armor, shield and weapon is added to the inventory and then equipped; the
        // three consumables are identified before being added.
        player.addItem(this, item, false);
        player.getEquipment().equip(this, player, item, false);
        item = (EquipableItem) itemService.newItem("약한나무방패");
        player.addItem(this, item, false);
        player.getEquipment().equip(this, player, item, false);
        item = (EquipableItem) itemService.newItem("저급채찍");
        player.addItem(this, item, false);
        player.getEquipment().equip(this, player, item, false);
        player.addItem(this, itemService.newItem("축복스크롤").identify(), false);
        player.addItem(this, itemService.newItem("매직포탈스크롤").identify(), false);
        player.addItem(this, itemService.newItem("해독포션").identify(), false);

        // The world must exist before the town lookup, the dungeon start and applyLoadedState,
        // which all read it.
        this.world = new TownWorld(this);
        // The player's field is set to the world here and may be replaced by a dungeon below.
        player.setCurrentField(world);
        this.town = this.world.getTown();
        this.town.loadTownFile();

        // Debug mode adds three items from newRandomEquipableItemWithRandomEffects(3, 0), one
        // named item, and residents per the GameConfig counts.
        if (GameConfig.debugMode) {
            Item debugWeapon = itemService.newRandomEquipableItemWithRandomEffects(3, 0);
            player.obtainItem(this, debugWeapon);
            debugWeapon = itemService.newRandomEquipableItemWithRandomEffects(3, 0);
            player.obtainItem(this, debugWeapon);
            debugWeapon = itemService.newRandomEquipableItemWithRandomEffects(3, 0);
            player.obtainItem(this, debugWeapon);
            debugWeapon = itemService.newItemWithIdentify("다인슬라이프");
            player.obtainItem(this, debugWeapon);

            if (GameConfig.debugSpinebasherCount != null) {
                for (int i = 0; i < GameConfig.debugSpinebasherCount; ++i) {
                    town.getTownState().increaseResidentSpinebasher();
                }
            }
            if (GameConfig.debugArtistCount != null) {
                for (int i = 0; i < GameConfig.debugArtistCount; ++i) {
                    town.getTownState().increaseResidentArtist();
                }
            }
            if (GameConfig.debugEngineerCount != null) {
                for (int i = 0; i < GameConfig.debugEngineerCount; ++i) {
                    town.getTownState().increaseResidentEngineer();
                }
            }
            if (GameConfig.debugMerchantCount != null) {
                for (int i = 0; i < GameConfig.debugMerchantCount; ++i) {
                    town.getTownState().increaseResidentMerchant();
                }
            }
            if (GameConfig.debugGirlCount != null) {
                for (int i = 0; i < GameConfig.debugGirlCount; ++i) {
                    town.getTownState().increaseResidentGirl();
                }
            }
        }

        // A dungeon start happens in debug mode with debugStartInDungeon, or whenever
        // Layout2.startInDungeon is true.
        if ((GameConfig.debugMode && GameConfig.debugStartInDungeon) || Layout2.startInDungeon) {
            // debugStartInDungeon : 디버그 옵션 : 시작시 지하감옥에서 시작한다.
            Dungeon dungeon = world.findDungeon("dungeon_of_sorrow");
            // In debug mode the id from GameConfig replaces dungeon_of_sorrow; findDungeon must
            // return a dungeon for it, since its tile is read next.
            if (GameConfig.debugMode) {
                dungeon = world.findDungeon(GameConfig.debugDungeonId);
            }
            // The player takes the dungeon's own tile position before the field is switched to it.
            player.setPositionFromTile(dungeon.getTileFromPosition());
            player.setCurrentField(dungeon);

            if (GameConfig.debugMode && GameConfig.debugFloor != null) {
                // debugFloor is handed to moveToFloorFromHere; null skips the floor move.
                dungeon.moveToFloorFromHere(GameConfig.debugFloor);
            }
        } else {
            // Without a dungeon start the player begins at the world's spawn tile.
            player.setPositionFromTile(world.getSpawnTile());
            player.setCurrentField(world);
        }

        // Persisted boss flags, resident counts, gold and town data are applied here, after town
        // has been set above.
        applyLoadedState();

        // 소녀카운트를 1로 초기화
        if (getTown().getTownState().getResidentGirlCount() < 1) {
            getTown().getTownState().setResidentGirlCount(1);
        }

        // onReady runs before started is set, so isStarted() is still false inside it.
        if (onReady != null) {
            onReady.run();
        }
        this.started = true;
    }

    /**
     * itemService and events are replaced by the loaded objects, so references taken earlier from
     * getItemService or getEvents still point at the old ones. world and player are restored in
     * place, so start() must have built the world first.
     */
    public void load(SaveData data) {
        this.itemService = data.getData("itemService");
        this.events = data.getData("events");
        this.world.restore(data.getData("world"));
        this.player.loadState(data.getData("player"));
        String dungeonId = data.getData("player.dungeon");
        if (Checks.hasText(dungeonId)) {
            // The saved floor index becomes the portal floor of the dungeon with the saved id.
            world.findDungeon(dungeonId).setPortalFloor(data.<Integer> getData("player.dungeon.floorIndex"));
        }
    }

    /**
     * Only one listener is held; a new one replaces the previous.
     */
    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards a floor change as onDungeonEntered; with no listener nothing happens.
     */
    public void onFloorChanged(Dungeon dungeon, int floor) {
        if (listener != null) {
            listener.onDungeonEntered(dungeon, floor);
        }
    }

    /**
     * Adds to both lists so heroes and actors stay in step.
     */
    public void addHero(Hero hero) {
        heroes.add(hero);
        actors.add(hero);
    }

    /**
     * Clears both lists, puts the player back as the first actor, then creates each hero by
     * reflection through a public constructor taking a GameSession. Each hero is set to the
     * player's current level through init and updateStatusForLevel. A name that fails to load,
     * construct or cast is logged and skipped, so the party can be smaller than the list; null or
     * an empty list leaves only the player.
     */
    public void initHeroes(List<String> heroClassNames) {
        heroes.clear();
        actors.clear();
        actors.add(player);
        if (Checks.isNotEmpty(heroClassNames)) {
            Class<?> sourceClass;
            Constructor<?> constructor;
            for (String className : heroClassNames) {
                try {
                    sourceClass = Class.forName(className);
                    constructor = sourceClass.getConstructor(GameSession.class);
                    Hero hero = (Hero) constructor.newInstance(this);
                    int level = player.getLevel();
                    hero.init(level);
                    hero.updateStatusForLevel(level);
                    addHero(hero);
                } catch (Exception ex) {
                    ErrorLog.log(ex);
                }
            }
        }
    }

    public PlayerCharacter getPlayer() {
        return player;
    }

    public void addGold(long value) {
        // Compares against maxGold - value rather than gold + value, so a large value
        // cannot overflow. Example: max 100, gold 90, value 20: 80 < 90, so the result is 100.
        if (Layout2.maxGold - value < gold) {
            gold = Layout2.maxGold;
        } else {
            gold += value;
        }
    }

    /**
     * Returns the live list held by the session, so changes to it change the party.
     */
    public List<Hero> getHeroes() {
        return heroes;
    }

    /**
     * Subtracts, then clamps at 0. Example: gold 30 and value 50 give -20, which is stored as 0.
     */
    public void reduceGold(long value) {
        this.gold -= value;
        if (gold < 0) {
            gold = 0;
        }
    }

    /**
     * Returns the live list with the player first.
     */
    public List<Battler> getActors() {
        return actors;
    }

    public boolean isStarted() {
        return started;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Resident counts come only from the town held in town, while the "towns" save covers every
     * town in world.getTowns(), each under "town." plus its id.
     */
    public void saveProgress() {
        // applyLoadedState reads the gold back from persistence.
        persistence.setGold(getGold());
        persistence.setSpinebasherCount(town.getTownState().getResidentSpinebasherCount());
        persistence.setArtistCount(town.getTownState().getResidentArtistCount());
        persistence.setGirlCount(town.getTownState().getResidentGirlCount());
        persistence.setMerchantCount(town.getTownState().getResidentMerchantCount());
        persistence.setEngineerCount(town.getTownState().getResidentEngineerCount());
        SaveData output = new SaveData();

        // This key format must match the lookup in applyLoadedState.
        for (Town each : world.getTowns()) {
            output.setData("town." + each.getId(), each.toSaveData());
        }
        persistence.writeSave("towns", output);
    }

    /**
     * Copies the boss-meeting flags into the event flags, the resident counts into the town and
     * the gold through setGold, then loads each town's data when a "towns" save exists.
     */
    public void applyLoadedState() {
        // Needs town. Boss flags, resident counts and gold are all overwritten from
        // persistence.
        EventFlags events = getEvents().getFlags();
        events.meetBossLass = persistence.isMeetBossLass();
        events.meetBossKingCaveRhino = persistence.isMeetBossKingCaveRhino();
        events.meetBossMist = persistence.isMeetBossMist();
        events.meetBossVampire = persistence.isMeetBossVampire();
        events.meetBossBlaster = persistence.isMeetBossBlaster();
        events.meetBossKali = persistence.isMeetBossKali();

        town.getTownState().setResidentSpinebasherCount(persistence.getSpinebasherCount());
        town.getTownState().setResidentArtistCount(persistence.getArtistCount());
        town.getTownState().setResidentGirlCount(persistence.getGirlCount());
        town.getTownState().setResidentMerchantCount(persistence.getMerchantCount());
        town.getTownState().setResidentEngineerCount(persistence.getEngineerCount());

        setGold(persistence.getGold());
        // With no "towns" save all towns keep their current state; a town with no entry under its
        // key keeps its state too.
        SaveData output = persistence.readSave("towns");
        if (output != null) {
            for (Town each : world.getTowns()) {
                SaveData saved = output.getData("town." + each.getId());
                if (saved != null) {
                    each.loadFromSaveData(saved);
                }
            }
        }

        // Debug시 체크
        if (GameConfig.debugMode) {
            if (GameConfig.debugStartGold != null) {
                // Replaces the loaded gold.
                setGold(GameConfig.debugStartGold);
            }
            if (GameConfig.debugAether != null) {
                // Aether is set on the player only when debugAether is not null.
                getPlayer().setAether(GameConfig.debugAether);
            }
            // These increases run after the counts were set from persistence, so they build on the
            // loaded values.
            if (GameConfig.debugSpinebasherCount != null) {
                for (int i = 0; i < GameConfig.debugSpinebasherCount; ++i) {
                    town.getTownState().increaseResidentSpinebasher();
                }
            }
            if (GameConfig.debugArtistCount != null) {
                for (int i = 0; i < GameConfig.debugArtistCount; ++i) {
                    town.getTownState().increaseResidentArtist();
                }
            }
            if (GameConfig.debugEngineerCount != null) {
                for (int i = 0; i < GameConfig.debugEngineerCount; ++i) {
                    town.getTownState().increaseResidentEngineer();
                }
            }
            if (GameConfig.debugMerchantCount != null) {
                for (int i = 0; i < GameConfig.debugMerchantCount; ++i) {
                    town.getTownState().increaseResidentMerchant();
                }
            }
            if (GameConfig.debugGirlCount != null) {
                for (int i = 0; i < GameConfig.debugGirlCount; ++i) {
                    town.getTownState().increaseResidentGirl();
                }
            }
        }
    }

    /**
     * Returns a new RectF2 built from the stored viewport, or null before setViewport has been
     * called.
     */
    public RectF2 getViewport() {
        return viewport == null ? null : new RectF2(viewport);
    }

    public long now() {
        // Wall-clock milliseconds.
        return System.currentTimeMillis();
    }

    public Events getEvents() {
        return events;
    }

    public Town getTown() {
        return town;
    }

    public SaveManager getPersistence() {
        return persistence;
    }

    public ResourceLoader getOptions() {
        return options;
    }

    public ItemService getItemService() {
        return itemService;
    }

    public DialogManager getMenuController() {
        return menuController;
    }

    public AttackSound getAttackSound() {
        return attackSound;
    }

    public TownWorld getWorld() {
        return world;
    }

    public void openItems() {
        if (listener != null) {
            listener.onOpenItems();
        }
    }

    public void openStatus() {
        if (listener != null) {
            listener.onOpenStatus();
        }
    }

    public void openSkills() {
        if (listener != null) {
            listener.onOpenSkills();
        }
    }

    public void openBestiary() {
        if (listener != null) {
            listener.onOpenBestiary(this);
        }
    }

    public long getGold() {
        return gold;
    }

    /**
     * The inside flag from the last location change; false before any change.
     */
    public boolean isInside() {
        return locationFlag;
    }

    /**
     * The player's own field, which can differ from getLocation, the field last shown through
     * changeLocation.
     */
    public GameField getCurrentLocation() {
        return player == null ? null : player.getCurrentField();
    }

    public GameField getLocation() {
        return currentLocation;
    }
}
