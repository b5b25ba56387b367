/*
 * Archer hero that keeps a ranged standoff from its target. Each onMove call measures the distance
 * to the target and then backs away, closes in, or fires a single Stone; with no target it follows
 * the player. Only one stone is in flight at a time, because the last stone is kept in a field and
 * a new one is made only after it dies. New stones are handed back to the caller in the returned
 * list rather than added to the field here.
 */
package com.briroria.tears.engine.object.npc.hero.grade1;

import android.graphics.Color;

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
import com.briroria.tears.engine.object.npc.bullet.Stone;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.npc.resident.Resident;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

public class Archer extends Hero {
	/**
	 * Last stone fired; null until the first shot, and checked with isDead before another is made.
	 */
	private Stone stone;
	
	public Archer(GameSession session) {
		super(session);
	}

	@Override
	protected int getBodyColor() {
		return Color.RED;
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.아쳐);
	}
	
	@Override
	public String getSpeechForPlayer() {
		int[] candidates = { R.string.아쳐_대사1, R.string.아쳐_대사2 };
		return Message.instance().getString(candidates[RandomUtil.randomInt(0, candidates.length)]);
	}

	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(0.9F * GameFormulas.getDefaultSpeed());
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field, Battler target) {
		List<Npc> toAdd = null;
		
		if (target != null) {
			PointF myPos = getPosition();
			PointF targetPos = target.getPosition();
			
			float dist = GeoMath.distance(getPosition(), targetPos);
			
			float minDist = Layout2.halfTileSize;
			float maxDist = Layout2.tileSize;
			float farDist = Layout2.tileSize * 10.0F;
			
			// Distance bands: between half a tile and one tile it retreats, beyond ten tiles it
			// approaches, from one to ten tiles it shoots, and under half a tile it approaches
			// again; at exactly half a tile no branch runs.
			if (dist > minDist && dist < maxDist) {
				// move back from enemy
				PointF backPos = new PointF(myPos.x - (targetPos.x - myPos.x), myPos.y - (targetPos.y - myPos.y));
				// backPos mirrors the target through the archer, so moving toward it steps
				// straight away: archer (0,0) and target (3,4) give (-3,-4).
				field.moveToward(this, backPos, true);
			} else if (dist > farDist) {
				approachTo(field, target, 0.0F);
			} else if (dist > minDist) {
				// attack!
				if (stone == null || stone.isDead()) {
					double attackDegree = Math.atan2(targetPos.y - myPos.y, targetPos.x - myPos.x);
					
					setDegree(attackDegree);
					
					toAdd = new ArrayList<Npc>();
					stone = new Stone(session);
					// The stone drops attack intent toward the player, heroes and residents, so it
					// does not target the archer's own side.
					stone.removeAttackIntentTo(PlayerCharacter.class);
					stone.removeAttackIntentTo(Hero.class);
					stone.removeAttackIntentTo(Resident.class);
					stone.init(getLevel());
					stone.setOwner(this);
					stone.setDegree(attackDegree);
					// The stone starts two body radii out along the attack angle, in front of the
					// archer rather than on its center.
					stone.setPosition(new PointF(myPos.x + (float)GeoMath.cos(attackDegree) * getRadius() * 2.0F, myPos.y + (float)GeoMath.sin(attackDegree) * getRadius() * 2.0F));
					
					toAdd.add(stone);
				}
			} else if (dist < minDist) {
				approachTo(field, target, 0.0F);
			}
		} else {
			moveFollowPlayer(session, field);
		}
		
		return toAdd;
	}
	
	@Override
	public void updateStatusForLevel(int level) {
		super.updateStatusForLevel(level);
		// Max hit points become 70% of the standard NPC value, replacing any max set by super.
		this.setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 0.7F);
	}
}
