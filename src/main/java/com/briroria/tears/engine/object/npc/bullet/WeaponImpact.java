/*
 * Base for a brief weapon strike owned by a battler. It aims its attacks at Monster instances, has
 * one hit point and cannot be pushed. It removes itself by zeroing its hit points after a fixed
 * number of onMove calls. Subclasses supply the drawing and the attack power.
 */
package com.briroria.tears.engine.object.npc.bullet;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.NoWillObject;
import com.briroria.tears.engine.object.npc.monster.Monster;

import java.util.List;

public abstract class WeaponImpact extends NoWillObject implements BulletTrait {

	private int 
		frameTotal = 10 // 10 frames.
		, frameCurrent = 0;
	
	public WeaponImpact(GameSession gameSession, Battler owner) {
		super(gameSession);
		addAttackIntentTo(Monster.class);
		setOwner(owner);
	}
	
	@Override
	public float getDefencePoint() {
		return 0;
	}

	@Override
	public float getDirectionPoints(double degree, PointF points) {
		return 1;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(1);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Battler battler) {
		return true;
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
	}

	@Override
	public void onHitted(GameSession session, Battler opponent) {
	}

	@Override
	public Runnable onHittedAfterAnimation(GameSession session, Battler battler) {
		return null;
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field,
			Battler battler) {
		// frameCurrent counts onMove calls: calls 1 to 10 raise it from 0 to 10, and the 11th and
		// every later call set hit points to 0.
		if(frameCurrent >= frameTotal)
			setHitPoint(0);
		else
			++frameCurrent;
		return null;
	}

}
