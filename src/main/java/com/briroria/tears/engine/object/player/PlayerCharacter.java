/*
 * Models the battler the player controls. It holds aether, experience, status and skill points,
 * equipment, inventory and skills, and it scales the base battler's combat numbers by equipment,
 * skill levels and species. Combat hooks change this state: onAttack builds a timed combo that
 * grants temporary boosts and score, and onAttacked spends magic on a shield, wears equipment
 * through damageEquipment and may start bleeding. gainExperience raises the level and hands out
 * skill and status points. setPosition and setCurrentField keep the current field told of tile and
 * field changes. saveState and loadState store the persistent fields under fixed keys, with the
 * base battler's state nested inside.
 */
package com.briroria.tears.engine.object.player;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameConfig;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.SaveData;
import com.briroria.tears.engine.movement.ForwardMovement;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.StatAccessor;
import com.briroria.tears.engine.object.item.ConsumableItem;
import com.briroria.tears.engine.object.item.EquipableItem;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.item.Items;
import com.briroria.tears.engine.object.item.protector.Armor;
import com.briroria.tears.engine.object.item.protector.Shield;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.item.scroll.Scroll;
import com.briroria.tears.engine.object.item.weapon.Axe;
import com.briroria.tears.engine.object.item.weapon.Sword;
import com.briroria.tears.engine.object.item.weapon.Weapon;
import com.briroria.tears.engine.object.item.weapon.Whip;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.bullet.MagicalAura;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.object.player.skill.Aegis;
import com.briroria.tears.engine.object.player.skill.BehindSeizing;
import com.briroria.tears.engine.object.player.skill.CoveringFire;
import com.briroria.tears.engine.object.player.skill.DeadRun;
import com.briroria.tears.engine.object.player.skill.HardRush;
import com.briroria.tears.engine.object.player.skill.HellFire;
import com.briroria.tears.engine.object.player.skill.Hiding;
import com.briroria.tears.engine.object.player.skill.PsychicWave;
import com.briroria.tears.engine.object.player.skill.Skills;
import com.briroria.tears.engine.object.player.skill.Summons;
import com.briroria.tears.engine.object.player.skill.Timebomb;
import com.briroria.tears.engine.object.town.FountainOfInspiration;
import com.briroria.tears.engine.render.BurstEffects;
import com.briroria.tears.engine.render.ComboText;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.render.EffectFactory;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

/**
 * Species and disposition are small int codes. getSpeciesName names codes 0 to 5,
 * getDispositionName names codes 1 to 10, and the disposition also picks the current active skill
 * through getSkillByIndex.
 */
public class PlayerCharacter extends Battler implements StatAccessor {

    /**
     * A single character, measured once in the constructor so that drawAt can centre it on the
     * body.
     */
    private String avatarText = "@";
    private Rect textBounds;

    private Paint textPaint, bodyPaint, hidingPaint, outlinePaint;
    private Paint warningTextPaint;
    private GameField currentField;

    /**
     * addAether and reduceAether keep this within 0 to Long.MAX_VALUE, while setAether and
     * loadState assign it directly.
     */
    private long aether; // 에테르

    private Equiped equipment;
    private Items inventory;
    /**
     * Grows only while hits land within 833 units of session.now() of each other; onAttack and
     * resetComboIfIdle reset it.
     */
    private int comboCount;
    /**
     * This and the next two timestamps throttle the invoke and message calls to at most one per
     * 333 units of session.now().
     */
    private long lastWeaponAttackTime;
    private long lastArmorHitTime;
    private long lastShieldBlockTime;
    private long lastAttackTime;
    private Skills skills;
    /**
     * The last tile reported to the field; null until the first setPosition call.
     */
    private PointF tilePosition;
    private long exp;
    /**
     * Starts at 1, so the first skill index is current from the start.
     */
    private int disposition;
    private int species;

    /**
     * A new character starts with 6 unspent status points.
     */
    private int statusPoint;

    @Override
    public int getStatusPoint() {

        return statusPoint;
    }

