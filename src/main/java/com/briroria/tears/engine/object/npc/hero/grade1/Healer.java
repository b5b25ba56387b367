/*
 * Healer hero that avoids enemies and tops up the player's hit points. With a target it only moves
 * to keep its distance; without one it either heals the player or follows them. Heals are gated by
 * a cooldown stored in lastHeal and show a beam and a text effect. It never spawns NPCs, so onMove
 * always returns null.
 */
package com.briroria.tears.engine.object.npc.hero.grade1;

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
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.Beam;
import com.briroria.tears.engine.render.EffectFactory;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public class Healer extends Hero {
	/**
	 * session.now() time of the last heal; set at construction, so the first heal waits a full
	 * cooldown.
	 */
	private long lastHeal;

	public Healer(GameSession session) {
		super(session);
		lastHeal = session.now();
	}

	@Override
	public float getAttackPoint() {
		return 0.2F * super.getAttackPoint();
	}

	@Override
	protected int getBodyColor() {
		return Layout2.colorAccent;
	}

	@Override
	public float getDefencePoint() {
		return 0.5F * super.getDefencePoint();
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.힐러);
	}

	@Override
	protected float getPlayerApproachDistance() {
		return Layout2.tileSize * 1.5F;
	}

	@Override
	public String getSpeechForPlayer() {
		int[] candidates = { R.string.힐러_대사1, R.string.힐러_대사2 };
		return Message.instance().getString(candidates[RandomUtil.randomInt(0, candidates.length)]);
	}

	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(0.7F * GameFormulas.getDefaultSpeed());
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field, Battler target) {
		PointF myPos = getPosition();
		
		if (target != null) {
			PointF targetPos = target.getPosition();
			float distance = GeoMath.distance(myPos, targetPos);
			float minDist = Layout2.halfTileSize;
			float maxDist = Layout2.tileSize * 2.0F;
			
			// Between half a tile and two tiles it retreats toward the mirrored point; beyond two
			// tiles neither branch runs and it stands still.
			if (distance > minDist && distance < maxDist) {
				PointF backPos = new PointF(myPos.x - (targetPos.x - myPos.x), myPos.y - (targetPos.y - myPos.y));
				field.moveToward(this, backPos, true);
			} else if (distance <= minDist) {
				approachTo(field, target, 0.0F);
			}
		} else {
			PlayerCharacter player = session.getPlayer();
			PointF playerPos = player.getPosition();
			
			long healCoolTime;
			
			// The cooldown shrinks from 30000 to 5000 session.now() units while the player reports
			// danger.
			if (player.isDangerous()) {
				healCoolTime = 5000L;
			} else {
				healCoolTime = 30000L;
			}
			
			// All three must hold: cooldown passed, player below max hit points, and player within
			// two tiles.
			boolean shouldHeal =
					(
						session.now() - lastHeal > healCoolTime &&
						player.getHitPoint() < player.getMaxHitPoint() &&
						GeoMath.distance(myPos, playerPos) < Layout2.tileSize * 2.0F
					);
			
			if (shouldHeal) {
				double directionPlayer = Math.atan2(playerPos.y - myPos.y, playerPos.x - myPos.x);
				setDegree(directionPlayer);
				
				// lastHeal is stamped before applying the heal, so the cooldown counts from this
				// heal.
				lastHeal = session.now();
				
				// The heal scales with the healer's own current hit points, not the player's: at
				// 200 it is a random int between 10 and 20.
				float maxHeal = getHitPoint();
				int heal = RandomUtil.randomIntBetween((int)(maxHeal * 0.05F), (int)(maxHeal * 0.1F));
				player.setHitPoint(player.getHitPoint() + heal);
				
				// The beam goes onto the player's current field, while the HP text goes onto the
				// session's current location.
				Beam b = new Beam(this, player, Layout2.colorAccent);
				player.getCurrentField().addEffect(b);
				
				session.getCurrentLocation().addEffects(EffectFactory.createTexts(session, playerPos, "HP+" + heal));
			} else {
				moveFollowPlayer(session, field);
			}
		}
		
		return null;
	}

	@Override
	public void updateStatusForLevel(int level) {
		super.updateStatusForLevel(level);
		
		this.setMaxHitPoint(0.5F * GameFormulas.getNpcMaxHitPoint(level));
	}

}
