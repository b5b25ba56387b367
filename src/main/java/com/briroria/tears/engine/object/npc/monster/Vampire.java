/*
 * Vampire is a boss built on FlyingSquirrel whose look and turning speed depend on its move type:
 * it is drawn in its initial colour and turns slowly in Nomal, and it is black and turns ten times
 * faster otherwise. In Special movement each onMove call adds, on a random draw of 0, a Stone
 * aimed at the player through onBounce. Bullets never push it. Init gives it a large hit-point
 * pool and records the encounter in session persistence. Defeat runs the parent handling and then
 * the boss default handling.
 */
package com.briroria.tears.engine.object.npc.monster;

import android.graphics.Canvas;
import android.graphics.Color;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.bullet.Stone;

import java.util.ArrayList;
import java.util.List;

public class Vampire extends FlyingSquirrel implements Tag {
	public Vampire(GameSession currentState) {
		super(currentState);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The colour is set again on every draw, so a change of move type shows on the next frame.
		getPaintForBounds().setColor(getMoveType() == MoveType.Nomal ? getInitialColor() : Color.BLACK);
		super.draw(canvas);
	}
	
	@Override
	public float getAttackPoint()
	{
		return GameFormulas.getMonsterAttackPoint(getLevel());
	}
	
	@Override
	public float getDefencePoint()
	{
		// Defence is taken from the attack formula, not a defence formula: 2.5 times the level's
		// monster attack.
		return GameFormulas.getMonsterAttackPoint(getLevel())*2.5f;
	}
	
	@Override
	public String getId() {
		return "N6";
	}
	
	@Override
	protected int getInitialColor() {
		return 0xFFC127C4;
	}
	
	@Override
	public String getName() {
		return Message.instance().getString(R.string.뱀파이어);
	}
	
	@Override
	public double getRotateAmount()
	{
		return getMoveType() == MoveType.Nomal ? .02 : .2;
	}
	
	@Override
	public String getSignature() {
		return "V";
	}
	
	@Override
	public void init(int currentLevel) {
		super.init(currentLevel);
		// Hit points are 80 times the level formula; for example, a formula value of 100 gives
		// 8000. cureHitPointAll then fills them up.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(getLevel())*40*2);
		cureHitPointAll();
		setCanNormalMove(true);
		getSession().getPersistence().markMeetBossVampire();
	}
	
	@Override
	public boolean isUnpushable(Battler b)
	{
		// Bullets never push the vampire; for every other battler the FlyingSquirrel rule applies.
		return b instanceof Bullet ? true : super.isUnpushable(b);
	}
	

	@Override
	protected List<Npc> onBounce(GameField gameField, GameSession currentState)
	{
		PointF pos = getPosition();
		PointF pos2 = currentState.getPlayer().getPosition();
		// Aims at the session's player, not at the battler passed to onMove.
		double radian = Math.atan2(pos2.y - pos.y, pos2.x - pos.x);
		List<Npc> bullets = new ArrayList<Npc>();
		Stone stone = new Stone(currentState);
		stone.removeAttackIntentTo(Monster.class);
		stone.init(getLevel());
		stone.setDegree(radian);
		stone.setPosition(new PointF(pos.x+(float) GeoMath.cos(radian)*getRadius()*2, pos.y+(float) GeoMath.sin(radian)*getRadius()*2));
		bullets.add(stone);
		return bullets;
	}
	
	@Override
	public void onDefeated(GameField gameField, GameSession currentState)
	{
		super.onDefeated(gameField, currentState);
		onBossDefeatedDefault(gameField, currentState);
	}

	@Override
	public List<Npc> onMove(GameSession currentState, GameField gameField, Battler battler)
	{
		List<Npc> npcs = super.onMove(currentState, gameField, battler);
		
		// in special movement, occasionally throw a stone at the player
		if( getMoveType() == MoveType.Special )
		{
			// A stone is added only when the draw is exactly 0, so it happens on a small fraction
			// of Special-move calls.
			int i = RandomUtil.randomIntBetween(0, 100);
			if( i == 0)
			{
				// The parent's onMove may return null, so a list is created before the stone is
				// appended.
				if( npcs == null )
					npcs = new ArrayList<Npc>();
				npcs.addAll(onBounce(gameField, currentState));
			}
		}
		
		return npcs;
	}
}
