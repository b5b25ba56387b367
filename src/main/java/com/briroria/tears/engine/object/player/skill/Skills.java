/*
 * Keeps one player's skill set: one instance of each active and passive skill, a pool of unspent
 * skill points and the active skill currently equipped. The active skills are built by their own
 * classes at field initialization. The constructor gives each passive skill its localized title,
 * description and level cap. getList assembles the skills offered to the player, and most active
 * skills and invisibility detection appear only when their event flags in the session are set.
 * masterSkill spends one point to raise one skill by a level.
 */
package com.briroria.tears.engine.object.player.skill;

import com.briroria.tears.R;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.event.EventFlags;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Skills implements Serializable {

    private static final long serialVersionUID = 1L;
    public ActiveSkill psychicWave = new PsychicWave();
    public ActiveSkill hardRush = new HardRush();
    public ActiveSkill hiding = new Hiding();
    public ActiveSkill coveringFire = new CoveringFire();
    public ActiveSkill deadRun = new DeadRun();
    public ActiveSkill timebomb = new Timebomb();
    public ActiveSkill aegis = new Aegis();
    public ActiveSkill behindSeizing = new BehindSeizing();
    public ActiveSkill hellFire = new HellFire();
    public ActiveSkill summons = new Summons();
    /**
     * Unlike the other passive skills, this one is created here at declaration; the constructor
     * only fills in its text and level cap.
     */
    public Skill keenInsight = new Skill();
    /**
     * The passive skills from here down stay null until the constructor creates them.
     */
    public Skill infraredSight;
    public Skill invisibilityDetection;
    public Skill quickRecovery;
    public Skill persistentRecovery;
    public Skill completeEvasion;
    public Skill ambush1;
    public Skill ambush2;
    public Skill vampireAttack;
    public Skill struggle;
    public Skill coward;
    public Skill criticalAttack;
    public Skill swordMasteryPower;
    public Skill swordMasteryForm;
    public Skill axeMasteryPower;
    public Skill axeMasteryForm;
    public Skill whipMasteryPower;
    public Skill whipMasteryForm;
    public Skill trapEvation;
    public Skill trapDissolution;
    public Skill equipmentExpert;
    public Skill antiPoison;
    public Skill magicShield;

    /**
     * Null until equip is called; only the reference is stored, so the equipped skill is whatever
     * object the caller passed in.
     */
    private ActiveSkill equiped;
    /**
     * Not created in the constructor; getSkillFirstAid builds it on first request, so read it only
     * through that method.
     */
    private Skill firstAid;

    /**
     * Points that masterSkill spends, changed from outside through adjustUsableSkillPoint.
     */
    private int usableSkillPoint;

    public Skills() {
        keenInsight.title = Message.instance().getString(R.string.예리한통찰);
        keenInsight.desc = Message.instance().getString(R.string.예리한통찰_설명);
        // maxLevel is the cap that masterSkill checks before raising currentLevel.
        keenInsight.maxLevel = 2;

        infraredSight = new Skill();
        infraredSight.title = Message.instance().getString(R.string.적외선시야);
        infraredSight.desc = Message.instance().getString(R.string.적외선시야_설명);
        infraredSight.maxLevel = 5;

        invisibilityDetection = new Skill();
        invisibilityDetection.title = Message.instance().getString(R.string.투명감지);
        invisibilityDetection.desc = Message.instance().getString(R.string.투명감지_설명);
        invisibilityDetection.maxLevel = 5;

        quickRecovery = new Skill();
        quickRecovery.title = Message.instance().getString(R.string.빠른회복);
        quickRecovery.desc = Message.instance().getString(R.string.빠른회복_설명);
        quickRecovery.maxLevel = 7;

        persistentRecovery = new Skill();
        persistentRecovery.title = Message.instance().getString(R.string.지속회복);
        persistentRecovery.desc = Message.instance().getString(R.string.지속회복_설명);
        persistentRecovery.maxLevel = 4;

        completeEvasion = new Skill();
        completeEvasion.title = Message.instance().getString(R.string.완전회피);
        completeEvasion.desc = Message.instance().getString(R.string.완전회피_설명);
        completeEvasion.maxLevel = 9;

        ambush1 = new Skill();
        ambush1.title = Message.instance().getString(R.string.기습1);
        ambush1.desc = Message.instance().getString(R.string.기습1_설명);
        ambush1.maxLevel = 9;

        ambush2 = new Skill();
        ambush2.title = Message.instance().getString(R.string.기습2);
        ambush2.desc = Message.instance().getString(R.string.기습2_설명);
        ambush2.maxLevel = 5;

        vampireAttack = new Skill();
        vampireAttack.title = Message.instance().getString(R.string.흡혈공격);
        vampireAttack.desc = Message.instance().getString(R.string.흡혈공격_설명);
        vampireAttack.maxLevel = 9;

        struggle = new Skill();
        struggle.title = Message.instance().getString(R.string.분투);
        struggle.desc = Message.instance().getString(R.string.분투_설명);
        struggle.maxLevel = 8;

        coward = new Skill();
        coward.title = Message.instance().getString(R.string.겁쟁이);
        coward.desc = Message.instance().getString(R.string.겁쟁이_설명);
        coward.maxLevel = 2;

        criticalAttack = new Skill();
        criticalAttack.title = Message.instance().getString(R.string.치명타);
        criticalAttack.desc = Message.instance().getString(R.string.치명타_설명);
        criticalAttack.maxLevel = 5;

        swordMasteryPower = new Skill();
        swordMasteryPower.title = Message.instance().getString(R.string.검술_기);
        swordMasteryPower.desc = Message.instance().getString(R.string.검술_기_설명);
        swordMasteryPower.maxLevel = 5;

        swordMasteryForm = new Skill();
        swordMasteryForm.title = Message.instance().getString(R.string.검술_형);
        swordMasteryForm.desc = Message.instance().getString(R.string.검술_형_설명);
        swordMasteryForm.maxLevel = 5;

        axeMasteryPower = new Skill();
        axeMasteryPower.title = Message.instance().getString(R.string.도끼술_기);
        axeMasteryPower.desc = Message.instance().getString(R.string.도끼술_기_설명);
        axeMasteryPower.maxLevel = 5;

        axeMasteryForm = new Skill();
        axeMasteryForm.title = Message.instance().getString(R.string.도끼술_형);
        axeMasteryForm.desc = Message.instance().getString(R.string.도끼술_형_설명);
        axeMasteryForm.maxLevel = 5;

        whipMasteryPower = new Skill();
        whipMasteryPower.title = Message.instance().getString(R.string.채찍술_기);
        whipMasteryPower.desc = Message.instance().getString(R.string.채찍술_기_설명);
        whipMasteryPower.maxLevel = 5;

        whipMasteryForm = new Skill();
        whipMasteryForm.title = Message.instance().getString(R.string.채찍술_형);
        whipMasteryForm.desc = Message.instance().getString(R.string.채찍술_형_설명);
        whipMasteryForm.maxLevel = 5;

        trapEvation = new Skill();
        trapEvation.title = Message.instance().getString(R.string.함정회피);
        trapEvation.desc = Message.instance().getString(R.string.함정회피_설명);
        trapEvation.maxLevel = 3;

        trapDissolution = new Skill();
        trapDissolution.title = Message.instance().getString(R.string.함정해체);
        trapDissolution.desc = Message.instance().getString(R.string.함정해체_설명);
        trapDissolution.maxLevel = 8;

        equipmentExpert = new Skill();
        equipmentExpert.title = Message.instance().getString(R.string.장비전문가);
        equipmentExpert.desc = Message.instance().getString(R.string.장비전문가_설명);
        equipmentExpert.maxLevel = 9;

        antiPoison = new Skill();
        antiPoison.title = Message.instance().getString(R.string.독내성);
        antiPoison.desc = Message.instance().getString(R.string.독내성_설명);
        antiPoison.maxLevel = 5;

        magicShield = new Skill();
        magicShield.title = Message.instance().getString(R.string.매직실드);
        magicShield.desc = Message.instance().getString(R.string.매직실드_설명);
        magicShield.maxLevel = 5;
    }

    /**
     * Adds amount without any bound, so a negative amount takes points away and the total can fall
     * below zero.
     */
    public void adjustUsableSkillPoint(int amount) {
        usableSkillPoint += amount;
    }

    /**
     * Replaces any previously equipped skill, and passing null clears it.
     */
    public void equip(ActiveSkill skill) {
        this.equiped = skill;
    }

    public ActiveSkill getEquiped() {
        return equiped;
    }

    /**
     * Builds a new list on each call, but it holds the same skill objects as this instance, so
     * leveling an entry changes this instance. Each active skill is included only when its
     * matching masterable flag is set. For example, with only skillHidingMasterable set, the list
     * starts with hiding, followed by the weapon mastery skills.
     */
    public List<Skill> getList(GameSession session) {
        List<Skill> list = new ArrayList<Skill>();
        final EventFlags flags = session.getEvents().getFlags();
        if (flags.skillPsychicWaveMasterable)
            list.add(psychicWave);
        if (flags.skillHardRushMasterable)
            list.add(hardRush);
        if (flags.skillHidingMasterable)
            list.add(hiding);
        if (flags.skillCoveringFireMasterable)
            list.add(coveringFire);
        if (flags.skillDeadRunMasterable)
            list.add(deadRun);
        if (flags.skillTimebombMasterable)
            list.add(timebomb);
        if (flags.skillAegisMasterable)
            list.add(aegis);
        if (flags.skillBehindSeizingMasterable)
            list.add(behindSeizing);
        if (flags.skillHellFireMasterable)
            list.add(hellFire);
        if (flags.skillSummonsMasterable)
            list.add(summons);

        // From here on every skill is listed regardless of event flags, in this fixed order,
        // except invisibility detection, which has its own flag.
        list.add(swordMasteryPower);
        list.add(swordMasteryForm);
        list.add(axeMasteryPower);
        list.add(axeMasteryForm);
        list.add(whipMasteryPower);
        list.add(whipMasteryForm);
        list.add(criticalAttack);
        list.add(vampireAttack);
        list.add(ambush1);
        list.add(ambush2);
        list.add(struggle);
        list.add(keenInsight);
        list.add(infraredSight);
        if (flags.skillInvisibilityDetectionMasterable)
            list.add(invisibilityDetection);
        // Goes through the getter rather than the field so the first aid skill exists before it is
        // added.
        list.add(getSkillFirstAid());
        list.add(quickRecovery);
        list.add(persistentRecovery);
        list.add(completeEvasion);
        list.add(coward);
        list.add(magicShield);
        list.add(trapEvation);
        list.add(trapDissolution);
        list.add(equipmentExpert);
        list.add(antiPoison);

        return list;
    }

    /**
     * Creates first aid with its text and a cap of 9 the first time it is asked for, then returns
     * that same object on every later call.
     */
    public Skill getSkillFirstAid() {
        if (this.firstAid == null) {
            firstAid = new Skill();
            firstAid.title = Message.instance().getString(R.string.응급치료);
            firstAid.desc = Message.instance().getString(R.string.응급치료_설명);
            firstAid.maxLevel = 9;
        }
        return firstAid;
    }

    public int getUsableSkillPoint() {
        return usableSkillPoint;
    }

    /**
     * Spends exactly one point and raises the level by one only when a point remains and the skill
     * is below its cap; otherwise it does nothing and reports nothing. With maxLevel 2, a skill at
     * level 1 moves to 2, and a second call leaves it at 2 with the points untouched.
     */
    public void masterSkill(Skill skill) {
        if (usableSkillPoint >= 1 && skill.currentLevel <= skill.maxLevel - 1) {
            usableSkillPoint--;
            skill.currentLevel++;
        }
    }
}
