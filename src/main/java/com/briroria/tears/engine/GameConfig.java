/*
 * Static, mutable settings read across the engine: mostly debug values that GameSession applies
 * only while debugMode is true, plus heroClassNames, a list of hero classes by name seeded with
 * Knight.
 */
package com.briroria.tears.engine;

import com.briroria.tears.engine.object.npc.hero.grade1.Knight;

import java.util.ArrayList;
import java.util.List;

/**
 * 게임 설정을 담는다.
 * 
 */
public class GameConfig
{
    public static boolean debugMode = false; // 디버그 모드 활성화
    public static String debugDungeonId = "dungeon_of_dragon";
    public static Integer debugLevel = 100;
    public static Integer debugFloor = 9;
    public static Integer debugTownLevel = 1;
    public static boolean debugStartInDungeon = true;
    public static boolean debugSkipIntro = false;
    public static Integer debugGold = 190;
    /**
     * In debug mode GameSession calls the matching resident increase method once per unit of each
     * count; null skips that kind.
     */
    public static Integer debugSpinebasherCount = 190;
    public static Integer debugArtistCount = 190;
    public static Integer debugMerchantCount = 190;
    public static Integer debugEngineerCount = 190;
    public static Integer debugGirlCount = 190;
    /**
     * 5000l * 10 = 50000. In debug mode it replaces the loaded gold.
     */
    public static Long debugStartGold = 5000l * 10;
    public static Long debugAether = 5000l * 10;

    public static int debugFloorCount = 6;

    // 동료 캐릭터 목록
    public static List<String> heroClassNames = new ArrayList<String>();
    static {
        // Entries are full class names, the form initHeroes loads with Class.forName and a public
        // GameSession constructor.
        heroClassNames.add(Knight.class.getName());
    }

    public static int debugVersion = 1;
    public static boolean debugSkipSave = false;
    public static int debugDisposition = 0;
    public static int debugSkillLevel = 0;
    public static Integer debugSkillPoints = null;
    public static boolean resetSaveOnStart = false;
    public static boolean alwaysAttackOn = false;
}
