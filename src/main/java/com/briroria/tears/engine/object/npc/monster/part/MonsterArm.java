/*
 * Monster part pinned to a parent part at a fixed angle offset. As a ParentPartListener, every
 * change of the parent's heading or position puts the arm on a circle of five parent radii around
 * the parent and copies the parent's heading. Defeat of the parent drops the arm to zero hit
 * points. The arm cannot be pushed, draws nothing, and fires nothing unless a subclass overrides
 * onMove.
 */
package com.briroria.tears.engine.object.npc.monster.part;

import android.graphics.Canvas;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.NpcConvertible;
import com.briroria.tears.engine.object.ParentPartListener;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.Monster;

import java.util.List;

public class MonsterArm extends Monster implements ParentPartListener
{
	private NpcConvertible parentPart;
	private double partDegree;
	
	public MonsterArm(GameSession gameSession, NpcConvertible parentPart, double partDegree)
	{
		super(gameSession);
		this.parentPart = parentPart;
		this.partDegree = partDegree;
		
		// Only the heading is copied here. The position stays unset until the first parent change
		// callback runs updatePositionAndDegree.
		this.setDegree(parentPart.toNPC().getDegree());
	}
	
	private void updatePositionAndDegree()
	{
		Npc parent = this.parentPart.toNPC();
		PointF parentPosition = parent.getPosition();
		double parentDegree = parent.getDegree();
		float parentRadius = parent.getRadius();
		
		// Worked case: a parent at (100, 100) with radius 10 and a combined angle whose cosine is
		// 1 and sine is 0 puts the arm at (150, 100).
		double myPositionDegree = GeoMath.applyAngleDelta(parentDegree, this.partDegree);
		PointF myPosition = new PointF(
				parentPosition.x + (parentRadius * 5 * (float)GeoMath.cos(myPositionDegree)),
				parentPosition.y + (parentRadius * 5 * (float)GeoMath.sin(myPositionDegree)));
		
		this.setPosition(myPosition);
		this.setDegree(parentDegree);
	}
	
	@Override
	public boolean isUnpushable(Battler pusher)
	{
		return true;
	}
	
	@Override
	public List<Npc> onMove(GameSession gameSession, GameField currentField, Battler target)
	{
		return null;
	}

	@Override
	protected float getSizeAdj()
	{
		// 부모 파트에 비해 작은 크기로 시작
		return 0.3f;
	}
	
	@Override
	public String getId()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public void init(int level)
	{
		super.init(level);
	}
	
	@Override
	public Npc toNPC()
	{
		return this;
	}

	@Override
	public void onParentPartDegreeChange(double degree)
	{
		updatePositionAndDegree();
	}

	@Override
	public void onParentPartPositionChange(PointF position)
	{
		updatePositionAndDegree();
	}

	@Override
	public void onParentPartDepeated()
	{
		this.setHitPoint(0);
	}

	@Override
	public void draw(Canvas canvas)
	{
	}
}
