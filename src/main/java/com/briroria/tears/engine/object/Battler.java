package com.briroria.tears.engine.object;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.SaveData;
import com.briroria.tears.engine.movement.Movement;
import com.briroria.tears.engine.object.npc.bullet.MagicalField;
import com.briroria.tears.engine.object.npc.bullet.WeaponImpact;
import com.briroria.tears.engine.object.player.PlayerTemporaryAdjusts;
import com.briroria.tears.engine.settings.Layout2;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;

import java.util.ArrayList;
import java.util.List;

/**
 * 생명력과 마나가 있어 전투 가능한 객체입니다.
 */
public abstract class Battler extends DrawableObject
{
  /** 정면에서 들어오는 데미지를 완전히 무시하기 위한 정의 *매직넘버* */
  public static final float ATTACK_DAMAGE_DEFINE_IGNORE_FRONT = -400000f;
  /**
   * 데미지가 {@link #getDamageIgnore()} 기준치보다 작아 무시됨을 나타내는 정의 *매직넘버*
   */
  public static final float ATTACK_DAMAGE_DEFINE_IGNORE_BELOW = -400001f;
  /** 경계 영역 크기 계산에 쓰이는 기본 배율 */
  public static final float DEFAULT_SIZE_ADJ = 0.5f;

  private float speed; // 이동 속도
  private int luck; // 운
  private int level; // 레벨

  private int strength; // 힘
  private int stamina; // 체력
  private int agility; // 민첩
  private int dodge; // 회피
  private int intelligence; // 지능

  private float maxHitPoint;
  private float hitPoint;

  private float maxMagicPoint;
  private float magicPoint;

  protected GameSession cs;
  private PlayerTemporaryAdjusts tempStateAdjs; // 임시로 적용되는 상태 변화치

  private Battler owner; // 공격 소유자

  private Battler lastAttackedFrom; // 마지막으로 이 객체를 공격한 객체

  /** 위험한 상태인가 */
  private boolean dangerous;
  private Movement action;
  // 공격 의도를 가지는 대상 클래스 목록
  private List<Class<? extends Battler>> attackIntentedTo;

  /**
   * 에너지입니다.
   */
  private int energyMax;
  private int energyDrainPerSeconds;
  private int energyLackLevel1;
  private int energyLackLevel2;
  private int energyLackLevel3;
  private int energy;

  /**
   * Order matters: tempStateAdjs must exist before defaultInitStatus runs. The setters it calls
   * are overridable, so any subclass override runs before that subclass's own fields are
   * initialized. Hit and magic point maxima stay 0 here, so isDead() is true until hit points are
   * set.
   */
  public Battler(GameSession state)
  {
    this.cs = state;
    this.tempStateAdjs = new PlayerTemporaryAdjusts(cs);
    this.attackIntentedTo = new ArrayList<Class<? extends Battler>>();

    defaultInitStatus();
  }

  public void addAttackIntentTo(Class<? extends Battler> attackIntentClass)
  {
    attackIntentedTo.add(attackIntentClass);
  }

  public boolean isHittable() {
    return true;
  }
  
  /**
   * Each call removes one drain step, and the result is clamped at 0.
   */
  public void consumeEnergyForSeconds() {
    energy -= energyDrainPerSeconds;
    if (energy < 0)
      energy = 0;
  }
  
  public void cureEnergy() {
    this.energy = energyMax;
  }
  
  public void cureHitPointAll() {
    setHitPoint(maxHitPoint);
  }
  public void cureHitPointBy(float pointDelta) {
    setHitPoint(this.hitPoint + pointDelta);
  }
  /**
   * Returns the amount actually healed, after capping at the maximum. Example: max 200, current
   * 150, ratio 0.5 gives 250, which is capped to 200, so 50 is returned.
   */
  public float cureHitPointRatio(float ratio) {
    float curedHitPoint = getHitPoint() + maxHitPoint * ratio;
    if (curedHitPoint > maxHitPoint)
      curedHitPoint = maxHitPoint;
    float cureDelta = curedHitPoint - getHitPoint();
    setHitPoint(curedHitPoint);
    return cureDelta;
  }

