/*
 * Abstract monster drawn from code as a coloured circle or bounding rectangle, with its signature
 * text centred on its position. The constructor builds both paints and measures the text once,
 * using the subclass's getSignature, getInitialColor and getInitialTextColor. Those overrides
 * therefore run before subclass fields are initialised. draw then reuses the cached text and
 * bounds every frame.
 */
package com.briroria.tears.engine.object.npc.monster;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.Layout2;

/**
 * "도형 몹" 입니다. 이 몹은 코드를 기반으로 도형을 그리게 됩니다.
 */
public abstract class ShapeMonster extends Monster {

	/**
	 * A null argument falls back to default options, which draw a circle.
	 */
	private DrawOptions options;
	private Rect lookBounds;
	/**
	 * Captured once at construction; later changes to getSignature are not reflected in draw.
	 */
	private String look;
	protected Paint paintForBounds;
	protected Paint paintForText;

	public ShapeMonster(GameSession session, DrawOptions drawOpt) {
		super(session);
		options = drawOpt == null ? new DrawOptions() : drawOpt;
		lookBounds = new Rect();
		look = getSignature();
		paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForBounds.setColor(getInitialColor());
		paintForText.setColor(getInitialTextColor());
		paintForText.setTextSize(Layout2.halfTileSize * 0.5f);
		// The bounds are measured relative to the text origin. Subtracting their centre in draw
		// places the text's middle on the monster's position.
		paintForText.getTextBounds(look, 0, look.length(), lookBounds);
	}

	/** getPosition, getDegree로 얻은 위치 및 각도로 렌더링합니다. 렌더링 모드는 생성자로 지정한 {@link DrawOptions}에 의존합니다. */
	@Override
	public void draw(Canvas canvas) {
		PointF center = getPosition();
		// Rectangle mode draws getBounds without the heading dot.
		if(options.useRectangle) {
			canvas.drawRect(RectConverter.toRectF(getBounds()), paintForBounds);
			canvas.drawText(look, (center.x - (float) lookBounds.centerX()), (center.y - (float) lookBounds.centerY()), paintForText);
		}
		else {
			double ang = getDegree();
			float radius = getRadius();
			canvas.drawCircle(center.x, center.y, radius, paintForBounds);
			canvas.drawText(look, (center.x - (float) lookBounds.centerX()), (center.y - (float) lookBounds.centerY()), paintForText);
			// A dot of radius/10 on the rim marks the heading, e.g. radius 20 and angle 0 put a
			// 2-unit dot at center.x + 20.
			canvas.drawCircle(center.x + (float) GeoMath.cos(ang) * radius, center.y + (float) GeoMath.sin(ang) * radius, radius / 10f, paintForText);
		}
	}

	/**
	 * ARGB colour for the body paint, read once in the constructor.
	 */
	protected abstract int getInitialColor();

	protected int getInitialTextColor() {
		return Color.WHITE;
	}

	@Override
	public abstract String getName();

	protected Paint getPaintForBounds() {
		return paintForBounds;
	}

	protected Paint getPaintForText() {
		return paintForText;
	}

	/**
	 * Also used as the drawn text, so it must be non-null when the constructor runs.
	 */
	public abstract String getSignature();

	/** 도형 렌더링 옵션입니다. */
	public static class DrawOptions {
		/** true일 경우 경계상자를 그립니다. 기본값은 false. */
		public boolean useRectangle = false;

		public DrawOptions() {
		}

		public DrawOptions(boolean userect) {
			useRectangle = userect;
		}
	}
}