    /**
     * Wears one equipped item after a hit; hp is the hit's share of max hit points, not an
     * absolute amount. Wear needs both the item's solidity below the attacker's breaker ratio
     * times that share and a roll below 10, whose lower bound is the equipmentExpert level.
     * Example: durability 3 with damaged at 2; one more wear makes it 3, so the item is taken off
     * and dropped from the inventory.
     */
    private void damageEquipment(GameSession session, EquipableItem equipable, Battler attacker, float hp, boolean showMessage) {
        // showMessage only gates onInvoked; the damage message further down shows whenever wear
        // happens.
        if (showMessage) {
            equipable.onInvoked(session, this, attacker);
        }

        if (equipable.getSolidity() < attacker.getProtectorBreakerRatio() * hp && RandomUtil.randomIntBetween(skills.equipmentExpert.currentLevel, 10) < 10) {
            equipable.setDamaged(equipable.getDamaged() + 1);
            // Reaching durability destroys the item. Below that, the player only gets a message
            // naming the item.
            if (equipable.getDamaged() >= equipable.getDurability()) {
                equipment.takeOff(session, this, equipable, true);
                inventory.remove(equipable);
            } else {
                session.getMenuController().showMessage(R.string.x가손상되었습니다, equipable.getKnownName());
            }
        }
    }

    /**
     * The order here matters: debug level and skill points are applied before
     * updateStatusForLevel, so the stats match the debug level, and the heals come after it, so
     * they fill the maximums just set.
     */
    public PlayerCharacter(GameSession session) {
        super(session);

        bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bodyPaint.setColor(0xff193846);

        // Copies the body colour at alpha 68 of 255, so the body looks faded while hiding.
        hidingPaint = new Paint(bodyPaint);
        hidingPaint.setAlpha(68);

        outlinePaint = new Paint(bodyPaint);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(Layout2.halfTileSize * 0.5f);
        textBounds = new Rect();
        // Only the first character of avatarText is measured.
        textPaint.getTextBounds(avatarText, 0, 1, textBounds);
        textPaint.setColor(0xffffffff);

        warningTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        warningTextPaint.setTextSize(Layout2.halfTileSize * 0.5f);
        warningTextPaint.setColor(0xffff88ff);

        equipment = new Equiped();
        inventory = new Items();
        skills = new Skills();
        disposition = 1;

        statusPoint = 6;

        if (GameConfig.debugMode && GameConfig.debugLevel != null) {
            setLevel(GameConfig.debugLevel);
        }

        if (GameConfig.debugMode && GameConfig.debugSkillPoints != null) {
            skills.adjustUsableSkillPoint(GameConfig.debugSkillPoints);
        }

        aether = 0;
        exp = 0;
        updateStatusForLevel(getLevel());
        cureHitPointAll();
        cureMagicPointAll();
        // Registers Monster as a class this battler directs attacks at.
        addAttackIntentTo(Monster.class);
    }
    /**
     * Any code outside 0 to 5 returns an empty string.
     */
    public static String getSpeciesName(int species) {
        String ret = "";

        switch (species) {
            case 0:
                ret = Message.instance().getString(R.string.노말휴먼);
                break;
            case 1:
                ret = Message.instance().getString(R.string.늑대인간);
                break;
            case 2:
                ret = Message.instance().getString(R.string.사이코솔져);
                break;
            case 3:
                ret = Message.instance().getString(R.string.반신);
                break;
            case 4:
                ret = Message.instance().getString(R.string.암살자);
                break;
            case 5:
                ret = Message.instance().getString(R.string.차원여행자);
                break;
        }

        return ret;
    }
    /**
     * Any code outside 1 to 10 returns an empty string.
     */
    public static String getDispositionName(int disposition) {
        String ret = "";

        switch (disposition) {
            case 1:
                ret = Message.instance().getString(R.string.고결);
                break;
            case 2:
                ret = Message.instance().getString(R.string.고독);
                break;
            case 3:
                ret = Message.instance().getString(R.string.격정);
                break;
            case 4:
                ret = Message.instance().getString(R.string.신중);
                break;
            case 5:
                ret = Message.instance().getString(R.string.신속);
                break;
            case 6:
                ret = Message.instance().getString(R.string.치밀);
                break;
            case 7:
                ret = Message.instance().getString(R.string.불굴);
                break;
            case 8:
                ret = Message.instance().getString(R.string.군림);
                break;
            case 9:
                ret = Message.instance().getString(R.string.광분);
                break;
            case 10:
                ret = Message.instance().getString(R.string.지배);
                break;
        }

        return ret;
    }

