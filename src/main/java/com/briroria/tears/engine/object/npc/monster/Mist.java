/*
 * Mist is a named boss built on Teleporter. It scales Teleporter's combat stats and supplies the
 * bullet volleys for the two teleport hooks. Each hook aims at the target's current position and
 * returns new Stone bullets placed two radii out from Mist's centre; the caller adds them, and
 * nothing is put on the field here. init marks the first meeting, and defeat runs Teleporter's
 * handling before the shared boss-clear routine.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Stone;

import java.util.ArrayList;
import java.util.List;

/**
 * 안개
 */
public class Mist extends Teleporter implements Tag {

	public Mist(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		// Keeps 30% of Teleporter's attack, so this boss hits softer than its level alone would
		// give.
		return super.getAttackPoint() * 0.3f;
	}
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.2f;
	}

	@Override
	public String getId() {
		return "N4";
	}
	@Override
	protected int getInitialColor() {
		return Monster.COLOR_FOR_NAMED;
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.미스트);
	}
	@Override
	public double getRotateAmount() {
		return 0.1;
	}
	@Override
	public String getSignature() {
		return "M";
	}
	@Override
	public void init(int level) {
		super.init(level);
		// This doubles the ×30 base. If getNpcMaxHitPoint returns 100, the maximum becomes 6000,
		// and healing afterwards starts the fight at that full value.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 30 * 2); //기본의 2배
		cureHitPointAll();
		this.getSession().getPersistence().markMeetBossMist();
	}
	@Override
	public void onDefeated(GameField field, GameSession currentState) {
		super.onDefeated(field, currentState);
		onBossDefeatedDefault(field, currentState);
	}
	/**
	 * 탄환 생성<br/>
	 * 대상 방향을 기준으로 18방향에 고르게 돌 형태의 탄환을 하나씩 내보낸다
	 */
	@Override
	List<Npc> onTeleported(GameSession currentState, Battler target) {
		final List<Npc> list = new ArrayList<Npc>();
		
		final PointF pt = target.getPosition();
		final PointF rp = getPosition();
		// Angle in radians from Mist to the target, in the range atan2 returns. It is the base of
		// the whole spread.
		final double ceilDeg = Math.atan2(pt.y - rp.y, pt.x - rp.x);
		final int bulletCount = 18;
		final double intervalDegree = Math.PI * 2 / bulletCount;
		final double[] degrees = new double[bulletCount];
		for (int i = 0; i < degrees.length; i++){
			// Each bullet steps back another 2π/18 from the target direction, so i = 0 uses an
			// offset of zero and the 18 directions close the full circle.
			degrees[i] = GeoMath.subtractAngle(ceilDeg, intervalDegree * i);
		}
		for (int i = 0; i < degrees.length; i++){
			Stone shoot = new Stone(currentState);
			shoot.removeAttackIntentTo(Monster.class);
			shoot.init(getLevel());
			shoot.setDegree(degrees[i]);
			// Spawning two radii from the centre along the firing direction puts each stone
			// outside Mist's own radius.
			shoot.setPosition(new PointF(rp.x + (float)GeoMath.cos(degrees[i])
								* getRadius() * 2f, rp.y + (float)GeoMath.sin(degrees[i]) * getRadius() * 2f));
			list.add(shoot);
		}
		return list;
	}
	/**
	 * 탄환 생성<br/>
	 * 대상 방향을 중심으로 좌우 20도, 40도 방향에 돌 형태의 탄환을 하나씩, 총 4개를 내보낸다
	 */
	@Override
	List<Npc> onTeleportedToPlayerBack(GameSession currentState, Battler target) {
		final List<Npc> list = new ArrayList<Npc>();
		
		final PointF pt = target.getPosition();
		final PointF rp = getPosition();
		final double ceilDeg = Math.atan2(pt.y - rp.y, pt.x - rp.x);
		// Two offsets are subtracted and the same two added, giving a symmetric fan of four stones
		// with none aimed straight at the target.
		final double[] degrees = new double[] {	
				GeoMath.subtractAngle(ceilDeg, 0.6981317007977318), GeoMath.subtractAngle(ceilDeg, 0.3490658503988659),
				GeoMath.addAngle(ceilDeg, 0.3490658503988659), GeoMath.addAngle(ceilDeg, 0.6981317007977318)
		};
		for (int i = 0; i < degrees.length; i++){
			Stone shoot = new Stone(currentState);
			shoot.removeAttackIntentTo(Monster.class);
			shoot.init(getLevel());
			shoot.setDegree(degrees[i]);
			shoot.setPosition(new PointF(rp.x + (float)GeoMath.cos(degrees[i])
								* getRadius() * 2f, rp.y + (float)GeoMath.sin(degrees[i]) * getRadius() * 2f));
			list.add(shoot);
		}
		return list;
	}
}