  public void cureMagicPointAll() {
    setMagicPoint(maxMagicPoint);
  }
  public void cureMagicPointBy(float pointDelta) {
    setMagicPoint(this.magicPoint + pointDelta);
  }
  /**
   * Same rule for magic points. Example: max 80, current 70, ratio 0.25 gives 80 and returns 10.
   */
  public float cureMagicPointRatio(float ratio) {
    float curedMagicPoint = getMagicPoint() + maxMagicPoint * ratio;
    if (curedMagicPoint > maxMagicPoint)
      curedMagicPoint = maxMagicPoint;
    float cureDelta = curedMagicPoint - getMagicPoint();
    setMagicPoint(curedMagicPoint);
    return cureDelta;
  }
  
  /**
   * Poison is stored as a negative hit point increment (see registerPoison). A positive increment
   * is left alone and false is returned.
   */
  public boolean curePoison() {
    if (getTemporaryStateAdjs().getHitPointInc() < 0) {
      getTemporaryStateAdjs().clearHitPointInc();
      return true;
    }
    return false;
  }

  public Movement getAction()
  {
    return action;
  }

  public int getAgility()
  {
    return agility;
  }

  public int getAmbushCriticalAttackPercent() {
    return 0;
  }

  /**
  * 다른 Battler 공격 시 이 객체가 발생할 수 있는 대미지를 알아냅니다.<p>
  * 
  * 반환 값이 {@link #ATTACK_DAMAGE_DEFINE_IGNORE_FRONT}, {@link #ATTACK_DAMAGE_DEFINE_IGNORE_BELOW}
  * 일 경우 파라메타에 해당하는 Battler 는 이 객체로 부터 대미지를 입지 않습니다.
  */
  public float getAttackDemage(Battler target) {
    // Returns 0 when the target is not on this object's head side. Returns one of the two negative
    // sentinels when the hit is ignored, so callers must check for them before applying damage.
    float demage = 0f;
    // Attacker score: positive only when the target stands on this object's head side.
    float minusDefiniedDependAtk = getDirectionPoints(target.getDegree(), target.getPosition());
    // Defender score: how squarely the target faces this attacker, negative when the attacker is
    // behind it.
    float minusDefiniedDependDef = target.getDirectionPoints(getDegree(), getPosition());

    // The default threshold 1 is reached only when headings differ by exactly 0 or π and the
    // attacker is in front. A lower override blocks a wider arc.
    if (minusDefiniedDependDef >= target.getDamageIgnoreFromFrontPoint()) {
      demage = ATTACK_DAMAGE_DEFINE_IGNORE_FRONT;
    } else {
      // Example: attack 50, attacker score 0.5, defence 100, defender score 0 gives 50 × 1.5 ×
      // 100/200 = 37.5. A negative defender score cuts defence, so -0.5 halves it.
      if (minusDefiniedDependAtk > 0)
        demage = getAttackPoint() * (1f + minusDefiniedDependAtk) * (100f / (target.getDefencePoint() * (1f + minusDefiniedDependDef) + 100f));

      // Only damage above 1 and below the target's threshold becomes the sentinel. With the
      // default threshold 0 this never happens.
      if (demage < target.getDamageIgnore() && demage > 1f) 
        demage = ATTACK_DAMAGE_DEFINE_IGNORE_BELOW;
    }
    return demage;
  }

  public boolean getAttackIntent(Battler target) {
    // Uses isInstance, so a registered class also matches its subclasses. With an empty list
    // nothing is a target.
    for (Class<? extends Battler> attackIntentTo : attackIntentedTo) {
      if (attackIntentTo.isInstance(target)) return true;
    }
    return false;
  }
  
  public float getAttackPoint()
  {
    return GameFormulas.getAttackPoint(getStrength(), getAgility(), level) * tempStateAdjs.getAttackPoint();
  }
  
  public float getAttackPointAdj() {
    return tempStateAdjs.getAttackPoint();
  }
  
  public long getAttackPointAdjRemainTime() {
    return tempStateAdjs.getAttackPointRemainTime();
  }
  
  public long getBleedingAdjRemainTime() {
    return tempStateAdjs.getBleedingRemainTime();
  }

  @Override
  public RectF2 getBounds()
  {
    return getBounds(getPosition());
  }

