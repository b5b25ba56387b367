/*
 * Boss monster that each move either backs away from the nearest battler, turns toward it,
 * approaches it, or fires a Stone at it, depending on distance and how well it is aimed. After
 * every move it prunes dead followers from retinue and may summon one follower ahead of itself.
 * The retinue list is shared with onDefeated, which zeroes every follower's hit points. Bullets
 * and new followers from one move come back together in the returned list.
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
 * 교주<br>
 * 광신도(RunningBomb)를 소환하며, 총알을 발사한다.
 */
public class SectLeader extends Corruptor {
	/**
	 * Minimum gap, in session.now() units, after the retinue last changed before another follower
	 * may be summoned.
	 */
	private static long RETINUE_GENERATE_TERM = 2000;
	/**
	 * Both start at 0 and are compared against session.now(). lastShoot is set only when a Stone
	 * is actually fired. retinueLastAdjusted is set on every follower death and on every
	 * successful summon.
	 */
	private long lastShoot, retinueLastAdjusted;
	/**
	 * Followers this leader owns: added only by checkAndAddRetinue, pruned there when dead, and
	 * killed in onDefeated.
	 */
	protected List<Npc> retinue = new ArrayList<Npc>();

	public SectLeader(GameSession session) {
		super(session);
	}

	/**
	 * 광신도를 필요시 생성하고, 폐기된 광신도를 제거합니다.
	 * @param session
	 * @param angle 광신도를 생성시 교주의 이동 방향의 각도를 전달합니다.
	 * @param newborns 새로 생성된 NPC를 담는 리스트입니다.
	 */
	void checkAndAddRetinue(GameSession session, double angle, List<Npc> newborns) {
		// The loop walks backwards so that removing an element does not shift unvisited ones into
		// the current index.
		for(int i=retinue.size()-1; i>-1; i--) {
			Npc retinues = retinue.get(i);
			if(retinues.isDead()) {
				retinue.remove(retinues);
				// Each death restarts the spawn timer, so a replacement appears no sooner than
				// RETINUE_GENERATE_TERM after the loss.
				retinueLastAdjusted = session.now();
			}
		}
		// At most one follower per call. For example, with 2 followers alive and the last change
		// 2500 ago (2500 > 2000), one is attempted; at 3 alive nothing happens.
		if(retinue.size() < getRetinueLimitCount() && session.now() - retinueLastAdjusted > RETINUE_GENERATE_TERM) {
			if(newborns == null) {
				newborns = new ArrayList<Npc>();
			}
			Npc newRetinue = newRetinue(session);
			newRetinue.init(getLevel());
			newRetinue.setDegree(getDegree());
			// The follower is placed 3 radii from the leader's centre along angle. With radius 10
			// and angle 0, it lands 30 units to the right.
			newRetinue.setPosition(new PointF(getPosition().x + (float) GeoMath.cos(angle) * getRadius() * 3f, getPosition().y + (float) GeoMath.sin(angle) * getRadius() * 3f));
			boolean isColliding = false;
			for(Npc retinues : retinue) {
				if(retinues.hitTest(newRetinue)) {
					isColliding = true;
					break;
				}
			}
			// An overlapping candidate is dropped without touching the timer, so the summon is
			// retried on the next call.
			if(isColliding == false) {
				newborns.add(newRetinue);
				retinue.add(newRetinue);
				retinueLastAdjusted = session.now();
			}
		}
	}

	/** 공격력 * 0.5f */
	@Override
	public float getAttackPoint() {
		// Half of the value inherited from Corruptor.
		return super.getAttackPoint() * 0.5f;
	}

