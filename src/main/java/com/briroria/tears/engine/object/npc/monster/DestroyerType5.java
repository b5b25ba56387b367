/*
 * A type 5 town attacker whose hits on a player character are multiplied by 25. A player above 100
 * hit points cannot be killed by one of its hits. Its other stats come straight from the level
 * formulas.
 */
package com.briroria.tears.engine.object.npc.monster;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.player.PlayerCharacter;

public class DestroyerType5 extends TownAttacker {

	public DestroyerType5(GameSession currentState) {
		super(currentState);
	}
	@Override
	public float getAttackDemage(Battler target) {
		float result = super.getAttackDemage(target);
		if (target instanceof PlayerCharacter) {
			result *= 25f;
			// Example: against 500 hit points, a base hit of 40 becomes 1000 and is capped at 499.
			// At 100 or fewer hit points, the full multiplied hit applies.
			if (target.getHitPoint() > 100f) {
				result = Math.min(result, target.getHitPoint() - 1);
			}
		}
		return result;
	}
	@Override
	public float getAttackPoint() {
		return GameFormulas.getMonsterAttackPoint(getLevel()) * 1.5f;
	}
	@Override
	int getAttackerType() {
		return 5;
	}
	@Override
	public float getDefencePoint() {
		return GameFormulas.getMonsterDefencePoint(getLevel()) * 0.6f;
	}
	@Override
	public String getId() {
		return "TIN4";
	}
	@Override
	public double getRotateAmount() {
		return 0.15;
	}
	@Override
	public void init(int level) {
		super.init(level);
		
		setSpeed(GameFormulas.getDefaultSpeed() * 0.2f);
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level));
		cureHitPointAll();
	}
	@Override
	boolean isHeroSensitive() {
		return true;
	}
}