  public RectF2 getBounds(PointF position)
  {
    // Square bounds centered on position. Example: halfTileSize 80 and all factors 1 give a half
    // side of 40, so an 80 by 80 box.
    float sizeAdj = DEFAULT_SIZE_ADJ * getSizeAdj() * tempStateAdjs.getSize();
    return new RectF2(position.x - Layout2.halfTileSize * sizeAdj,
        position.y - Layout2.halfTileSize * sizeAdj, position.x + Layout2.halfTileSize
            * sizeAdj, position.y + Layout2.halfTileSize * sizeAdj);
  }

  public int getCritialAttackPercent() {
    return 0;
  }

  /**
   * Checked from level 3 down, so thresholds are expected as level3 < level2 < level1. Example:
   * thresholds 60/30/10 and energy 25 give 2. Energy equal to a threshold does not count as
   * lacking.
   */
  public int getCurrentEnergyLackLevel() {
    if (energy < energyLackLevel3)
      return 3;
    else if (energy < energyLackLevel2)
      return 2;
    else if (energy < energyLackLevel1)
      return 1;
    else
      return 0;
  }
  
  /**
   * 현재 이 Battler 객체가 사용되는 상태를 얻습니다.
   * @return 이 객체를 생성할 때 넘어온 상태
   */
  public GameSession getSession()
  {
    return cs;
  }

  /**
   * 이 객체가 무시하는 대미지의 기준치를 알아냅니다. 이 값보다 작은 대미지는 무시됩니다.
   */
  public float getDamageIgnore() {
    return 0f;
  }

  /**
   * 공격자를 향한 방향 점수가 이 값 이상이면 정면 공격으로 보고 대미지를 무시합니다.
   */
  public float getDamageIgnoreFromFrontPoint() {
    return 1f;
  }

  /**
   * 이 객체가 위험 상태인지 알아낼 때 사용할 체력 비율 기준치를 얻습니다.<br/>
   * 값이 높을수록 높은 체력에서 위험 상태로 판별합니다.(기본값은 {@code 0.3} 입니다.)
   */
  public float getDangerousHitPointRatio() {
    return 0.3f;
  }

  public long getDarkAdjRemainTime() {
    return tempStateAdjs.getDarkRemainTime();
  }

  public float getDefencePoint()
  {
    return GameFormulas.getDefencePoint(getDodge(), getAgility(), level) * tempStateAdjs.getDefencePoint();
  }

  public float getDefencePointAdj() {
    return tempStateAdjs.getDefencePoint();
  }

  public long getDefensePointAdjRemainTime() {
    return tempStateAdjs.getDefencePointRemainTime();
  }

  /**
   * Returns a value in [-1, 0) or (0, 1], with angles in radians. The magnitude is 1 - |Δ mod π| /
   * π: Δ = 0 gives 1 and Δ = π/2 gives 0.5. Because of the modulo, Δ = π also gives 1. The sign is
   * negative when from is closer to this object's position than to its head point.
   */
  public float getDirectionPoints(double targetDegree, PointF from) {
    double degreeDistance = getDegree() - targetDegree;
    degreeDistance = Math.abs(degreeDistance % Math.PI);
    float A = 1f - (float) (degreeDistance / Math.PI);
    if (GeoMath.distance(getPosition(), from) < GeoMath.distance(getHeadPoint(), from)) A = -A;
    return A;
  }

  public int getDodge()
  {
    return dodge;
  }

  public int getEnergy()
  {
    return energy;
  }
  public int getEnergyDrainPerSeconds()
  {
    return energyDrainPerSeconds;
  }
  public int getEnergyLackLevel1()
  {
    return energyLackLevel1;
  }
  public int getEnergyLackLevel2()
  {
    return energyLackLevel2;
  }
  public int getEnergyLackLevel3()
  {
    return energyLackLevel3;
  }
  public int getEnergyMax()
  {
    return energyMax;
  }
  
  public float getHitPoint()
  {
    return hitPoint;
  }

  /**
   * 생명력 증가 상태 변화치를 얻습니다.
   */
  public float getHitPointIncAdj() {
    return tempStateAdjs.getHitPointInc();
  }
  
  public int getIntelligence()
  {
    return intelligence;
  }
  