    /**
     * Returns 1 with no weapon. Otherwise it adds the weapon's attack adj, raised by 10% per level
     * of the mastery matching the weapon class; other weapon classes get no mastery. Example: a
     * sword with adj 0.5 and sword mastery 3 gives 1 + 0.5 × 1.3 = 1.65.
     */
    private float getAttackMultiplier() {
        float adj = 1.0f;

        if (equipment.isWeaponEquiped()) {
            EquipableItem e = equipment.getWeapon();

            float mastery = 0;

            if (e instanceof Sword) {
                mastery = 0.1f * skills.swordMasteryPower.currentLevel;
            } else if (e instanceof Axe) {
                mastery = 0.1f * skills.axeMasteryPower.currentLevel;
            } else if (e instanceof Whip) {
                mastery = 0.1f * skills.whipMasteryPower.currentLevel;
            }

            adj += e.getAttackAdj() * (1.0f + mastery);
        }

        return adj;
    }

    /**
     * Adds shield and armor adj to a base of 1. Example: shield 0.2 and armor 0.3 give 1.5 times
     * the base defence.
     */
    private float getDefenceMultiplier() {
        float adj = 1.0f;

        if (equipment.isShieldEquiped()) {
            adj += equipment.getShield().getDefenceAdj();
        }

        if (equipment.isArmorEquiped()) {
            adj += equipment.getArmor().getDefenceAdj();
        }

        return adj;
    }

    /**
     * Does nothing at below 1 hit point, at full hit points, or while bleeding. Healing is stamina
     * divided by current hit points, so it is faster when hit points are low. It is then scaled by
     * quickRecovery, by elapsed, and by 1.5 for species 1. Example: stamina 20, hp 10,
     * quickRecovery 2, elapsed 0.5 gives 2 × 2 × 0.5 = 2.
     */
    public void regenerateHitPoint(float elapsed) {
        float hp = getHitPoint();
        if (hp < 1 || hp >= getMaxHitPoint() || isBleeding()) {
            return;
        }
        float heal = ((float) getStamina() / hp);
        heal *= 1.0f + 0.5f * skills.quickRecovery.currentLevel;
        heal *= elapsed;
        if (species == 1) {
            heal *= 1.5f;
        }

        setHitPoint(hp + heal);
    }

    @Override
    public void setStatusPoint(int statusPoint) {
        this.statusPoint = statusPoint;
    }

    /**
     * Stores the code, then takes the skill at that index. It sets the session flag that marks
     * that skill masterable, lifts its level to at least 1, and equips it only if no skill is
     * equipped yet. A code outside 1 to 10 gives no skill, so only the field changes.
     */
    public void setDisposition(int disposition, GameSession session) {
        this.disposition = disposition;
        ActiveSkill s = getCurrentSkill();
        if (s != null) {

            if (s instanceof PsychicWave) {
                session.getEvents().getFlags().skillPsychicWaveMasterable = true;
            } else if (s instanceof HardRush) {
                session.getEvents().getFlags().skillHardRushMasterable = true;
            } else if (s instanceof Hiding) {
                session.getEvents().getFlags().skillHidingMasterable = true;
            } else if (s instanceof CoveringFire) {
                session.getEvents().getFlags().skillCoveringFireMasterable = true;
            } else if (s instanceof DeadRun) {
                session.getEvents().getFlags().skillDeadRunMasterable = true;
            } else if (s instanceof Timebomb) {
                session.getEvents().getFlags().skillTimebombMasterable = true;
            } else if (s instanceof Aegis) {
                session.getEvents().getFlags().skillAegisMasterable = true;
            } else if (s instanceof BehindSeizing) {
                session.getEvents().getFlags().skillBehindSeizingMasterable = true;
            } else if (s instanceof HellFire) {
                session.getEvents().getFlags().skillHellFireMasterable = true;
            } else if (s instanceof Summons) {
                session.getEvents().getFlags().skillSummonsMasterable = true;
            }

            if (s.currentLevel < 1) {
                s.currentLevel = 1;
            }

            if (skills.getEquiped() == null) {
                skills.equip(s);
            }
        }
    }

    public void setAether(long aether) {
        if (aether < Long.MIN_VALUE || aether > Long.MAX_VALUE) {
            return;
        }
        this.aether = aether;
    }

