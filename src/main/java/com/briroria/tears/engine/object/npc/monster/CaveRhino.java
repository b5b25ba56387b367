/*
 * Charging monster with a cycle kept in frozenTo and degreeFixed. It turns toward the target by a
 * fixed step per call until lined up, then runs straight along its heading until the field blocks
 * the move. When blocked it throws three stones backward, pauses for a random time, and starts
 * turning again. While isDangerous is true it turns faster, runs at double speed and is drawn red.
 */
package com.briroria.tears.engine.object.npc.monster;

import android.graphics.Canvas;
import android.graphics.Color;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Stone;

import java.util.ArrayList;
import java.util.List;

public class CaveRhino extends Beast {
	/**
	 * session.now() time before which onMove does nothing at all.
	 */
	private long frozenTo;
	/**
	 * True while charging along the locked heading; false while still turning.
	 */
	private boolean degreeFixed;

	public CaveRhino(GameSession session) {
		super(session);
	}

	@Override
	public void draw(Canvas c) {
		// The paint color is reset on every draw, so it follows the danger state.
		getPaintForBounds().setColor(isDangerous() ? Color.RED : getInitialColor());
		super.draw(c);
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 1.5F;
	}

	@Override
	public float getDangerousHitPointRatio() {
		return 0.0F;
	}

	@Override
	public float getDefencePoint() {
		return 0.5F * super.getDefencePoint();
	}

	@Override
	public String getId() {
		return "PBE1";
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.동굴코뿔소);
	}

	@Override
	public double getRotateAmount() {
		return isDangerous() ? 0.08D : 0.03D;
	}

	@Override
	public String getSignature() {
		return "r";
	}

	@Override
	public float getSpeed() {
		return isDangerous() ? super.getSpeed() * 2.0F : super.getSpeed();
	}

	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 1.5F);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 0.5F);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Battler who) {
		return true;
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field, Battler target) {
		List<Npc> ret = null;
		
		if (session.now() >= frozenTo) {
			if (!degreeFixed) {
				// turn towards the target
				PointF position = getPosition();
				PointF player = target.getPosition();
				
				double rotateAmount = getRotateAmount();
				
				double dd = Math.atan2(player.y - position.y, player.x - position.x);
				// Turning stops once the angle gap is within two steps, e.g. step 0.03 gives a
				// 0.06 radian threshold, and the heading is then locked.
				if (Math.abs(dd - getDegree()) > rotateAmount * 2) {
					// getRotateNeededCW below π means turning clockwise is the shorter way.
					if (getRotateNeededCW(dd) < Math.PI) {
						// rotate CW
						rotateDegreeCW(rotateAmount);
					} else {
						// rotate CCW
						rotateDegreeCCW(rotateAmount);
					}
				} else {
					degreeFixed = true;
				}
			} else {
				// run if possible
				RectF2 myRect = getBounds();
				
				double MOVE_RANGE = getDegree();
				float SPEED = getSpeed();
				
				// tryMoveBounds returns null when blocked; otherwise its center becomes the new
				// position.
				RectF2 newPosition = field.tryMoveBounds(myRect, (float)GeoMath.cos(MOVE_RANGE) * SPEED, (float)GeoMath.sin(MOVE_RANGE) * SPEED);
				if (newPosition != null) {
					setPosition(new PointF(newPosition.centerX(), newPosition.centerY()));
				} else {
					// blocked; throw stones
					degreeFixed = false;
					// The pause is a roll times 1000/60 in integer math: a roll of 90 adds 1500 to
					// now(), and 180 adds 3000.
					frozenTo = session.now() + RandomUtil.randomIntBetween(0, 180) * 1000 / 60;
					
					ret = new ArrayList<Npc>();
					
					// Offsets of 3/8, 4/8 and 5/8 of a turn give 135, 180 and 225 degrees from the
					// heading, a fan behind the rhino.
					double[] angles = new double[] {
							GeoMath.addAngle(getDegree(), GeoMath.TAU / 8 * 3),
							GeoMath.addAngle(getDegree(), GeoMath.TAU / 8 * 4),
							GeoMath.addAngle(getDegree(), GeoMath.TAU / 8 * 5)
					};
					
					PointF myPos = getPosition();
					
					for (int i = 0; i < angles.length; i++) {
						Stone stone = new Stone(session);
						// The stones drop attack intent toward Monster, so they do not target
						// monsters.
						stone.removeAttackIntentTo(Monster.class);
						stone.init(getLevel());
						stone.setDegree(angles[i]);
						// Each stone starts two body radii out along its own angle.
						stone.setPosition(new PointF(myPos.x + (float)GeoMath.cos(angles[i]) * getRadius() * 2.0F, myPos.y + (float)GeoMath.sin(angles[i]) * getRadius() * 2.0F));
						
						ret.add(stone);
					}
				}
			}
		}
		
		return ret;
	}
}
