/*
 * A black Darkness monster with ten times the inherited attack, a tenth of the defence and a fifth
 * of the default speed. Once init has built its explosion skill, any hit from something other than
 * a Bomb, Bullet or Monster makes it explode.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.skill.ExplosionSkill;
import com.briroria.tears.engine.object.npc.bullet.Bomb;
import com.briroria.tears.engine.object.npc.bullet.Bullet;

public class DeathTouch extends Darkness {
	public DeathTouch(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 10f;
	}
	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.1f;
	}
	@Override
	public String getId() {
		return "PDA1";
	}
	@Override
	public String getName() {
		return Message.instance().getString(R.string.배척);
	}
	@Override
	public float getProtectorBreakerRatio() {
		return 3f;
	}
	@Override
	public double getRotateAmount() {
		return 0.007;
	}

	@Override
	public String getSignature() {
		return "e";
	}
	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(GameFormulas.getDefaultSpeed() * 0.2f);
		
		// The skill is rebuilt on each init with the level passed through, so onHitted needs init
		// to have run first; until then the field is null.
		enemyRingTimeExplosionPattern = new ExplosionSkill(
				cs, 
				this,
				1000, 
				level, 
				2, 
				10);
	}
	@Override
	public void onHitted(GameSession currentState, Battler attacker) {
		// Hits from bombs, bullets and other monsters fall into the empty branch, so only other
		// attackers set off the explosion.
		if (attacker instanceof Bomb || attacker instanceof Bullet 
				|| attacker instanceof Monster) {
		} else {
			enemyRingTimeExplosionPattern.explode();
		}
	}

	private ExplosionSkill enemyRingTimeExplosionPattern;
	
	private long lastHitInvoke;
}
