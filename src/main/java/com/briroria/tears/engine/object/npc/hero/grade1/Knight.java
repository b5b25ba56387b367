/*
 * Knight hero: slow, with low attack and high defence. It moves with Hero's default onMove and
 * adds a Barrier at its own position when a target is within four body radii. Barriers are
 * rate-limited to one per 5000 session.now() units and are appended to whatever super.onMove
 * returned.
 */
package com.briroria.tears.engine.object.npc.hero.grade1;

import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Barrier;
import com.briroria.tears.engine.object.npc.hero.Hero;

import java.util.ArrayList;
import java.util.List;

public class Knight extends Hero {
	/**
	 * Time of the last Barrier; starts at zero, so the first one can appear once now() passes
	 * 5000.
	 */
	private long skillLastInvoked;
	
	@Override
	public float getAttackPoint() {
		return 0.1F * super.getAttackPoint();
	}

	@Override
	protected int getBodyColor() {
		return 0xFF000088;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.5F;
	}

	public Knight(GameSession session) {
		super(session);
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.기사);
	}
	
	@Override
	public String getSpeechForPlayer() {
		int[] candidates = { R.string.기사_대사1, R.string.기사_대사2 };
		return Message.instance().getString(candidates[RandomUtil.randomInt(0, candidates.length)]);
	}

	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(0.6F * GameFormulas.getDefaultSpeed());
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field, Battler target) {
		List<Npc> toAdd = super.onMove(session, field, target);
		
		// Timestamp is updated only when a barrier is actually placed, so a far target does not
		// use up the cooldown.
		if (target != null && session.now() - skillLastInvoked > 5000L && GeoMath.distance(getPosition(), target.getPosition()) < getRadius() * 4.0F) {
			skillLastInvoked = session.now();
			
			Barrier b = new Barrier(session);
			b.init(getLevel());
			b.setPosition(getPosition());
			// super.onMove may return null, so the list is created on demand before adding.
			if (toAdd == null) toAdd = new ArrayList<Npc>();
			toAdd.add(b);
		}
		
		return toAdd;
	}
}