  public Battler getLastAttackedFrom()
  {
    return lastAttackedFrom;
  }

  public int getLevel()
  {
    return level;
  }

  /**
   * 이 객체의 운 값을 얻습니다.
   */
  public int getLuck()
  {
    return luck;
  }
  
  public float getMagicPoint() {
    return magicPoint;
  }
  
  /**
   * 이 객체의 마나 회복량을 얻습니다.
   */
  public float getMagicPointRecovery() {
    return 30f;
  }
  
  public float getMaxHitPoint()
  {
    return maxHitPoint;
  }
  
  public float getMaxMagicPoint() {
    return maxMagicPoint;
  }

  /**
   * 이 객체를 소유한 객체를 얻습니다.
   * @return owner 값
   */
  public Battler getOwner() {
    return owner;
  }
  
  /**
   * 독 데미지의 배율입니다.<br/>
   * 예를 들어, 기본 독 데미지의 2배를 입히려면 2를 반환하면 되고, 기본의 반을 입히려면 0.5를 반환하면 됩니다. 유지 기간과는 관련없습니다.
   */
  protected float getPoisonDamageAdj() {
    return 1f;
  }

  public float getProtectorBreakerRatio() {
    return 1f;
  }
  
  protected float getSizeAdj()
  {
    return 1f;
  }

  /**
   * 임시 변화치가 적용된 속도를 얻어옵니다.
   */
  public float getSpeed()
  {
    return speed * tempStateAdjs.getSpeed();
  }
  
  public float getSpeedAdj() {
    return tempStateAdjs.getSpeed();
  }
  
  public long getSpeedAdjRemainTime() {
    return tempStateAdjs.getSpeedRemainTime();
  }

  public int getStamina()
  {
    return stamina;
  }
  
  /**
   * 이 객체의 힘 값을 얻습니다.
   */
  public int getStrength()
  {
    return strength;
  }

  /**
   * 이 객체의 임시 상태 변화치를 얻습니다.
   */
  protected PlayerTemporaryAdjusts getTemporaryStateAdjs()
  {
    return tempStateAdjs;
  }
  
  /**
   * Exact float comparison. It holds after cureHitPointAll or a capped cure, since those store
   * maxHitPoint itself.
   */
  public boolean hasFullHitPoint() {
    return hitPoint == maxHitPoint;
  }
  
  /**
   * Counts only values above 1, so exactly 1 means not bleeding. isDark and isHiding use the same
   * rule.
   */
  public boolean isBleeding() {
    return tempStateAdjs.getBleeding() > 1f;
  }

  /**
   * 이 객체가 위험 상태인지를 얻습니다.
   */
  public boolean isDangerous()
  {
    return dangerous;
  }

  public boolean isDark() {
    return tempStateAdjs.getDark() > 1f;
  }

  /**
   * 객체가 죽었는지를 구합니다. <br/>
   * 기본 기능은 생명력이 0이하일 때 죽은 것으로 간주합니다.
   * @return 기본 생명력이 0이하일 경우 {@code true}, 아닐 경우 {@code false}
   */
  public boolean isDead() {
    return getHitPoint() <= 0f;
  }

  public boolean isHiding() {
    return tempStateAdjs.getHiding() > 1f;
  }

  public boolean isMaxMagicPoint() {
    return maxMagicPoint <= magicPoint;
  }

  /**
   * Depends only on the target's type, not on this object.
   */
  public boolean isUnpushable(Battler target) {
    return target instanceof WeaponImpact || target instanceof MagicalField;
  }

