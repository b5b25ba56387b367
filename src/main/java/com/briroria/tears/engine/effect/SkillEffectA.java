package com.briroria.tears.engine.effect;

/**
 * Grants 1 skill point (작은깨달음의책), 2 when blessed, none when cursed.
 */
public class SkillEffectA extends SkillEffect {
	@Override
	public int getAdj() {
		return 1;
	}
}