    /**
     * Layers, in order: body circle, outline, status effects, avatar text, facing dot, shield bar
     * and the hit point number. The outline is red while dangerous; otherwise it is drawn only
     * with armor on.
     */
    public void drawAt(Canvas canvas, PointF position) {
        RectF2 bounds = getBounds(position);
        float radius = bounds.width() / 2.0f;
        double degree = getDegree();

        canvas.drawCircle(position.x, position.y, radius, isHiding() ? hidingPaint : bodyPaint);

        if (isDangerous()) {
            outlinePaint.setColor(Color.RED);
            canvas.drawCircle(position.x, position.y, radius + 2, outlinePaint);
        } else {
            if (equipment.isArmorEquiped()) {
                outlinePaint.setColor(0xff193846);
                canvas.drawCircle(position.x, position.y, radius + 2, outlinePaint);
            }
        }

        DrawUtil.drawStatusEffects(canvas, this, position, radius);

        ActiveSkill currentSkill = getCurrentSkill();
        // Subtracting the measured centre centres the glyph. The warning paint is used while the
        // current skill reports ready.
        canvas.drawText(avatarText, position.x - textBounds.centerX(), position.y - textBounds.centerY(), currentSkill != null && currentSkill.isReady(this.cs) ? warningTextPaint : textPaint);

        // A point on the body's rim at the facing angle, where a dot a tenth of the radius marks
        // the facing.
        float x = position.x + (float) GeoMath.cos(degree) * radius;
        float y = position.y + (float) GeoMath.sin(degree) * radius;
        canvas.drawCircle(x, y, radius / 10, textPaint);

        if (equipment.isShieldEquiped()) {
            outlinePaint.setColor(0xff193846);
            canvas.save();
            canvas.translate(x, y);
            // The extra 90 degrees lay the shield bar across the facing direction, spanning the
            // body's width.
            canvas.rotate((float) GeoMath.toDegrees(degree) + 90);
            canvas.drawRect(-radius, -5, radius, -6, outlinePaint);
            canvas.restore();
        }

        // Hit points are truncated to an int before display.
        String hpStr = "" + (int) getHitPoint();
        Rect bounds2 = new Rect();
        DrawUtil.smallTextPaint.getTextBounds(hpStr, 0, hpStr.length(), bounds2);

        // Centred horizontally, two scaled units above the body's top edge.
        canvas.drawText(hpStr, position.x - bounds2.width() / 2, bounds.top - Layout2.scale(2), DrawUtil.smallTextPaint);
    }

    /**
     * Uses the same 833 window as onAttack, so a pause longer than that clears the combo even with
     * no new hit.
     */
    public void resetComboIfIdle(GameSession session) {
        if (session.now() - lastAttackTime > 833L) {
            comboCount = 0;
        }
    }

    @Override
    protected float getPoisonDamageAdj() {
        // One over (level + 1). Level 0 gives 1, level 3 gives 0.25.
        return getSkills().antiPoison.currentLevel > 0 ? 1.0f / (getSkills().antiPoison.currentLevel + 1) : 1.0f;
    }

    @Override
    public void draw(Canvas canvas) {
        drawAt(canvas, getPosition());
    }

    public void obtainItem(GameSession session, Item item) {
        addItem(session, item, true);
    }

    /**
     * The item is always stored; notify only controls the pickup message, and obtainItem is the
     * notifying form.
     */
    public void addItem(GameSession session, Item item, boolean notify) {
        inventory.put(item);

        if (notify) {
            session.getMenuController().showMessage(Message.instance().getString(R.string.아이템_1_을획득했습니다, item.getKnownName()));
        }
    }

    /**
     * The old field is left and the shown field follows the player before the new field is entered.
     * The field must not be null.
     */
    public void setCurrentField(GameField field) {
        if (currentField != null) {
            currentField.onLeave();
        }

        currentField = field;
        cs.enterPlayerLocation();
        field.onEnter();
    }

    @Override
    public boolean isUnpushable(Battler other) {
        // Adds two cases to the base rule: the player can't be pushed while a ForwardMovement
        // action runs, or by a MagicalAura.
        return super.isUnpushable(other) || (getAction() != null && getAction() instanceof ForwardMovement)
                || other instanceof MagicalAura;
    }