	/** 방어력 * 0.5f */
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.5f;
	}

	@Override
	public String getId() {
		return "PAP3";
	}

	/** @string/교주 */
	@Override
	public String getName() {
		return Message.instance().getString(R.string.교주);
	}

	/**
	 * @return 3
	 */
	int getRetinueLimitCount() {
		// Cap checked against retinue.size() before summoning.
		return 3;
	}

	/** 0.1 */
	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	/**
	 * @return 1000
	 */
	long getShootingTerm() {
		// Minimum gap between shots, compared with now - lastShoot.
		return 1000;
	}

	/** "r" */
	@Override
	public String getSignature() {
		return "r";
	}

	/** score * 0.7f / 속도=0.4f */
	@Override
	public void init(int level) {
		super.init(level);
		// This overrides the max hit points that super.init set. cureHitPointAll then runs after
		// it, so current hit points match the new maximum.
		this.setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 0.7f);
		setSpeed(GameFormulas.getDefaultSpeed() * 0.4f);
		this.cureHitPointAll();
	}

	/** @return {@link RunningBomb} */
	Npc newRetinue(GameSession session) {
		// Factory used by checkAndAddRetinue; the result is initialised there with this leader's
		// level and heading.
		return new RunningBomb(session);
	}

	@Override
	public void onDefeated(GameField gameField, GameSession session) {
		// Each follower loses its attacker reference and is set to 0 hit points, so it is dead the
		// next time retinue is checked.
		for(Npc retinues : retinue) {
			retinues.setLastAttackedFrom(null);
			retinues.setHitPoint(0);
		}
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField gameField, Battler nearest) {
		// nearest must be non-null, because its position is read at once.
		List<Npc> newborns = new ArrayList<Npc>();
		PointF myPos = getPosition();
		PointF nearestPos = nearest.getPosition();

		double rotateAmount = getRotateAmount();
		// The bearing to the target, in radians in [-π, π], reused for aiming, shooting and summon
		// placement.
		double angle = Math.atan2(nearestPos.y - myPos.y, nearestPos.x - myPos.x);
		float distance = GeoMath.distance(getPosition(), nearestPos);

		// 정해진 거리 안쪽으로 진입한 경우, 화살표의 역방향으로 후진
		float minDistance = Layout2.scale(30);
		float maxDistance = Layout2.scale(60);
		float maxApproachDistance = Layout2.scale(300);
		// Backing off takes priority over turning. goingTo mirrors the target through the leader,
		// e.g. leader (0,0) and target (40,0) give (-40,0).
		if(distance > minDistance && distance < maxDistance) {
			PointF goingTo = new PointF(myPos.x - (nearestPos.x - myPos.x), myPos.y - (nearestPos.y - myPos.y));
			gameField.moveToward(this, goingTo, true);
		}
		else {
			// 정해진 각도 안쪽에 들어오지 않았으면 돌기
			if(Math.abs(angle - getDegree()) > rotateAmount * 2) {

				// Turns clockwise when that needs less than half a circle, otherwise
				// counter-clockwise, one rotateAmount per move.
				if(getRotateNeededCW(angle) < Math.PI) {
					rotateDegreeCW(rotateAmount);
				}
				else {
					rotateDegreeCCW(rotateAmount);
				}
			}
			else {
				// 최대 거리 밖에 있는 경우 접근
				if(distance > maxApproachDistance) {
					// Approaches only once aimed and farther than 300 scaled units. At or below
					// minDistance while aimed, it neither moves nor shoots.
					gameField.moveToward(this, nearestPos, true);
				}
				// 최소 거리 바깥에 있는 경우, 화살표 방향으로 슛
				else if(distance > minDistance) {
					long now = session.now();
					// A blocked shot leaves lastShoot unchanged, so firing is retried on the next
					// move.
					if(now - lastShoot > getShootingTerm()) {
						boolean canFire = true;

						// 자기 근처에 광신도가 있으면 발사를 멈춘다.
						for(int i=retinue.size()-1; i>-1; i--) {
							// Any follower within 7 radii holds fire, e.g. within 70 units for
							// radius 10.
							if(GeoMath.distance(getPosition(), retinue.get(i).getPosition()) < getRadius() * 7) {
								canFire = false;
								break;
							}
						}
						if(canFire) {
							Stone newBullet = new Stone(session);
							newBullet.removeAttackIntentTo(Monster.class);
							newBullet.init(getLevel());
							newBullet.setDegree(angle);
							// The Stone starts 2 radii ahead along the bearing, outside the
							// leader's body.
							newBullet.setPosition(new PointF(myPos.x + (float) GeoMath.cos(angle) * getRadius() * 2, myPos.y + (float) GeoMath.sin(angle) * getRadius() * 2));
							newborns.add(newBullet);
							lastShoot = session.now();
						}
					}
				}
			}
		}
		// Runs after every branch, including backing off and turning.
		checkAndAddRetinue(session, angle, newborns);

		return newborns;
	}
}
