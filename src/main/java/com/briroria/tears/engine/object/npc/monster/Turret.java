/*
 * Turret is a stationary device that aims at the given battler on each onMove and fires a
 * SlowStone when the target is far enough away and close enough. The lastShoot field carries state
 * between calls and limits fire to one shot per 2000 units of currentState.now(). When it does not
 * fire, onMove returns null rather than an empty list. Its attack and defence are a tenth of the
 * Device values, and its hit points are half the level formula.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.settings.Layout2;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.SlowStone;

import java.util.ArrayList;
import java.util.List;

public class Turret extends Device {
	/**
	 * Time of the last shot, from currentState.now(); it starts at 0, so the first shot only needs
	 * now() to be above 2000.
	 */
	private long lastShoot;
	public Turret(GameSession currentState) {
		super(currentState);
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint()*.1f;
	}
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint()*.1f;
	}
	@Override
	public String getId() {
		return "PDE1";
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.포탑);
	}
	@Override
	public double getRotateAmount() {
		return .1;
	}
	@Override
	public String getSignature() {
		return "d";
	}


	@Override
	public void init(int currentLevel) {
		super.init(currentLevel);
		// cureHitPointAll must follow setMaxHitPoint so that hit points fill up to the new, halved
		// maximum.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(currentLevel)*.5f);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Battler b)
	{
		return true;
	}
	
	

	@Override
	public List<Npc> onMove(GameSession currentState, GameField gameField, Battler battler)
	{
		List<Npc> bullets = null;
		PointF pos = getPosition();
		PointF pos2 = battler.getPosition();
		// Angle from the turret to the target, which is used both as the bullet heading and as the
		// spawn offset direction.
		double radian = Math.atan2(pos2.y - pos.y, pos2.x - pos.x);
		float distance = GeoMath.distance(getPosition(), pos2);
		float min = Layout2.scale(5);
		float range = Layout2.scale(300);
		
		// shoot only at targets within range, at most once every 2 seconds
		if( distance > min && distance < range && currentState.now() - lastShoot > 2000 && !gameField.isLagging())
		{
			bullets = new ArrayList<Npc>();
			SlowStone slowStone = new SlowStone(currentState);
			slowStone.removeAttackIntentTo(Monster.class);
			slowStone.init(getLevel());
			slowStone.setDegree(radian);
			// Spawns the stone two radii out along the aim; with radius 10 and angle 0 it appears
			// at (pos.x+20, pos.y).
			slowStone.setPosition(new PointF(pos.x+(float) GeoMath.cos(radian)*getRadius()*2, pos.y+(float) GeoMath.sin(radian)*getRadius()*2));
			bullets.add(slowStone);
			// Resets the cooldown only when a stone was actually created.
			lastShoot = currentState.now();
		}
		return bullets;
	}
}