    /**
     * The item leaves the inventory and becomes known before its effect runs.
     */
    public void consumeItem(ConsumableItem consumable, GameSession session) {
        inventory.remove(consumable);
        consumable.setKnown(true);
        consumable.onConsume(session, this);
    }

    /**
     * Experience saturates at Long.MAX_VALUE instead of overflowing. A level-up resets experience
     * to 0 and discards the surplus, so each call gains at most one level. No level is gained once
     * Layout2.maxPlayerLevel is reached.
     */
    public boolean gainExperience(long addedExp, GameSession session) {
        if (Long.MAX_VALUE - addedExp < exp) {
            exp = Long.MAX_VALUE;
        } else {
            exp += addedExp;
        }

        boolean newLevel = false;

        // A level-up needs both enough experience for the next level's price and a level below the
        // maximum. Because exp resets to 0, any surplus is lost.
        if (exp >= GameFormulas.getLevelPrice(getLevel() + 1) && getLevel() < Layout2.maxPlayerLevel) {
            newLevel = true;
            exp = 0;
            updateStatusForLevel(getLevel() + 1);
            // Heroes are updated with getLevel() read after the player's own update.
            List<Hero> partys = session.getHeroes();
            if (Checks.isNotEmpty(partys)) {
                for (Hero hero : partys) {
                    hero.updateStatusForLevel(getLevel());
                }
            }

            // Skill points start at 1. Each FountainOfInspiration adds 1 on a roll below 4 out of
            // 1 to 10, and the total is capped at 3 before the species 0 bonus. Example: 5
            // fountains with 3 hits give 4, capped to 3, and species 0 may then reach 4.
            int stat = 1;
            int infrackCount = session.getTown().countBuildings(FountainOfInspiration.class);
            for (int i = 0; i < infrackCount; i++) {
                if (RandomUtil.randomIntBetween(1, 10) < 4) {
                    stat++;
                }
            }

            if (stat > 3) {
                stat = 3;
            }

            if (species == 0 && RandomUtil.randomIntBetween(1, 10) < 4) {
                stat++;
            }

            skills.adjustUsableSkillPoint(stat);

            // 레벨당 능력치 업
            stat = 2;
            // Status points are 2 per level; species 0 may get 3.
            if (species == 0 && RandomUtil.randomIntBetween(1, 10) < 4) {
                stat++;
            }
            addStatusPoint(stat);
        }
        return newLevel;
    }

    /**
     * Grows the bounds unevenly. Top and bottom each move by height × range × rand, the right edge
     * by width × range, and the left edge by width × level. Example: level 0 gives range 15 and
     * rand 0.3, so 4.5 heights up and down, 15 widths right and none left. Level 2 gives 21 and
     * 0.4, so 8.4 heights, 21 widths right and 2 left.
     */
    public RectF2 getInfraredBounds() {
        RectF2 bounds = getBounds();
        float invisRange = 15.0f;
        invisRange *= 1.0f + 0.2f * skills.infraredSight.currentLevel;
        float rand = 0.3f + 0.05f * skills.infraredSight.currentLevel;
        float lea = skills.infraredSight.currentLevel;
        float width = bounds.width();
        float height = bounds.height();
        bounds.top -= height * invisRange * rand;
        bounds.bottom += height * invisRange * rand;
        bounds.right += width * invisRange;
        bounds.left -= width * lea;

        return bounds;
    }

    public RectF2 getInvisibilityBounds() {
        // Inflated by half a tile per invisibilityDetection level; level 0 inflates by 0.
        return GeoMath.inflate(getBounds(), skills.invisibilityDetection.currentLevel * Layout2.halfTileSize);
    }

    /**
     * Consumes the named scroll and returns true if the inventory has it. Otherwise it returns
     * false and changes nothing.
     */
    public boolean useScroll(String name, GameSession session) {
        Scroll scroll = inventory.checkAndGetScrollForName(name);
        if (scroll != null) {
            consumeItem(scroll, session);
            return true;
        }
        return false;
    }


    public GameField getCurrentField() {
        return currentField;
    }

    @Override
    public void onHitted(GameSession session, Battler attacker) {

    }

