/*
 * BeastDragon is a multi-part boss: initSubParts creates two BeastDragonArm parts and stores them
 * in parts. Every later setPosition and setDegree on the body is forwarded to each part, so the
 * arms follow the body. Drawing connects the body to each living part with a line and a circle
 * before drawing the body itself. On defeat the parts are told that the parent is gone, and then
 * the boss default handling runs with a reward item. The order matters: parts must exist before
 * movement for the forwarding to reach them.
 */
package com.briroria.tears.engine.object.npc.monster.dragon;

import android.graphics.Canvas;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.MultiPartObject;
import com.briroria.tears.engine.object.NpcConvertible;
import com.briroria.tears.engine.object.ParentPartListener;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.Bomb;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.monster.DarkMagician;
import com.briroria.tears.engine.object.npc.monster.part.BeastDragonArm;

import java.util.ArrayList;
import java.util.List;

public class BeastDragon extends DarkMagician implements Tag, MultiPartObject {
	/**
	 * Package-visible so SandDragon can fill it; it stays empty until initSubParts runs, and until
	 * then position and degree changes reach no part.
	 */
	List<ParentPartListener> parts = new ArrayList<ParentPartListener>();
	public BeastDragon(GameSession currentState) {
		super(currentState);
	}

	@Override
	public void draw(Canvas canvas) {
		PointF pos = getPosition();
		List<Npc> npcs = this.getPartsAsNPC();
		for (Npc npc : npcs) {
			// Dead parts get no connecting line or circle.
			if(npc.isDead())continue;
			PointF pos2 = npc.getPosition();
			canvas.drawLine(pos.x, pos.y, pos2.x, pos2.y, paintForBounds);
			canvas.drawCircle(pos2.x, pos2.y, npc.getRadius(), paintForBounds);

		}
		// The body is drawn last, so it lies over the lines to its parts.
		super.draw(canvas);
	}
	
	@Override
	public float getAttackPoint()
	{
		return super.getAttackPoint()*.7f;
	}
	
	@Override
	public float getDefencePoint()
	{
		return super.getDefencePoint()*1.4f;
	}
	
	@Override
	public int getExplosionCount() {
		return 5;
	}
	
	@Override 
	public String getId()
	{
		return "N7";
	}
	
	@Override
	protected int getInitialColor() {
		return 0xFFC127C4;
	}
	
	@Override
	public String getName() {
		return Message.instance().getString(R.string.비스트드래곤);
	}

	List<Npc> getPartsAsNPC()
	{
		List<Npc> list = new ArrayList<Npc>();
		for (NpcConvertible part : parts) {
			list.add(part.toNPC());
		}
		return list;
	}
	
	protected Item getRewardItem()
	{
		return cs.getItemService().newItem("다인슬라이프");
	}

	@Override
	public double getRotateAmount()
	{
		return .008;
	}
	
	@Override
	public String getSignature() {
		return "D";
	}


	@Override
	protected float getSizeAdj() {
		return 1.5f;
	}

	@Override
	public boolean hasRetinue() {
		return false;
	}

	@Override
	public void init(int currentLevel) {
		super.init(currentLevel);
		// Hit points are 40 times the level formula, and speed is 0.7 times the default.
		setMaxHitPoint(GameFormulas.getNpcMaxHitPoint(currentLevel)*20f*2);
		cureHitPointAll();
		setSpeed(GameFormulas.getDefaultSpeed()*.7f);
	}
	
	@Override
	public List<Npc> initSubParts()
	{	
		// TAU/5 is a fifth of a turn, so the arms are set at -72 and +72 degrees relative to the
		// body.
		BeastDragonArm leftArm = new BeastDragonArm(cs, this, GeoMath.TAU/5*-1);
		leftArm.init(getLevel());
		parts.add(leftArm);
		BeastDragonArm rightArm = new BeastDragonArm(cs, this, GeoMath.TAU/5);
		rightArm.init(getLevel());
		parts.add(rightArm);
	
		return getPartsAsNPC();
	}
	
	@Override
	public boolean isUnpushable(Battler b)
	{
		// Only Bomb and Bullet hits leave it unmoved; the parent rule is not consulted, so every
		// other battler can push it.
		return b instanceof Bomb || b instanceof Bullet;
	}
	
	@Override
	public void onDefeated(GameField gameField, GameSession currentState)
	{
		super.onDefeated(gameField, currentState);
		// Parts are notified before the boss reward is handed out through onBossDefeatedDefault.
		for (ParentPartListener l : parts) {
			l.onParentPartDepeated();
		}
		onBossDefeatedDefault(gameField, currentState, getRewardItem());
	}
	
	@Override
	public void setDegree(double degree)
	{
		// The body's own degree is set first, then each part receives the same value.
		super.setDegree(degree);
		for (ParentPartListener l : parts) {
			l.onParentPartDegreeChange(degree);
		}
		
	}
	
	@Override
	public void setPosition(PointF position)
	{
		super.setPosition(position);
		// Each part receives the same PointF object that was passed in.
		for (ParentPartListener l : parts) {
			l.onParentPartPositionChange(position);
		}
	}
	
	@Override
	public Npc toNPC() {
		return this;
	}
}
