/*
 * Monster that, once a hit animation finishes, teleports either to the mirror point behind its
 * attacker or onto a dungeon tile near it. After a successful teleport, a second random draw may
 * fire a fan of four Stones at the attacker. Those bullets wait in fired until the next onMove
 * hands them to the caller, merged with the parent's results.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Stone;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.entities.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 구미호<br>
 * 맞으면 teleport함.
 */
public class Teleporter extends Yokai {
	/** 순간이동 후 발사된 총알. 다음 이동 때 내보낸다. */
	private List<Npc> fired = new ArrayList<Npc>();

	public Teleporter(GameSession session) {
		super(session);
	}

	/** 공격력*0.3f */
	@Override
	public float getAttackPoint() {
		// Scales the value inherited from Yokai.
		return super.getAttackPoint() * 0.3f;
	}

	/** 방어력*0.2f */
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.2f;
	}

	/** "PYO1" **/
	@Override
	public String getId() {
		return "PYO1";
	}

	/** @string/구미호 */
	@Override
	public String getName() {
		return Message.instance().getString(R.string.구미호);
	}

	/** 0.1 */
	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	/** 'f' **/
	@Override
	public String getSignature() {
		return "f";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(GameFormulas.getDefaultSpeed() * 0.8f);
		// Current hit points are halved after super.init, e.g. 100 becomes 50; the maximum is left
		// unchanged.
		setHitPoint(getHitPoint() * 0.5f);
	}

	/** 3회에 1회 대상 등 뒤로 순간이동(teleportToPlayerBack), 나머지는 대상 근처로 순간이동(teleport) **/
	@Override
	public Runnable onHittedAfterAnimation(final GameSession session, final Battler origin) {
		// Captures session and origin; the teleport happens only when the caller runs this
		// Runnable.
		return new Runnable() {
			@Override
			public void run() {
				// A draw of 0 picks the spot behind the attacker; any other value picks a nearby
				// dungeon tile.
				if(RandomUtil.randomIntBetween(0, 2) == 0) {
					teleportToPlayerBack(session, origin);
				}
				else {
					teleport(session, origin);
				}
			}
		};
	}

	/** 발사된 총알들을 내보낸다. */
	@Override
	public List<Npc> onMove(GameSession session, GameField gameField, Battler nearest) {
		// The parent's list may be null, so it is created only when there are bullets to add.
		List<Npc> items = super.onMove(session, gameField, nearest);
		if(Checks.isNotEmpty(fired)) {
			if(items == null) {
				items = new ArrayList<Npc>();
			}
			items.addAll(fired);
			// Clearing after copying ensures each buffered bullet is emitted exactly once.
			fired.clear();
		}
		return items;
	}

	/**
	 * 총알 4발 발사. 3회에 1회 총알 발사.
	 * @param target 조준 대상
	 */
	List<Npc> onTeleported(GameSession session, Battler target) {
		int random = RandomUtil.randomIntBetween(0, 2);
		// Stays null unless the draw is 0, so a teleport often fires nothing.
		List<Npc> items = null;
		if(random == 0) {
			items = new ArrayList<Npc>();
			// 40도, 20도, 20도, 40도 (라디안)
			double[] ranges = new double[] {0.6981317007977318, 0.3490658503988659, 0.3490658503988659, 0.6981317007977318};
			PointF targetPos = target.getPosition();
			PointF myPos = getPosition();
			double nearAngle = Math.atan2(targetPos.y - myPos.y, targetPos.x - myPos.x);

			// The fan is offset by -40, -20, +20 and +40 degrees from the bearing; there is no
			// bullet along the bearing itself.
			double angle1 = GeoMath.subtractAngle(nearAngle, ranges[0]);
			double angle2 = GeoMath.subtractAngle(nearAngle, ranges[1]);
			double angle3 = GeoMath.addAngle(nearAngle, ranges[2]);
			double angle4 = GeoMath.addAngle(nearAngle, ranges[3]);
			double[] angle = new double[] {angle1, angle2, angle3, angle4};

			for(int i=0; i<angle.length; i++) {
				Stone bullet = new Stone(session);
				bullet.init(getLevel());
				bullet.setDegree(angle[i]);
				// Each bullet starts 2 radii out along its own angle.
				bullet.setPosition(new PointF(myPos.x + (float) GeoMath.cos(angle[i]) * getRadius() * 2, myPos.y + (float) GeoMath.sin(angle[i]) * getRadius() * 2));
				items.add(bullet);
			}
		}
		return items;
	}

	/**
	 * 총알 4발 발사. 3회에 1회 총알 발사.
	 * @param target 조준 대상
	 */
	List<Npc> onTeleportedToPlayerBack(GameSession session, Battler target) {
		// Same fan and odds as onTeleported, used after the teleport behind the target.
		int random = RandomUtil.randomIntBetween(0, 2);
		List<Npc> items = null;
		if(random == 0) {
			items = new ArrayList<Npc>();
			// 40도, 20도, 20도, 40도 (라디안)
			double[] ranges = new double[] {0.6981317007977318, 0.3490658503988659, 0.3490658503988659, 0.6981317007977318};
			PointF targetPos = target.getPosition();
			PointF myPos = getPosition();
			double nearAngle = Math.atan2(targetPos.y - myPos.y, targetPos.x - myPos.x);

			double angle1 = GeoMath.subtractAngle(nearAngle, ranges[0]);
			double angle2 = GeoMath.subtractAngle(nearAngle, ranges[1]);
			double angle3 = GeoMath.addAngle(nearAngle, ranges[2]);
			double angle4 = GeoMath.addAngle(nearAngle, ranges[3]);
			double[] angle = new double[] {angle1, angle2, angle3, angle4};

			for(int i=0; i<angle.length; i++) {
				Stone bullet = new Stone(session);
				bullet.init(getLevel());
				bullet.setDegree(angle[i]);
				bullet.setPosition(new PointF(myPos.x + (float) GeoMath.cos(angle[i]) * getRadius() * 2, myPos.y + (float) GeoMath.sin(angle[i]) * getRadius() * 2));
				items.add(bullet);
			}
		}
		return items;
	}

	/** 던전 안에서 대상 근처의 타일로 teleport */
	void teleport(GameSession session, Battler battler) {
		PlayerCharacter player = session.getPlayer();
		// Outside a Dungeon nothing happens: no move and no bullets.
		if(player.getCurrentField() instanceof Dungeon) {
			DungeonFloor dungeonFloor = ((Dungeon) player.getCurrentField()).getCurrentFloor();

			// 대상 위치 취득
			PointF playerPos = battler.getPosition();

			// 텔레포트 타겟 타일 취득 (대상 근처)
			PointF groundPoint = dungeonFloor.findTileNear(battler.getTileFromPosition(), 100, true);

			// With no suitable tile within the search the monster stays put and fires nothing.
			if(groundPoint != null) {
				// 이동
				PointF resultPoint = Entity.calcuratePositionFromTile(groundPoint);
				setPosition(resultPoint);
				// 대상을 향하도록 각도 설정
				setDegree(Math.atan2(playerPos.y - resultPoint.y, playerPos.x - resultPoint.x));

				// 이동 후 발동하는 이벤트
				List<Npc> items = onTeleported(session, battler);
				// Bullets are buffered, not returned, because this runs from the hit callback
				// rather than from onMove.
				if(Checks.isNotEmpty(items)) {
					this.fired.addAll(items);
				}
			}
		}
	}

	/** 대상의 등 뒤로 teleport */
	void teleportToPlayerBack(GameSession session, Battler battler) {
		// 텔레포트 타겟 위치 취득 (대상 뒤로)
		PointF playerPos = battler.getPosition();
		// Kept so the move can be undone if the destination is blocked.
		PointF myPos = getPosition();
		// Mirrors this monster through the target: self (10,0) and target (0,0) give (-10,0).
		PointF teleportTargetPos = new PointF(playerPos.x - (myPos.x - playerPos.x), playerPos.y - (myPos.y - playerPos.y));

		// 목표 위치에 텔레포트 후, 차지하는 타일 중 하나라도 이동할 수 없으면 실패
		boolean blocked = true;
		// The move is applied first so that getBounds reflects the destination. Any exception
		// during the check counts as blocked.
		try {
			setPosition(teleportTargetPos);
			blocked = false;
			// Every tile under the new bounds must be walkable on the player's current field.
			for(PointF tile : Entity.calcurateTilesFromBounds(getBounds())) {
				if(!session.getPlayer().getCurrentField().isWalkableTile(tile)) {
					blocked = true;
					break;
				}
			}
		}
		catch(Exception e) {
			blocked = true;
		}

		if(blocked) {
			// Undoes the tentative move; heading and bullets are left unchanged.
			setPosition(myPos);
		}
		else {
			// 각도 변경
			setDegree(Math.atan2(playerPos.y - teleportTargetPos.y, playerPos.x - teleportTargetPos.x));

			// 이동 후 발동하는 이벤트
			List<Npc> items = onTeleportedToPlayerBack(session, battler);
			// Only a successful move can queue bullets.
			if(Checks.isNotEmpty(items)) {
				fired.addAll(items);
			}
		}
	}
}
