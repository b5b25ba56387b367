/*
 * A monster that fades out as it moves and becomes fully visible again when struck by the player
 * character or a hero. Each onMove call shrinks alpha before handing off to the inherited
 * movement. draw skips rendering once alpha falls below 1, and drawDetected renders it at a floor
 * of 50 once it has faded that far. Attack, defence, speed and hit points are halved, and
 * defeating enough of them unlocks a skill flag a single time.
 */
package com.briroria.tears.engine.object.npc.monster;

import android.graphics.Canvas;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.DetectionDrawable;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.player.PlayerCharacter;

import java.util.List;

public class Hider extends Corruptor implements DetectionDrawable {
	/**
	 * Opacity shared by draw, drawDetected, onHitted and onMove, kept between 0 and 255, where 255
	 * is fully opaque.
	 */
	private int alpha = 255;

	public Hider(GameSession session) {
		super(session);
	}

	@Override
	public void draw(Canvas canvas) {
		if (alpha >= 1) {
			getPaintForBounds().setAlpha(alpha);
			getPaintForText().setAlpha(alpha);
			super.draw(canvas);
		}
	}

	@Override
	public void drawDetected(Canvas canvas) {
		// Above 50 nothing extra is drawn here. At or below 50 the alpha is lifted to 50 for this
		// one draw and then restored, so the fade in onMove continues from the faded value.
		if (alpha <= 50) {
			final int oldAlpha = alpha;
			alpha = 50;
			draw(canvas);
			alpha = oldAlpha;
		}
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.5f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.5f;
	}

	@Override
	public String getId() {
		return "PAP4";
	}

	@Override
	public String getName() {
		return Message.instance().getString(R.string.닌자);
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "n";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(0.5f * GameFormulas.getDefaultSpeed());
		setHitPoint(getHitPoint() * 0.5f);
	}

	@Override
	public void onDefeated(GameField field, GameSession session) {
		// Checking the flag first makes the unlock and its dialog happen only once, and the defeat
		// count must be more than 30.
		if (!session.getEvents().getFlags().skillInvisibilityDetectionMasterable &&
				session.getEvents().getDefeated(this) > 30) {
			session.getEvents().getFlags().skillInvisibilityDetectionMasterable = true;
			session.getMenuController().showConfirm(
					Message.instance().getString(
							R.string.새로운깨달음을얻었습니다_이제_1_를익힐수있습니다,
							Message.instance().getString(R.string.투명감지)), null);
		}
	}

	@Override
	public void onHitted(GameSession session, Battler who) {
		// Hits from any other battler leave the current fade untouched.
		if (who instanceof PlayerCharacter || who instanceof Hero) {
			alpha = 255;
		}
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field,
			Battler targetHero) {
		// The compound assignment truncates to int: 255 becomes 249, then 244, and a value of 1
		// becomes 0, so a hider left unhit vanishes from normal drawing.
		alpha *= 0.98f;
		if (alpha < 0) {
			alpha = 0;
		}
		return super.onMove(session, field, targetHero);
	}
}
