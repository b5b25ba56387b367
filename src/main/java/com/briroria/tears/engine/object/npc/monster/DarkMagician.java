/*
 * A slow caster monster that turns toward the hero and closes in until the hero is within reach of
 * its farthest blast. Every five seconds it drops a line of seven dark explosions along the way it
 * faces. onMove handles the turning, walking and firing, and drawAim fades in a black aim line
 * during the second half of each interval. The shared lastShoot time drives both the firing and
 * the warning line.
 */
package com.briroria.tears.engine.object.npc.monster;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.DarkExplosion;

import java.util.ArrayList;
import java.util.List;

public class DarkMagician extends SectLeader {
	public DarkMagician(GameSession currentState) {
		super(currentState);
		
		// Field initializers run before this body, so paintForAim already exists here. It is set
		// up once, and after that only its alpha changes per frame.
		paintForAim.setColor(Color.BLACK);
		paintForAim.setStyle(Style.STROKE);
		paintForAim.setStrokeWidth(2);
		paintForAim.setStrokeCap(Cap.ROUND);
	}
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.3f;
	}
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.4f;
	}

	@Override
	public String getId() {
		return "PAP2";
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.흑마법사);
	}
	@Override
	public double getRotateAmount() {
		return 0.008;
	}

	@Override
	public String getSignature() {
		return "w";
	}
	public boolean hasRetinue() {
		return false;
	}
	@Override
	public void init(int level) {
		super.init(level);
		
		// Max hit points are 1.5 times the level's NPC value and are then filled, so the monster
		// starts at full health.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 1.5f);
		cureHitPointAll();
		setSpeed(GameFormulas.getDefaultSpeed() * 0.4f);

		// Starting the clock now means the first volley comes one full shooting term after
		// spawning.
		lastShoot = getSession().now();
	}

	@Override
	public List<Npc> onMove(GameSession currentState, GameField gameField,
			Battler hero) {
		List<Npc> result = new ArrayList<Npc>();
		int explosionCount = getExplosionCount();
		
		PointF heroPosition = hero.getPosition();
		PointF myPosition = getPosition();
		
		double myRotateAmount = getRotateAmount();
		double rotateTo = Math.atan2(
				heroPosition.y - myPosition.y, heroPosition.x - myPosition.x);
		float targetDistance = GeoMath.distance(getPosition(), heroPosition);
		// This is the reach of the last explosion: with seven explosions, index 6 gives 4r + 12r =
		// 16r.
		float levelRange = getExlosionDistance(getExplosionCount() - 1);
		// It turns 0.008 rad per call until it is within 0.016 rad of the hero's bearing, and it
		// walks only once aimed.
		if (Math.abs(rotateTo - getDegree()) > myRotateAmount * 2) {
			if (getRotateNeededCW(rotateTo) < Math.PI) {
				this.rotateDegreeCW(myRotateAmount);
			} else {
				this.rotateDegreeCCW(myRotateAmount);
			}
		} else {
			// It stops advancing inside 16r, so the hero stays within the blast line.
			if (targetDistance > levelRange) {
				gameField.moveToward(this, heroPosition, true);
			}
		}
		if (currentState.now() - lastShoot > getShootingTerm()) {
			double degree = getDegree();
			for (int i = 0; i < explosionCount; ++i) {
				// The second argument grows by 50 per index, from 0 up to 300.
				DarkExplosion explosion = new DarkExplosion(currentState, i * 50);
				explosion.init(getLevel());
				explosion.setDegree(degree);
				
				// The explosions sit along the current facing at 4r, 6r, 8r and so on, up to 16r
				// from the centre.
				explosion.setPosition(new PointF(
						myPosition.x + (float) GeoMath.cos(degree) * getExlosionDistance(i), 
						myPosition.y + (float) GeoMath.sin(degree) * getExlosionDistance(i)));
				result.add(explosion);
			}
			lastShoot = currentState.now();
		}
		
		if (hasRetinue()) {
			checkAndAddRetinue(currentState, rotateTo, result);
		}

		return result;
	}

	@Override
	public Battler getApproachIntent(DungeonFloor currentFloor, List<Battler> companion) {
		Battler result = super.getApproachIntent(currentFloor, companion);
		// With no approach target the timer keeps restarting, so the first volley comes a full
		// term after engaging.
		if (result == null) {
			lastShoot = getSession().now();
		}
		return result;
	}

	private float getExlosionDistance(int level) {
		float myRadius = getRadius();
		return 4 * myRadius + 2 * myRadius * level;
	}
	public int getExplosionCount() {
		return 7;
	}
	@Override
	long getShootingTerm() {
		return 5 * 1000;
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		// The aim line is drawn first, so the monster's own body paints over its start.
		drawAim(canvas);
		
		super.draw(canvas);
	}
	
	void drawAim(Canvas canvas) {
		int maxAlpha = 255;
		double degree = getDegree();
		PointF myPosition = getPosition();
		float levelRadiusA = getExlosionDistance(getExplosionCount() - 1);
		PointF explosionPosition = new PointF(
				myPosition.x + (float) GeoMath.cos(degree) * levelRadiusA,
				myPosition.y + (float) GeoMath.sin(degree) * levelRadiusA);
		
		long shootingTerm = getShootingTerm();
		long shooted = getSession().now() - lastShoot;

		long remain = shootingTerm - shooted;
		if (remain < shootingTerm / 2) {
			// Alpha ramps from 0 at half the term up to 255 at firing time. With a 5000 ms term
			// and 3750 ms since the last shot, remain is 1250, giving (2500 - 1250) * 255 / 2500 =
			// 127. Past the term, remain goes negative and alpha is capped at 255.
			int alpha = (int) ((shootingTerm / 2 - remain) * maxAlpha / (shootingTerm / 2)); 
			if (alpha > maxAlpha) {
				alpha = maxAlpha;
			}
			paintForAim.setAlpha(alpha);
			canvas.drawLine(myPosition.x, myPosition.y,
					explosionPosition.x, explosionPosition.y, 
					paintForAim);
		}
	}

	private Paint paintForAim = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	long lastShoot;
}