    @Override
    public Runnable onHittedAfterAnimation(GameSession session, Battler attacker) {
        return null;
    }

    // 스탯을 초기화한다
    @Override
    public void resetStatus() {
        updateStatusForLevel(getLevel());
    }

    @Override
    public void onAttack(Battler target, float damage, GameSession session) {
        super.onAttack(target, damage, session);

        float f = 1.2f;

        // A hit within 833 of the last one extends the combo; a later hit resets it to 0. The
        // first hit of a chain counts as 0, so ComboText first shows on the third hit, at combo 2.
        if (session.now() - lastAttackTime < 833) {
            comboCount++;
            if (comboCount > 1) {
                getCurrentField().addEffect(new ComboText(comboCount, this, session));
            }

            // 이미 적용 중인 보정이 있으면 누적, 없으면 기본값
            if (comboCount % 14 == 0) {
                float adj = getTemporaryStateAdjs().getAttackPoint();
                float boost = adj != 1.0f ? 0.2f + adj : f;
                getTemporaryStateAdjs().applyAttackPoint(comboCount * 1000, boost, false);
                BurstEffects.spawnBurst(this);
            } else if (comboCount % 7 == 0) {
                float adj = getTemporaryStateAdjs().getDefencePoint();
                float boost = adj != 1.0f ? 0.4f + adj : f;
                getTemporaryStateAdjs().applyDefencePoint(comboCount * 1000, boost, false);
                BurstEffects.spawnBurst(this);
            }

            if (comboCount % 10 == 0) {
                // Score bonus of combo × (combo / 10 + 1) in integer math. Combo 10 gives 20, and
                // combo 20 gives 60.
                session.getEvents().increaseScore(session, comboCount * (comboCount / 10 + 1));
            }

        } else {
            comboCount = 0;
        }
        // Updated after the combo check, so the window is measured between consecutive hits.
        lastAttackTime = session.now();
        // Bullet targets get neither the weapon invocation nor the species 5 effect.
        if (!(target instanceof Bullet)) {
            Weapon w = equipment.getWeapon();
            if (w != null) {
                if (session.now() > lastWeaponAttackTime + 333) {
                    lastWeaponAttackTime = session.now();
                    w.onInvoked(session, this, target);
                }
            }

            // For species 5, a roll of 0 between 0 and 2 sets the target's hit points to 0 and
            // shows text at its position.
            if (species == 5 && RandomUtil.randomIntBetween(0, 2) == 0) {
                PointF pf = target.getPosition();
                target.setHitPoint(0);
                session.getCurrentLocation().addEffects(EffectFactory.createTexts(session, pf, "滅"));
            }
        }
    }

    @Override
    public void onAttacked(Battler attacker, float damage, GameSession session) {
        // The MP cost is level × damage, capped by current MP, and a tenth of the MP actually
        // spent comes off the damage. Example: level 2, damage 30, MP 100 costs 60 and leaves
        // damage 24; with only 20 MP, damage becomes 28.
        if (skills.magicShield.currentLevel > 0) {
            float mpUsed = skills.magicShield.currentLevel * damage;
            float mp = getMagicPoint();
            if (mp < mpUsed) {
                mpUsed = mp;
            }
            setMagicPoint(mp - mpUsed);
            damage -= mpUsed * 0.1f;
        }
        super.onAttacked(attacker, damage, session);
        // The reduced damage as a share of max hit points, which damageEquipment compares against
        // solidity. The weapon is worn silently on any positive share.
        float h = damage / getMaxHitPoint();
        if (h > 0) {
            Weapon w = equipment.getWeapon();
            if (w != null) {
                damageEquipment(session, w, attacker, h, false);
            }
        }

        // Only bullet hits wear the shield. Zeroing h then passes a share of 0 to the armor and
        // trinket.
        if (attacker instanceof Bullet) {
            Shield s = equipment.getShield();
            if (s != null) {
                boolean b = false;
                if (session.now() > lastShieldBlockTime + 333) {
                    b = true;
                    lastShieldBlockTime = session.now();
                }
                damageEquipment(session, s, attacker, h, b);
                h = 0;
            }
        }

        // Armor zeroes h as well, so the trinket gets a nonzero share only when no shield or armor
        // took the hit.
        Armor armor = equipment.getArmor();
        if (armor != null) {
            boolean b = false;
            if (session.now() > lastArmorHitTime + 333) {
                b = true;
                lastArmorHitTime = session.now();
            }
            damageEquipment(session, armor, attacker, h, b);
            h = 0;
        }

        Trinket t = equipment.getTrinket();
        if (t != null) {
            damageEquipment(session, t, attacker, h, false);
        }

        // Hit points are read after super.onAttacked, so the tiers compare damage with what
        // remains. Heavier hits add less to the roll's upper bound (1, 2 or 3 over the firstAid
        // level), so they bleed more often and longer. Example: firstAid 0 and a heavy hit roll 0
        // to 1, adding 30 to 40 thousand to the bleeding time.
        float hp = getHitPoint();
        int firstAidValue = skills.getSkillFirstAid().currentLevel;
        if (damage > hp / 4) {
            firstAidValue += 1;
            if (RandomUtil.randomIntBetween(0, firstAidValue) == 0) {
                registerBleedingAdj(getBleedingAdjRemainTime() + RandomUtil.randomIntBetween(30, 40) * 1000);
            }
        } else if (damage > hp / 8) {
            firstAidValue += 2;
            if (RandomUtil.randomIntBetween(0, firstAidValue) == 0) {
                registerBleedingAdj(getBleedingAdjRemainTime() + RandomUtil.randomIntBetween(20, 30) * 1000);
            }
        } else if (damage > hp / 12) {
            firstAidValue += 3;
            if (RandomUtil.randomIntBetween(0, firstAidValue) == 0) {
                registerBleedingAdj(getBleedingAdjRemainTime() + RandomUtil.randomIntBetween(10, 20) * 1000);
            }
        }
    }

