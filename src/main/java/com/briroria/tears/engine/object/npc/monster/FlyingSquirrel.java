/*
 * A monster that switches on a timer between a charge mode and the movement it inherits from
 * Yokai. In charge mode it turns to face the hero, locks that heading and dashes straight until
 * blocked. When blocked, it picks a bounce heading from the nearby non-walkable tiles. The
 * targeted flag links the two phases: turning sets it, while non-bullet hits, the mode timer and
 * repeated bounces clear it so the monster re-aims.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.List;

public class FlyingSquirrel extends Yokai {
	public FlyingSquirrel(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.3f;
	}
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.2f;
	}
	@Override
	public String getId() {
		return "PYO0";
	}
	protected MoveType getMoveType() {
		return moveType;
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.긴발톱요괴);
	}
	@Override
	public double getRotateAmount() {
		return 0.03;
	}

	@Override
	public String getSignature() {
		return "c";
	}
	
	@Override
	public void init(int level) {
		super.init(level);
		
		// It always starts in charge mode for 20 seconds, at four times the normal-mode speed,
		// which is 2 times the default speed against 0.5 times.
		moveType = MoveType.Special;
		moveScheduled = getSession().now() + 1000 * 20;
		
		float scale = GameFormulas.getDefaultSpeed();
		setSpeed(0.5f * scale * (moveType == MoveType.Nomal ? 1 : 4));
	}
	@Override
	public void onAttack(Battler hitted, float demage, GameSession currentState) {
		super.onAttack(hitted, demage, currentState);
		
		// Above level 30, hits on a player character also register 60000 ms of bleeding.
		if (getLevel() > 30 && hitted instanceof PlayerCharacter) {
			hitted.registerBleedingAdj(1000 * 60);
		}
	}
	/**
	 * Bounce hook, called after each heading change on a blocked move; here it adds no NPCs.
	 */
	protected List<Npc> onBounce(GameField gameField, GameSession currentState) {
		return null;
	}
	@Override
	public void onHitted(GameSession currentState, Battler attacker) {
		if (! (attacker instanceof Bullet)) {
			targeted = false;
		}
	}
	@Override
	public List<Npc> onMove(
			GameSession currentState, 
			GameField gameField, 
			Battler hero) {
		// In charge mode this stays null unless onBounce returns a list.
		List<Npc> result = null;
		
		if (currentState.now() > moveScheduled) {
			targeted = false;
			// Normal mode is chosen only when canNormalMove is set and the current mode is charge.
			// Otherwise, including while the flag keeps its default false, it stays in charge
			// mode.
			moveType = canNormalMove
					&& moveType == MoveType.Special
					?
					MoveType.Nomal
					:
					MoveType.Special;
			moveScheduled = currentState.now() + (moveType == MoveType.Nomal ? 1000 * 6 : 1000 * 20);

			float scale = GameFormulas.getDefaultSpeed();
			setSpeed(0.5f * scale * (moveType == MoveType.Nomal ? 1 : 4));
		}
		if (moveType == MoveType.Nomal) {
			result = super.onMove(currentState, gameField, hero);
		} else {
			// More than three blocked moves in a row drop the lock, so the monster turns back
			// toward the hero.
			if (bounceContinue > 3) {
				bounceContinue = 0;
				targeted = false;
			}
			if (! targeted) {
				PointF myPosition = getPosition();
				PointF heroPosition = hero.getPosition();
				double myRotateAmount = getRotateAmount();
				double rotateTo = Math.atan2(
						heroPosition.y - myPosition.y, heroPosition.x - myPosition.x);
				// It locks on once it is within 0.06 rad of the hero's bearing, which is twice its
				// turn step.
				if (Math.abs(rotateTo - getDegree()) > myRotateAmount * 2) {
					if (getRotateNeededCW(rotateTo) < Math.PI) {
						this.rotateDegreeCW(myRotateAmount);
					} else {
						this.rotateDegreeCCW(myRotateAmount);
					}
				} else {
					targeted = true;
				}
			} else {
				RectF2 myBounds = getBounds();
				double myDegree = getDegree();
				
				float speed = getSpeed();
				RectF2 postBounds = gameField.tryMoveBounds(
						myBounds, 
						(float) GeoMath.cos(myDegree) * speed, 
						speed * (float) GeoMath.sin(myDegree));
				// A null result from tryMoveBounds counts as a blocked step.
				if (postBounds == null) {
					++bounceContinue;
					double nextDegree = myDegree;
					// A heading that is an exact multiple of π/2, such as 0, is simply reversed by
					// π.
					if (myDegree % (Math.PI / 2) == 0) {
						nextDegree = GeoMath.addAngle(myDegree, Math.PI);
					} else {
						PointF myTile = getTileFromPosition();

						PointF checkingTiles[] = new PointF[] {
								new PointF(myTile.x - 1, myTile.y),
								new PointF(myTile.x + 1, myTile.y),
								new PointF(myTile.x, myTile.y - 1),
								new PointF(myTile.x, myTile.y + 1),
						};
						int selectedIndex = - 1;
						float nearestDistance = Float.MAX_VALUE;
						// This picks the nearest non-walkable tile among the four neighbours,
						// measured from the bounds centre to the tile's position.
						for (int i = 0; i < checkingTiles.length; ++i) {
							PointF t = checkingTiles[i];
							if (! gameField.isWalkableTile(t)) {
								PointF p = Entity.calcuratePositionFromTile(t);
								float distance = GeoMath.distance(
										myBounds.centerX(),
										myBounds.centerY(), 
										p.x, 
										p.y);
								if (distance < nearestDistance) {
									nearestDistance = distance;
									selectedIndex = i;
								}
							}
						}
						if (selectedIndex > - 1) {
							// Indices 0 and 1 are the x - 1 and x + 1 tiles, which use
							// triangleWave. Indices 2 and 3 are the y - 1 and y + 1 tiles, which
							// negate the heading.
							if (selectedIndex < 2) {
								nextDegree = GeoMath.triangleWave(myDegree);
							} else {
								nextDegree = GeoMath.negate(myDegree);
							}
						}
					}
					// If no new heading came out, it nudges by TAU divided by a random 1 to
					// 360.
					if (nextDegree == myDegree) {
						nextDegree = GeoMath.addAngle(
								myDegree, 
								GeoMath.TAU / RandomUtil.randomIntBetween(1, 360));
					}
					// If even the nudge leaves the heading unchanged, hit points are set to zero
					// instead of bouncing.
					if (nextDegree != myDegree) {
						setDegree(nextDegree);
						result = onBounce(gameField, currentState);
					} else {
						setHitPoint(0);
					}
				} else {
					// A successful step clears the run of bounces and recentres the monster on the
					// moved bounds.
					bounceContinue = 0;
					setPosition(new PointF(postBounds.centerX(), postBounds.centerY()));
				}
			}
		}
		
		return result;
	}
	
	protected void setCanNormalMove(boolean canNormalMove) {
		this.canNormalMove = canNormalMove;
	}


	protected enum MoveType {
		Nomal, 
		Special,
	}

	private MoveType moveType;
	
	private int bounceContinue;

	private long moveScheduled;
	
	private boolean targeted;

	private boolean canNormalMove;
}