  /**
   * 상태 정보를 로딩합니다. (내부 필드를 변경합니다.)
   * @param status - 불러올 상태 정보입니다. {@link #saveState()} 로 얻은 값을 사용합시다.
   */
  @SuppressWarnings("unchecked")
  public void loadState(SaveData status) {
    // Keys and boxed types must match saveState. Values go straight into the fields, skipping the
    // setters' clamping. dangerous is taken from the save rather than recomputed. owner,
    // lastAttackedFrom, action and the session are not restored.
    tempStateAdjs.load((SaveData) status.getData("tempStateAdjs"));
    level         = (Integer) status.getData("level");
    speed         = (Float  ) status.getData("speed");
    luck          = (Integer) status.getData("luck");
    strength      = (Integer) status.getData("strength");
    stamina       = (Integer) status.getData("stamina");
    agility       = (Integer) status.getData("agility");
    dodge         = (Integer) status.getData("dodge");
    intelligence  = (Integer) status.getData("intelligence");
    maxHitPoint   = (Float  ) status.getData("maxHitPoint");
    hitPoint      = (Float  ) status.getData("hitPoint");
    maxMagicPoint = (Float  ) status.getData("maxMagicPoint");
    magicPoint    = (Float  ) status.getData("magicPoint");
    dangerous = (Boolean  ) status.getData("dangerous");
    attackIntentedTo = (List<Class<? extends Battler>>) status.getData("attackIntentedTo");
    energyMax              = (Integer  ) status.getData("energyMax");
    energyDrainPerSeconds  = (Integer  ) status.getData("energyDrainPerSeconds");
    energyLackLevel1       = (Integer  ) status.getData("energyLackLevel1");
    energyLackLevel2       = (Integer  ) status.getData("energyLackLevel2");
    energyLackLevel3       = (Integer  ) status.getData("energyLackLevel3");
    energy                 = (Integer  ) status.getData("energy");
  }

  /**
   * 이 객체가 다른 객체를 공격했을 때 호출되는 이벤트 메소드입니다. 기본 구현은 아무 것도 하지 않습니다.
   * @param target - 공격받은 대상 객체
   * @param resultAmount - 공격 결과로 적용된 양
   */
  public void onAttack(Battler target, float resultAmount, GameSession state) {
  }
  
  /**
   * 이 객체가 공격받았을 때 호출되며, 데미지만큼 생명력을 깎습니다.
   * @param source - 데미지를 발생시킨 객체
   * @param damage - 입을 데미지
   * @param state - 현재 상태
   */
  public void onAttacked(Battler source, float damage, GameSession state) {
    // No sentinel check here: a negative damage raises hit points, capped at the maximum. Callers
    // must filter getAttackDemage's sentinels first.
    setHitPoint(getHitPoint() - damage);
  }

  /**
   * 공격 동작에 맞았을 때 이 객체가 처리하는 이벤트 메소드입니다.
   * @param state - 이 객체에게 정보를 가져다 줄 게임 상태
   * @param justAttacker - 데미지를 발생시킨 객체
   */
  public abstract void onHitted(GameSession state, Battler justAttacker);

  /**
   * 공격 동작에 맞은 애니메이션 이후에 처리할 동작을 얻습니다.
   * @param state - 이 객체에게 정보를 가져다 줄 게임 상태
   * @param justAttacker - 데미지를 발생시킨 객체
   */
  public abstract Runnable onHittedAfterAnimation(GameSession state, Battler justAttacker);

  public void registerAttackPointAdj(long duration, float attackPoint, boolean overlay) {
    tempStateAdjs.applyAttackPoint(duration, attackPoint, overlay);
  }
  
  public void registerBleedingAdj(long duration) {
    tempStateAdjs.applyBleeding(duration);
  }

  public void registerDarkAdj(long duration) {
    tempStateAdjs.applyDark(duration);
  }

  /**
   * 새로운 임시 방어력 값을 적용합니다.
   * @param duration - 지속 시간
   */
  public void registerDefencePointAdj(long duration, float defenceAdj) {
    registerDefencePointAdj(duration, defenceAdj, false);
  }
  
  /**
   * 새로운 임시 방어력 값을 적용합니다.
   * @param duration - 지속 시간
   */
  public void registerDefencePointAdj(long duration, float defenceAdj, boolean overlay) {
    tempStateAdjs.applyDefencePoint(duration, defenceAdj, overlay);
  }

  /**
   * 새로운 임시 은신 상태를 적용합니다.
   * @param duration - 지속 시간
   * @param hidingAmount - 은둔 양
   */
  public void registerHidingAdj(long duration, float hidingAmount) {
    tempStateAdjs.applyHiding(duration, hidingAmount);
  }
  
