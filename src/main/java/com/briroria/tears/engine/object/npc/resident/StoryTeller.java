/*
 * Gives non-fighting NPCs a drawn body and a story that is shown when the player hits them. The
 * constructor builds two paints: one in the subclass's color for the body circle, and one white
 * one for the "@" glyph and for a small dot on the circle's edge that shows which way the NPC
 * faces. onHitted turns this NPC and the hitter to face each other. The Runnable from
 * onHittedAfterAnimation then shows getName() and getStory() in a message. Attack, defence and
 * approach type are all zero, and onMove returns null.
 */
package com.briroria.tears.engine.object.npc.resident;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.entities.Tag;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public abstract class StoryTeller extends Npc implements Tag{
	/**
	 * All instances share this rect. Each constructor overwrites it with the bounds of LOOK at the
	 * text size it sets, and draw reads it to centre the glyph.
	 */
	private static final Rect lookBounds = new Rect();
	private static final String LOOK = "@";
	private Paint paintForBounds;
	private Paint paintForText;
	public StoryTeller(GameSession session, int color) {
		super(session);
		paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForBounds.setColor(color);

		
		paintForText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForText.setColor(Color.WHITE);
		paintForText.setTextSize(Layout2.halfTileSize * .5f);
		paintForText.getTextBounds(LOOK, 0, LOOK.length(), lookBounds);
	}

	@Override
	public void draw(Canvas canvas) {
		double degree = getDegree();
		float radius = getRadius();
		PointF point = getPosition();
		canvas.drawCircle(point.x, point.y, radius, paintForBounds);
		// The text bounds are measured from the baseline origin, so subtracting their centre
		// places the glyph's middle on the NPC's position.
		canvas.drawText(LOOK, point.x - lookBounds.centerX(), point.y - lookBounds.centerY(), paintForText);
		// The facing dot sits on the edge of the circle at the current degree and is one tenth of
		// the radius in size; for example, degree 0 puts it at (x + radius, y).
		canvas.drawCircle(
				point.x + (float)GeoMath.cos(degree) * radius, 
				point.y + (float)GeoMath.sin(degree) * radius, 
				radius / 10, 
				paintForText);
	}
	@Override
	public int getApproachType() {
		return 0;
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
	public List<Npc> onMove(GameSession session, GameField gameField, Battler player) {
		return null;
	}

	@Override
	public void onDefeated(GameField gameField, GameSession session) {
	}

	@Override
	public void onHitted(GameSession session, Battler battler) {
		PointF thisPosition = getPosition();
		PointF targetPosition = battler.getPosition();
		// atan2 of the battler-minus-this offset points this NPC at the battler, and the reversed
		// offset points the battler back. With the battler directly to the right, this NPC gets 0
		// and the battler gets π.
		setDegree(Math.atan2(targetPosition.y - thisPosition.y, targetPosition.x - thisPosition.x));
		battler.setDegree(Math.atan2(thisPosition.y - targetPosition.y, thisPosition.x - targetPosition.x));
	}

	@Override
	public Runnable onHittedAfterAnimation(final GameSession session, final Battler battler) {
		return new Runnable() {
			
			@Override
			public void run() {
				// Any battler that hits the NPC turns to face it, but only a PlayerCharacter gets
				// the name-and-story message.
				if (battler instanceof PlayerCharacter) {
					session.getMenuController().showMessage(getName(), getStory(), null);
				}
			}
		};
	}
	
	public abstract String getStory();

}
