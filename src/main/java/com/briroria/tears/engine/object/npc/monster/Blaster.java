/*
 * Boss monster built on Teleporter whose teleport hooks surround it with delayed explosions. Each
 * hook returns TimeCounter NPCs placed on a circle of ten body radii, at angles measured from the
 * direction to the target. When a counter fires, its runnable adds an Explosion to the player's
 * current field. init raises hit points and records that the player has met this boss, and defeat
 * also runs the shared boss handling.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Explosion;
import com.briroria.tears.engine.object.npc.bullet.TimeCounter;
import com.briroria.tears.engine.entities.Tag;

import java.util.ArrayList;
import java.util.List;

public class Blaster extends Teleporter implements Tag {

	public Blaster(GameSession session) {
		super(session);
	}
	
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.3F;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.2F;
	}

	@Override
	public String getId() {
		return "N0";
	}

	@Override
	protected int getInitialColor() {
		return 0xFFC127C4;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.블래스터);
	}

	@Override
	public double getRotateAmount() {
		return 0.1D;
	}

	@Override
	public String getSignature() {
		return "B";
	}

	@Override
	public void init(int level) {
		super.init(level);
		
		// Max hit points are forty times the standard NPC value, and cureHitPointAll then fills
		// current hit points up to that new max.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 20 * 2);
		cureHitPointAll();
		getSession().getPersistence().markMeetBossBlaster();
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
		super.onDefeated(field, session);
		onBossDefeatedDefault(field, session);
	}

	@Override
	List<Npc> onTeleported(final GameSession session, Battler target) {
		List<Npc> ret = new ArrayList<Npc>();
		
		final PointF player = target.getPosition();
		final PointF position = getPosition();
		// dd is the angle from the Blaster toward the target, the reference for the ring.
		double dd = Math.atan2(player.y - position.y, player.x - position.x);
		
		final int GRID_COUNT = 18;
		final double CELL_ANGLE = Math.PI * 2 / GRID_COUNT;
		
		double[] gridAngle = new double[GRID_COUNT];
		
		for (int x = 0; x < gridAngle.length; x++) {
			// There are 18 cells of 2π/18, i.e. 20 degrees each, stepping back from the target
			// direction, so the points span a full circle starting at the target.
			gridAngle[x] = GeoMath.subtractAngle(dd, CELL_ANGLE * x);
		}
		
		for (int x = 0; x < gridAngle.length; x++) {
			PointF grid = new PointF(
					position.x + (float)GeoMath.cos(gridAngle[x]) * getRadius() * 10.0F,
					position.y + (float)GeoMath.sin(gridAngle[x]) * getRadius() * 10.0F);
			final PointF spawnPoint = grid;
			
			// Each counter gets its own random delay from randomInt(1, 9), so the explosions go
			// off staggered.
			TimeCounter counter = new TimeCounter(session, RandomUtil.randomInt(1, 9), new Runnable() {
				@Override
				public void run() {
					Explosion bullet = new Explosion(session);
					bullet.init(Blaster.this.getLevel());
					// Explosions drop attack intent toward Npc. They are added straight to the
					// field because the runnable runs after onTeleported has already returned its
					// list.
					bullet.removeAttackIntentTo(Npc.class);
					bullet.setPosition(spawnPoint);
					session.getPlayer().getCurrentField().addCreature(bullet);
				}
			});
			counter.init(getLevel());
			counter.setPosition(spawnPoint);
			ret.add(counter);
		}
		
		return ret;
	}
	
	@Override
	List<Npc> onTeleportedToPlayerBack(final GameSession session, Battler target) {
		List<Npc> ret = new ArrayList<Npc>();
		
		final PointF player = target.getPosition();
		final PointF position = getPosition();
		double angle = Math.atan2(player.y - position.y, player.x - position.x);
		
		// 40 and 20 degrees to each side of the target direction
		double[] angles = new double[] {
				GeoMath.subtractAngle(angle, 0.6981317007977318),
				GeoMath.subtractAngle(angle, 0.3490658503988659),
				GeoMath.addAngle(angle, 0.3490658503988659),
				GeoMath.addAngle(angle, 0.6981317007977318)
		};
		
		// Same ring radius as onTeleported but only four points at 20 and 40 degrees to each side,
		// so the direction straight at the target stays open.
		for (int x = 0; x < angles.length; x++) {
			PointF grid = new PointF(
					position.x + (float)GeoMath.cos(angles[x]) * getRadius() * 10.0F,
					position.y + (float)GeoMath.sin(angles[x]) * getRadius() * 10.0F);
			final PointF spawnPoint = grid;
			
			TimeCounter counter = new TimeCounter(session, RandomUtil.randomInt(1, 9), new Runnable() {
				@Override
				public void run() {
					Explosion bullet = new Explosion(session);
					bullet.init(Blaster.this.getLevel());
					bullet.removeAttackIntentTo(Npc.class);
					bullet.setPosition(spawnPoint);
					session.getPlayer().getCurrentField().addCreature(bullet);
				}
			});
			counter.init(getLevel());
			counter.setPosition(spawnPoint);
			ret.add(counter);
		}
		
		return ret;
	}
}
