package com.briroria.tears.engine.effect;

/**
 * Grants 3 skill points (큰깨달음의책), 4 when blessed, 2 when cursed.
 */
public class SkillEffectB extends SkillEffect {
	@Override
	public int getAdj() {
		return 3;
	}
}
