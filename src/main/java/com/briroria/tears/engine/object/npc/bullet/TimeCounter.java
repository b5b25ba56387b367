/*
 * A countdown object that cannot be hit or pushed and shows its remaining whole time units on its
 * bounds. Once its deadline passes, onMove sets its hit points to zero. Separately, onDefeated
 * runs the callback given at construction, if there is one.
 */
package com.briroria.tears.engine.object.npc.bullet;

import android.graphics.Canvas;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.NoWillObject;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.List;

public class TimeCounter extends NoWillObject implements BulletTrait {

	private long invokeAt;
	private Runnable invoke;
	
	public TimeCounter(GameSession session, int time, Runnable invoke) {
		super(session);
		// time is scaled by 1000 into the units of now(), and draw divides by 1000 again; for time
		// 3 the deadline is now() + 3000.
		invokeAt = session.now() + time * 1000;
		this.invoke = invoke;
	}

	@Override
	public void draw(Canvas canvas) {
		// Integer division truncates, so with 1500 left the label reads 1, and with 999 or less
		// left it reads 0.
		DrawUtil.drawTextButton(canvas, getBounds(), (invokeAt - getSession().now()) / 1000L + "",
				0);
	}

	@Override
	public float getAttackPoint() {
		return 0;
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
	public boolean isHittable() {
		return false;
	}

	@Override
	public boolean isUnpushable(Battler battler) {
		return true;
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
		if(invoke != null) 
			invoke.run();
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
		if(session.now() >= invokeAt)
			setHitPoint(0);
		return null;
	}

}