  public void registerPoison(GameSession state, boolean showMessage) {
    // The inner cast truncates before the multiplier. Example: max 250 gives 2, and times 1.5
    // gives 3. Max 50 gives 0, which is raised to the minimum of 1.
    int damage = (int) ((int) (getMaxHitPoint()/100f) * getPoisonDamageAdj());
    if (damage < 1) damage = 1;
    // Stored as a negative increment with the longest int duration. curePoison recognises it by
    // that sign.
    tempStateAdjs.applyHitPointInc(Integer.MAX_VALUE, -damage);

    if(showMessage) {
      state.getMenuController().showMessage(Message.instance().getString(R.string.중독되었습니다));
    }
  }
  
  /**
   * 새로운 임시 크기 변화치를 적용합니다. 이는 해당 객체의 {@link #getBounds(PointF)} 에서 적용됩니다.
   * @param duration - 지속 시간
   * @param sizeAdj - 크기 변화치
   */
  public void registerSizeAdj(long duration, float sizeAdj) {
    tempStateAdjs.applySize(duration, sizeAdj);
  }
  
  /**
   * 새로운 임시 이동 속도 변화치를 적용합니다. 이는 해당 객체의 {@link #getSpeed()} 에서 적용됩니다.
   * @param duration - 지속 시간
   * @param speedAdj - 속도 변화치
   */
  public void registerSpeedAdj(long duration, float speedAdj) {
    // Speed overlays by default, while registerDefencePointAdj does not.
    registerSpeedAdj(duration, speedAdj, true);
  }

  /**
   * 새로운 임시 이동 속도 변화치를 적용합니다. 이는 해당 객체의 {@link #getSpeed()} 에서 적용됩니다.
   * @param duration - 지속 시간
   * @param speedAdj - 속도 변화치
   */
  public void registerSpeedAdj(long duration, float speedAdj, boolean overlay) {
    tempStateAdjs.applySpeed(duration, speedAdj, overlay);
  }
  
  public void removeAttackIntentTo(Class<? extends Battler> attackIntentClass)
  {
    attackIntentedTo.remove(attackIntentClass);
  }
  
  /**
   * 객체에서 변경될 수 있는 여러 데이터들을 담아서 반환합니다. <br/>
   * {@link #saveState()} 과 {@link #loadState(SaveData)} 를 쌍으로 사용하시면 됩니다.
   * @return 포함된 데이터
   */
  public SaveData saveState() {
    SaveData status = new SaveData();
    status.setData("tempStateAdjs", tempStateAdjs.save());
    status.setData("level", level);
    status.setData("speed", speed);
    status.setData("luck", luck);
    status.setData("strength", strength);
    status.setData("stamina", stamina);
    status.setData("agility", agility);
    status.setData("dodge", dodge);
    status.setData("intelligence", intelligence);
    status.setData("maxHitPoint", maxHitPoint);
    status.setData("hitPoint", hitPoint);
    status.setData("maxMagicPoint", maxMagicPoint);
    status.setData("magicPoint", magicPoint);
    status.setData("dangerous", dangerous);
    status.setData("attackIntentedTo", attackIntentedTo);
    status.setData("energyMax", energyMax);
    status.setData("energyDrainPerSeconds", energyDrainPerSeconds);
    status.setData("energyLackLevel1", energyLackLevel1);
    status.setData("energyLackLevel2", energyLackLevel2);
    status.setData("energyLackLevel3", energyLackLevel3);
    status.setData("energy", energy);
    return status;
  }

  public void setAction(Movement movement)
  {
    action = movement;
  }

  /**
   * 이 객체의 민첩 값을 부여합니다.
   */
  public void setAgility(int agility)
  {
    this.agility = agility;
  }

  public void setDodge(int dodge)
  {
    this.dodge = dodge;
  }
  
