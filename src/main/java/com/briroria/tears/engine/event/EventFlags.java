/*
 * Serializable set of public boolean flags that all start false, grouped into skill-master
 * unlocks, dungeon guide progress, bosses met, bosses defeated and game over. Events creates one
 * instance and returns it from getFlags, and callers read and write the fields directly.
 */
package com.briroria.tears.engine.event;

import java.io.Serializable;

public class EventFlags implements Serializable {

    /**
     * Keeping this fixed lets objects saved before a flag existed still deserialize. The new field
     * then holds the default false, which matches every initializer here.
     */
    private static final long serialVersionUID = 1L;

    // 스킬 마스터 가능 여부.
    public boolean skillPsychicWaveMasterable = false;
    public boolean skillHardRushMasterable = false;
    public boolean skillHidingMasterable = false;
    public boolean skillCoveringFireMasterable = false;
    public boolean skillDeadRunMasterable = false;
    public boolean skillTimebombMasterable = false;
    public boolean skillAegisMasterable = false;
    public boolean skillBehindSeizingMasterable = false;
    public boolean skillHellFireMasterable = false;
    public boolean skillSummonsMasterable = false;
    public boolean skillInvisibilityDetectionMasterable = false;

    // 던전 가이드 진행 가능 여부.
    public boolean dungeonGuidanceProcessable5 = false;

    // 만난 보스.
    public boolean meetBossLass = false;
    public boolean meetBossKingCaveRhino = false;
    public boolean meetBossMist = false;
    public boolean meetBossVampire = false;
    public boolean meetBossBlaster = false;
    public boolean meetBossKali = false;

    // 처치한 보스.
    public boolean depeatBossPromena = false;

    // 게임오버 플래그.
    public boolean gameOver = false;
}