    @Override
    public void registerBleedingAdj(long addedTime) {
        // Species 1 never gains bleeding time through this path.
        if (species != 1) {
            super.registerBleedingAdj(addedTime);
        }
    }

    /**
     * Keys shared by saveState and loadState; renaming one stops data saved under the old key from
     * loading.
     */
    private static final String PCS_AETHER = "aether";
    private static final String PCS_EQUIPED = "equiped";
    private static final String PCS_ITEMS = "items";
    private static final String PCS_SKILLS = "skills";
    private static final String PCS_EXP = "exp";
    private static final String PCS_STATUS_POINT = "statusPoint";
    private static final String PCS_DISPOSITION = "disposition";
    private static final String PCS_SPECIES = "species";
    private static final String PCS_SUPER = "super";

    @Override
    public SaveData saveState() {
        // Stores the equipment, inventory and skills objects themselves, plus the base battler's
        // own SaveData under PCS_SUPER.
        SaveData data = new SaveData();

        data.setData(PCS_AETHER, aether);
        data.setData(PCS_EQUIPED, equipment);
        data.setData(PCS_ITEMS, inventory);
        data.setData(PCS_SKILLS, skills);
        data.setData(PCS_EXP, exp);
        data.setData(PCS_STATUS_POINT, statusPoint);
        data.setData(PCS_DISPOSITION, disposition);
        data.setData(PCS_SPECIES, species);
        data.setData(PCS_SUPER, super.saveState());

        return data;
    }

    @Override
    public void loadState(SaveData data) {
        // Every key except species is unboxed or cast without a null check, so a missing key fails
        // the load. Species falls back to 0. Paints, combo, timestamps, field and tile are not
        // restored.
        aether = (Long) data.getData(PCS_AETHER);
        equipment = (Equiped) data.getData(PCS_EQUIPED);
        inventory = (Items) data.getData(PCS_ITEMS);
        skills = (Skills) data.getData(PCS_SKILLS);
        exp = (Long) data.getData(PCS_EXP);
        statusPoint = (Integer) data.getData(PCS_STATUS_POINT);
        disposition = (Integer) data.getData(PCS_DISPOSITION);
        Integer spe = (Integer) data.getData(PCS_SPECIES);
        species = spe == null ? 0 : spe;
        super.loadState((SaveData) data.getData(PCS_SUPER));
    }

    public long getAether() {
        return aether;
    }

