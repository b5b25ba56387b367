/*
 * A ranged monster whose onMove call takes the first matching branch: back away, turn, advance or
 * throw a Stone. Turning comes before advancing and throwing, so it only closes in or throws once
 * it roughly faces the target. Backing off ignores facing.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Stone;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

/**
 * 투수
 */
public class Pitcher extends Corruptor {
	/**
	 * Time of the last throw as given by the session's now(). It starts at 0 and is set only when
	 * a stone is actually thrown.
	 */
	long lastShoot;
	public Pitcher(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.1f;
	}
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.1f;
	}
	@Override
	public String getId() {
		return "PAP0a";
	}
	@Override
	protected int getInitialTextColor() {
		return 0xFFFFD966;
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.투수);
	}
	@Override
	public double getRotateAmount() {
		return 0.1;
	}
	@Override
	public String getSignature() {
		return "s";
	}
	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(GameFormulas.getDefaultSpeed() * 0.4f);
	}
	/**
	 * 대상이 근거리와 장거리 사이에 있으면 반대쪽으로 물러나고<br/>
	 * 그렇지 않으면 먼저 대상 쪽으로 방향을 튼다.
	 * 추격 거리보다 멀면 대상에게 다가가고, 근거리보다 멀면 2초마다 한 번 돌을 던진다
	 */
	@Override
	public List<Npc> onMove(GameSession currentState, GameField field, Battler target) {
		List<Npc> list = null;
		
		final PointF rp = getPosition();
		final PointF pt = target.getPosition();
		final double rotateAmount = getRotateAmount();
		final double ceilDeg = Math.atan2(pt.y - rp.y, pt.x - rp.x); // 대상 방향 (-PI~PI)
		
		// 직선거리
		float d = GeoMath.distance(getPosition(), pt);
		float base1 = Layout2.scale(30); //근거리
		float base2 = Layout2.scale(60); //장거리
		float base3 = Layout2.scale(300); //추격진입
		if (d > base1 && d < base2) {
			// Reflects the target through the pitcher. With itself at (10,10) and the target at
			// (13,14), it heads for (7,6), directly away.
			PointF destination = new PointF(rp.x - (pt.x - rp.x), rp.y - (pt.y - rp.y));
			field.moveToward(this, destination, true);
		} else if (Math.abs(ceilDeg - getDegree()) > rotateAmount * 2) {
			double distance = getRotateNeededCW(ceilDeg);
			if (distance < Math.PI)
				rotateDegreeCW(rotateAmount);
			else
				rotateDegreeCCW(rotateAmount);
		} else if (d > base3) {
			// 대상 쪽으로 이동
			field.moveToward(this, pt, true);
		} else if (d > base1) {
			if (currentState.now() - lastShoot > 2000) {
				// While the field reports lag, the throw is skipped and lastShoot is left alone,
				// so it retries on the next call.
				if (!field.isLagging()) {
					list = new ArrayList<Npc>();
					
					Stone stone = new Stone(currentState);
					stone.removeAttackIntentTo(Monster.class);
					stone.init(getLevel());
					stone.setDegree(ceilDeg);
					stone.setPosition(new PointF(rp.x + (float)GeoMath.cos(ceilDeg)
							* getRadius() * 2f, rp.y + (float)GeoMath.sin(ceilDeg) * getRadius() * 2f));
					list.add(stone);
					
					lastShoot = currentState.now();
				}
			}
		}
		return list;
	}
}