  public void setEnergyDrainPerSeconds(int energyDrainPerSeconds)
  {
    this.energyDrainPerSeconds = energyDrainPerSeconds;
  }
  public void setEnergyLackLevel1(int energyLackLevel1)
  {
    this.energyLackLevel1 = energyLackLevel1;
  }
  public void setEnergyLackLevel2(int energyLackLevel2)
  {
    this.energyLackLevel2 = energyLackLevel2;
  }
  public void setEnergyLackLevel3(int energyLackLevel3)
  {
    this.energyLackLevel3 = energyLackLevel3;
  }
  public void setEnergyMax(int energyMax)
  {
    this.energyMax = energyMax;
  }
  /**
   * Clamped to [0, max]. Only this setter updates dangerous; for example, max 100 and ratio 0.3
   * mark anything below 30. setMaxHitPoint and loadState leave dangerous as it is.
   */
  public void setHitPoint(float hitPoint)
  {
    this.hitPoint = hitPoint;

    if (this.hitPoint < 0f) this.hitPoint = 0f;
    if (this.hitPoint > maxHitPoint) this.hitPoint = maxHitPoint;
    dangerous = hitPoint < maxHitPoint * getDangerousHitPointRatio();
  }

  public void setIntelligence(int intelligence)
  {
    this.intelligence = intelligence;
  }

  public void setLastAttackedFrom(Battler target)
  {
    // Stores the attacker's owner if one is set, otherwise the attacker itself. Only one owner
    // level is followed, and null clears the field.
    lastAttackedFrom = target != null ? (target.getOwner()!=null ? target.getOwner() : target) : target;
  }

  public void setLevel(int level)
  {
    this.level = level;
  }

  /**
   * 이 객체의 운 값을 부여합니다.
   */
  public void setLuck(int luck)
  {
    this.luck = luck;
  }
  
  public void setMagicPoint(float magicPoint) {
    this.magicPoint = magicPoint;
    
    if (this.magicPoint < 0f) this.magicPoint = 0f;
    if (this.magicPoint > maxMagicPoint) this.magicPoint = maxMagicPoint;
  }
  
  /**
   * Lowers hit points to fit the new maximum but never raises them, and leaves dangerous
   * unchanged.
   */
  public void setMaxHitPoint(float maxHitPoint)
  {
    this.maxHitPoint = maxHitPoint;
    if (hitPoint > maxHitPoint) {
      hitPoint = maxHitPoint;
    }
  }
  
  public void setMaxMagicPoint(float maxMagicPoint) {
    this.maxMagicPoint = maxMagicPoint;
    if (magicPoint > maxMagicPoint) {
      magicPoint = maxMagicPoint;
    }
  }

  public void setOwner(Battler owner) {
    this.owner = owner;
  }
  
  public void setSpeed(float speed)
  {
    this.speed = speed;
  }

  /**
   * 이 객체의 체력 값을 부여합니다.
   */
  public void setStamina(int stamina)
  {
    this.stamina = stamina;
  }
  
  /**
   * 이 객체의 힘 값을 부여합니다.
   */
  public void setStrength(int strength)
  {
    this.strength = strength;
  }

  
  public void unregisterAttackPointAdj() {
    tempStateAdjs.clearAttackPoint();
  }
  
  public void unregisterBleedingAdj() {
    tempStateAdjs.clearBleeding();
  }

  /**
   * Stamina and intelligence must already be set. Current hit and magic points are not refilled.
   */
  public void updateStatusForLevel(int level) {
    setLevel(level);
    setMaxHitPoint(GameFormulas.getMaxHitPoint(getStamina(), level));
    setMaxMagicPoint(GameFormulas.getMaxMagicPoint(getIntelligence(), level));
  }

  /**
   * cureEnergy must follow setEnergyMax, since it copies energyMax into energy.
   */
  private void defaultInitStatus() {
    setSpeed(GameFormulas.getDefaultSpeed());
    setLuck(GameFormulas.getDefaultLuck());
    setStrength(GameFormulas.getDefaultStrength());
    setStamina(GameFormulas.getDefaultStamina());
    setAgility(GameFormulas.getDefaultAgility());
    setDodge(GameFormulas.getDefaultDodge());
    setIntelligence(GameFormulas.getDefaultIntelligence());
    setEnergyMax(GameFormulas.getDefaultEnergyMax());
    setEnergyDrainPerSeconds(GameFormulas.getDefaultEnergyDrainPerSecond());
    setEnergyLackLevel1(GameFormulas.getDefaultEnergyLackLevel1());
    setEnergyLackLevel2(GameFormulas.getDefaultEnergyLackLevel2());
    setEnergyLackLevel3(GameFormulas.getDefaultEnergyLackLevel3());
    cureEnergy();
    setLevel(1);
  }
}
