/*
 * Arm part like BeastDragonArm with a third skill built with a larger first value. init sets hit
 * points and builds all three skills, so it must run before the hit and move callbacks. Each
 * onMove first asks the spread skill for stones and returns them when any came out; only otherwise
 * does it fall back to the aimed stones. A hit sets off the explosion unless the hitter is a bomb,
 * a bullet or a monster.
 */
package com.briroria.tears.engine.object.npc.monster.part;

import com.lantafen.tool.Checks;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.NpcConvertible;
import com.briroria.tears.engine.object.skill.AimedStoneSkill;
import com.briroria.tears.engine.object.skill.ExplosionSkill;
import com.briroria.tears.engine.object.skill.StoneSpreadSkill;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bomb;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.monster.Monster;

import java.util.List;

public class SandDragonArm extends MonsterArm
{
	private AimedStoneSkill enemyBulletStonePattern;
	private StoneSpreadSkill enemyRingOutterBulletPattern;
	private ExplosionSkill enemyRingTimeExplosionPattern;

	public SandDragonArm(GameSession gameSession, NpcConvertible parentPart, double partDegree)
	{
		super(gameSession, parentPart, partDegree);
	}

	@Override
	public void init(int level)
	{
		super.init(level);

		// Level base hit points times 40, applied after super.init so it replaces the parent's
		// value. cureHitPointAll then fills the arm to this maximum.
		this.setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 20.0f * 2.0f);
		this.cureHitPointAll();

		this.enemyRingTimeExplosionPattern = new ExplosionSkill(cs, this, 1000, level, 10, 30);
		this.enemyBulletStonePattern = new AimedStoneSkill(cs, this, 1000, level);
		this.enemyRingOutterBulletPattern = new StoneSpreadSkill(cs, this, 10000, level);
	}

	@Override
	public void onHitted(GameSession gameSession, Battler lastHittedBy)
	{
		if (lastHittedBy instanceof Bomb)
		{
			// 때린 놈이 폭탄이면 이펙트를 발생시키지 않는다.
			return;
		}

		if (lastHittedBy instanceof Bullet)
		{
			// 때린 놈이 총알이면 이펙트를 발생시키지 않는다.
			return;
		}

		if (lastHittedBy instanceof Monster)
		{
			// 때린 놈이 몬스터면 이펙트를 발생시키지 않는다.
			return;
		}

		this.enemyRingTimeExplosionPattern.explode();
	}

	@Override
	public List<Npc> onMove(GameSession gameSession, GameField currentField, Battler target)
	{
		List<Npc> nearbyNpcs = this.enemyRingOutterBulletPattern.spread();
		// A non-empty spread result takes the whole move, so no aimed stones are fired on those
		// moves.
		if (Checks.isNotEmpty(nearbyNpcs))
		{
			return nearbyNpcs;
		}

		return this.enemyBulletStonePattern.aimAt(target);
	}
}
