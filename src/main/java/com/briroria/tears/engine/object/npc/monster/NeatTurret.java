/*
 * A turret that cannot be pushed and fires one Stone at a time at its target. Each onMove call
 * checks the straight-line distance. Inside the firing band it spawns a new stone only when the
 * previously fired one is gone and returns it in a list; otherwise it returns null.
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
 * 포탑
 */
public class NeatTurret extends Device {
	/**
	 * The last stone fired. It is null until the first shot and is replaced only once isDead
	 * reports true, which caps this turret at one live stone.
	 */
	private Stone stone;
	public NeatTurret(GameSession currentState) {
		super(currentState);
	}

	@Override
	public float getAttackPoint() {
		// Both attack and defence are a tenth of what Device gives.
		return super.getAttackPoint() * 0.1f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.1f;
	}

	@Override
	public String getId() {
		return "PDE1a";
	}
	@Override
	protected int getInitialTextColor() {
		return 0xFFA4C2F4;
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.포탑);
	}
	@Override
	public double getRotateAmount() {
		return 0.1;
	}
	@Override
	public String getSignature() {
		return "d";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// Moves at 40% of the default speed.
		setSpeed(GameFormulas.getDefaultSpeed() * 0.4f);
	}
	@Override
	public boolean isUnpushable(Battler pusher) {
		return true;
	}
	/**
	 * 대상이 근거리보다 멀고 장거리보다 가까이 있을 때,
	 * 이전에 쏜 돌이 없거나 사라졌으면 대상 쪽으로 돌을 하나 쏜다
	 */
	@Override
	public List<Npc> onMove(GameSession currentState, GameField field, Battler target) {
		List<Npc> list = null;
		
		final PointF rp = getPosition();
		final PointF pt = target.getPosition();
		final double ceilDeg = Math.atan2(pt.y - rp.y, pt.x - rp.x);
		
		// 직선거리
		float d = GeoMath.distance(getPosition(), pt);
		// A stone fires only while the distance is strictly between scale(5) and tileSize * 2. At
		// either bound, nothing fires.
		float base1 = Layout2.scale(5); //근거리
		float base2 = Layout2.tileSize * 2; //장거리
		if (d > base1 && d < base2) {
			if (stone == null || stone.isDead()) {
				list = new ArrayList<Npc>();
				this.stone = new Stone(currentState);
				stone.removeAttackIntentTo(Monster.class);
				stone.init(getLevel());
				// The stone flies along the direction to the target at the moment of firing. It is
				// placed two radii out so it starts beyond the turret's body.
				stone.setDegree(ceilDeg);
				stone.setPosition(new PointF(rp.x + (float)GeoMath.cos(ceilDeg)
						* getRadius() * 2f, rp.y + (float)GeoMath.sin(ceilDeg) * getRadius() * 2f));
				list.add(stone);
			}
		}
		return list;
	}
}
