/*
 * The final boss, a SectLeader with fixed attack and defence and a very large damage ignore. Its
 * retinue is RunningBombs capped at 12, and certain hits fire a stone-ring barrage. Its
 * setHitPoint override keeps it at 1 hit point unless the player has the required trinket
 * equipped. Defeat records the kill and shows a dialog rather than dropping items.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.skill.StoneRingSkill;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bomb;
import com.briroria.tears.engine.object.npc.bullet.Bullet;

/**
 * 프로메나
 */
public class Promena extends SectLeader implements Tag {
	/**
	 * Created in init, so onHitted must not run before init.
	 */
	private StoneRingSkill enemyRingInnerBulletPattern;
	
	public Promena(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return 100f;
	}
	@Override
	public float getDamageIgnore() {
		return 100000f;
	}
	@Override
	public float getDamageIgnoreFromFrontPoint() {
		return 0f;
	}
	@Override
	public float getDefencePoint() {
		return 100f;
	}
	
	@Override
	public String getId() {
		return "N5";
	}
	@Override
	protected int getInitialColor() {
		return COLOR_FOR_NAMED;
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.최종궁극보스_프로메나);
	}
	@Override
	public float getProtectorBreakerRatio() {
		return 10f;
	}
	@Override
	int getRetinueLimitCount() {
		return 12;
	}
	@Override
	public double getRotateAmount() {
		return 0.1f;
	}
	@Override
	long getShootingTerm() {
		// 60000 below level 6 and 30000 from level 6 on. For example, level 5 gives 1000 × 60.
		return 1000 * (getLevel() < 6 ?
				60:
				30);
	}
	@Override
	public String getSignature() {
		return "P";
	}
	@Override
	protected float getSizeAdj() {
		return 1.3f;
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(GameFormulas.getDefaultSpeed() * 0.3f);
		// 100 times the per-level NPC hit points, then healed to that full amount.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 10 * 10);
		cureHitPointAll();
		this.enemyRingInnerBulletPattern = new StoneRingSkill(cs, this, 1000L, getLevel());
	}
	@Override
	public boolean isUnpushable(Battler pusher) {
		return true;
	}
	@Override
	Npc newRetinue(GameSession currentState) {
		return new RunningBomb(currentState); //런닝밤
	}
	/** 최종 보스 처치 시 배경음을 바꾸고 알림을 띄운다 */
	@Override
	public void onDefeated(GameField field, GameSession currentState) {
		this.getSession().getPersistence().markDefeatBossPromena();
		currentState.getMenuController().showDialog(
				Message.instance().getString(R.string.알림), 
				Message.instance().getString(R.string.마지막보스프로메나를쓰러트렸습니다),
				null);
	}
	/**
	 * 폭탄, 총알, 몬스터가 아닌 것에 맞으면 고리 탄막을 쏜다
	 */
	@Override
	public void onHitted(GameSession currentState, Battler hitter) {
		// Every qualifying hit fires the ring; this method has no cooldown check of its own.
		if (!(hitter instanceof Bomb) && !(hitter instanceof Bullet) && !(hitter instanceof Monster))
			enemyRingInnerBulletPattern.fire();
	}
	/**
	 * 최종보스 라스트 체력이 되면 티어즈를 장착했는지 판정한다
	 */
	@Override
	public void setHitPoint(float hitPoint) {
		// Any value below 1, including 0 and negatives, counts as a killing blow. If no trinket is
		// equipped, or its name differs from the 티어즈 string, a message is shown and the value is
		// raised to 1. The boss therefore cannot drop below 1 hit point that way.
		if (hitPoint < 1){
			GameSession cg = getSession();
			Trinket e = cg.getPlayer().getEquipment().getTrinket();
			if (e == null || !Message.instance().getString(R.string.티어즈).equals(e.getName())){
				cg.getMenuController().showMessage(
						R.string.마지막보스프로메나를쓰러트리기위해서는티어즈가필요합니다,
						new Object[0]);
				hitPoint = 1;
			}
		}
		super.setHitPoint(hitPoint);
	}
}
