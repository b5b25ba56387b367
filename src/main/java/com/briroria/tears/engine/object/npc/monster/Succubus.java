package com.briroria.tears.engine.object.npc.monster;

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
import com.briroria.tears.engine.object.skill.CureAllSkill;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

/**
 * 서큐버스<br>
 * 몬스터를 회복시킵니다.
 */
public class Succubus extends Yokai {

	private CureAllSkill cureAllPattern;

	public Succubus(GameSession session) {
		super(session);
		// One skill instance is created per Succubus and reused on every move.
		cureAllPattern = new CureAllSkill(session, this, 500L);
	}

	@Override
	public Battler getApproachIntent(DungeonFloor dungeonFloor, List<Battler> approachableTargets) {
		return super.getApproachIntent(dungeonFloor, approachableTargets);
	}

	/**
	 * 몬스터 접근형 몹입니다.
	 */
	@Override
	public int getApproachType() {
		return 2;
	}

	/** 자신의 랭크 * 0.1f 만큼을 리턴합니다. */
	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 0.1f;
	}

	/** 방어력 * 0.3f만큼을 리턴합니다. */
	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.3f;
	}

	/** @see Npc#getId() */
	@Override
	public String getId() {
		return "PYO2";
	}

	/** @string/서큐버스 */
	@Override
	public String getName() {
		return Message.instance().getString(R.string.서큐버스);
	}

	/** 0.5 */
	@Override
	public double getRotateAmount() {
		return 0.5;
	}

	/** "s" */
	@Override
	public String getSignature() {
		return "s";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(GameFormulas.getDefaultSpeed() * 1.5f);
	}

	/**
	 * {@link CureAllSkill}<br>
	 * 몬스터에게는 접근하여 회복시키고, 회복에 성공하면 접근을 중단한다. 그 외의 대상과는 거리를 유지한다.
	 */
	@Override
	public List<Npc> onMove(GameSession session, GameField gameField, Battler nearest) {
		// With no nearest target nothing happens. This method always returns null and never spawns
		// anything.
		if(nearest != null) {
			PointF nearestPos = nearest.getPosition();
			PointF myPos = getPosition();
			float distance = GeoMath.distance(myPos, nearestPos);

			if(nearest instanceof Monster) {
				// Monsters are approached until within 4 tiles. Inside that range it turns
				// to face them and casts the cure, and a successful cure drops the approach
				// intent.
				float approachDistance = Layout2.tileSize * 4;
				if(distance > approachDistance) {
					approachTo(gameField, nearest, 0);
				}
				else {
					setDegree(Math.atan2(nearestPos.y - myPos.y, nearestPos.x - myPos.x));
					if(cureAllPattern.cure(gameField, nearest)) {
						clearCurrentApproachIntent();
					}
				}
			}
			else {
				// Other targets: at 2 tiles or more the intent is dropped, between 1 and 2
				// it backs away, and at 1 tile or less it approaches.
				float minDistance = Layout2.tileSize;
				float maxDistance = Layout2.tileSize * 2;
				// 최대 거리 밖에 있는 경우 뗀다.
				if(distance >= maxDistance) {
					clearCurrentApproachIntent();
				}
				// 최소 거리 ~ 최대 거리 안쪽에 있는 경우, 화살표의 역방향으로 후진
				else if(distance > minDistance && distance < maxDistance) {
					// The point is the target mirrored through its own position, so it moves
					// directly away.
					PointF goingTo = new PointF(myPos.x - (nearestPos.x - myPos.x), myPos.y - (nearestPos.y - myPos.y));
					gameField.moveToward(this, goingTo, true);
				}
				else {
					approachTo(gameField, nearest, 0);
				}
			}
		}
		return null;
	}
}