    /**
     * Uses the same 1 to 10 numbering as disposition; any other index returns null.
     */
    public ActiveSkill getSkillByIndex(int index) {
        ActiveSkill activeSkill = null;

        switch (index) {
            case 1:
                activeSkill = skills.psychicWave;
                break;
            case 2:
                activeSkill = skills.hiding;
                break;
            case 3:
                activeSkill = skills.hardRush;
                break;
            case 4:
                activeSkill = skills.coveringFire;
                break;
            case 5:
                activeSkill = skills.deadRun;
                break;
            case 6:
                activeSkill = skills.timebomb;
                break;
            case 7:
                activeSkill = skills.aegis;
                break;
            case 8:
                activeSkill = skills.behindSeizing;
                break;
            case 9:
                activeSkill = skills.hellFire;
                break;
            case 10:
                activeSkill = skills.summons;
                break;
        }

        return activeSkill;
    }

    public long getExp() {
        return exp;
    }

    public int getComboCount() {
        return comboCount;
    }

    @Override
    public int getAmbushCriticalAttackPercent() {
        // 5 per ambush2 level, plus 10 for species 4.
        int p = skills.ambush2.currentLevel * 5;
        if (getSpecies() == 4) {
            p += 10;
        }

        return p;
    }

    @Override
    public float getAttackPoint() {
        // Base attack times the equipment multiplier, then times 1 + 0.2 per struggle level while
        // dangerous.
        float p = super.getAttackPoint();

        p *= getAttackMultiplier();

        if (isDangerous() && getSkills().struggle.currentLevel > 0) {
            p *= 1.0f + 0.2f * getSkills().struggle.currentLevel;
        }

        return p;
    }

    @Override
    public int getCritialAttackPercent() {
        // 5 percent per criticalAttack level.
        return skills.criticalAttack.currentLevel * 5;
    }

    @Override
    public float getDangerousHitPointRatio() {
        // Coward level 0 gives 0.4, and level 2 gives 0.6.
        return 0.3f + 0.1f * (skills.coward.currentLevel + 1);
    }

    @Override
    public float getDefencePoint() {
        return super.getDefencePoint() * getDefenceMultiplier();
    }

    @Override
    public float getMagicPointRecovery() {
        float r = super.getMagicPointRecovery();

        // Species 2 recovers magic points 1.5 times as fast.
        if (species == 2) {
            r *= 1.5f;
        }

        return r;
    }

    @Override
    public float getSpeed() {
        float msg = super.getSpeed();

        return msg;
    }

    public Equiped getEquipment() {
        return equipment;
    }

    public void setSpecies(int species) {
        this.species = species;
    }

    public int getSpecies() {
        return species;
    }

    public int getDisposition() {
        return disposition;
    }

    public Items getInventory() {
        return inventory;
    }

    public ActiveSkill getCurrentSkill() {
        return getSkillByIndex(disposition);
    }

    public Skills getSkills() {
        return skills;
    }

    public void addAether(long value) {
        // Saturates at Long.MAX_VALUE instead of wrapping.
        if (Long.MAX_VALUE - value < aether) {
            aether = Long.MAX_VALUE;
        } else {
            aether += value;
        }
    }

    public void reduceAether(long amount) {
        // Floors at 0 rather than going negative.
        aether -= amount;
        if (aether < 0) {
            aether = 0;
        }
    }

    public void addStatusPoint(int value) {
        // No bound is applied here.
        statusPoint += value;
    }

    // 모든 인벤토리를 리셋한다.
    public void resetInventory() {
        // Both are replaced with empty containers; the old items are not passed to takeOff.
        inventory = new Items();
        equipment = new Equiped();
    }

    @Override
    public void setMaxHitPoint(float maxHitPoint) {
        // Species 5 ignores the requested value and always has a maximum of 100.
        if (species == 5) {
            super.setMaxHitPoint(100);
        } else {
            super.setMaxHitPoint(maxHitPoint);
        }
    }

    @Override
    public void setPosition(PointF point) {
        super.setPosition(point);
        PointF f = calcurateTileFromPosition(point);
        // The field hears only of a changed tile. On the first call tilePosition is null, so equals
        // is false and the field is told.
        if (!f.equals(tilePosition)) {
            // The tile is stored even with no field, so a field set later hears only of the next
            // change.
            tilePosition = f;
            // ... 타일포지션이 바뀌었다면 !!
            if (currentField != null) {
                currentField.onPlayerTileChanged();
            }
        }
    }
}
