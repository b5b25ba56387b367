/*
 * Arm part of a larger monster that follows its parent through MonsterArm and adds two attacks.
 * init sets the arm's hit points and builds both skills, so it must run before onHitted or onMove
 * use them. Each onMove returns the stones the aimed skill fires at the target. A hit sets off the
 * explosion skill unless the hitter is a bomb, a bullet or a monster.
 */
package com.briroria.tears.engine.object.npc.monster.part;

import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.NpcConvertible;
import com.briroria.tears.engine.object.skill.AimedStoneSkill;
import com.briroria.tears.engine.object.skill.ExplosionSkill;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bomb;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.monster.Monster;

import java.util.List;

public class BeastDragonArm extends MonsterArm
{
	private AimedStoneSkill enemyBulletStonePattern;
	private ExplosionSkill enemyRingTimeExplosionPattern;
	
	public BeastDragonArm(GameSession gameSession, NpcConvertible parentPart, double partDegree)
	{
		super(gameSession, parentPart, partDegree);
	}
	
	@Override
	public void init(int level)
	{
		super.init(level);
		
		// Base NPC hit points for the level times 40. It runs after super.init so this value
		// replaces whatever the parent set, and cureHitPointAll then fills current hit points up
		// to it.
		this.setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(level) * 20.0f * 2.0f);
		this.cureHitPointAll();
		
		this.enemyRingTimeExplosionPattern = new ExplosionSkill(cs, this, 1000, level, 10, 30);
		this.enemyBulletStonePattern = new AimedStoneSkill(cs, this, 1000, level);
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
		return this.enemyBulletStonePattern.aimAt(target);
	}
}
