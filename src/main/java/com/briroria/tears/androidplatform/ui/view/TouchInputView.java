/*
 * Turns touches into game input in one of two modes, chosen on each event by game.isInside().
 * Inside a location, handleTouch maps pointers onto Layout2's on-screen stick and buttons and
 * writes the result into DirectionInput's static fields. Elsewhere, a ScaleGestureDetector zooms
 * the current location. When no pinch is in progress, a GestureDetector scrolls the location or
 * handles single taps. The view draws nothing itself and only redraws when told the game has
 * changed.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;

public class TouchInputView extends View	{
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * Id of the pointer that last pressed the view button; releasing that pointer clears
	 * DirectionInput.viewHeld.
	 */
	private int movePointerId;
	/**
	 * Id of the pointer steering the stick, or -1 when none; only one pointer holds the stick at a
	 * time.
	 */
	private int rotatePointerId;

	private GameSession game;

	public TouchInputView(Context context, final GameSession game) {
		super(context);
		this.game = game;

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// distanceX and distanceY are the pixel deltas since the previous onScroll and are
				// passed straight to the location.
				game.getLocation().scrollBy(distanceX, distanceY);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				// A tap inside actionButtonBounds enters the player's location. A tap anywhere else
				// selects at that point.
				RectF2 rect = Layout2.actionButtonBounds(getWidth(), getHeight());
				if(rect.contains(e.getX(), e.getY()))
					game.enterPlayerLocation();
				else
					game.getLocation().handleTap(e.getX(), e.getY());
				return true;
			}
		});

		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				// Passes the pinch focus, the scale factor relative to the previous event and the
				// current distance between the fingers.
				game.getLocation().zoomAt(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor(), detector.getCurrentSpan());
				return true;
			}
		});
		rotatePointerId = -1;
	}

	/**
	 * Both arguments are ignored; any change only schedules a redraw, which postInvalidate allows
	 * from any thread.
	 */
	public void onGameChanged(GameField game, boolean passThrough) {
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {}
	
	// Direct touch handling used while inside a location; always consumes the event.
	public boolean handleTouch(MotionEvent event) {
		int width = getWidth();
		int height = getHeight();
		// The bits under ACTION_POINTER_ID_MASK hold a pointer index, not an id: ACTION_POINTER_UP
		// for the second pointer gives 1, and plain DOWN, UP or MOVE gives 0.
		int action = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		// Converts the index to the pointer id, which stays the same across events and is what the
		// stick and view fields store.
		int pointerId = event.getPointerId(action);
		// First pass: a release sets at most one press flag, checking the action, skill and item
		// bounds in that order.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if(Layout2.actionButtonBounds(width, height).contains(event.getX(action), event.getY(action)))
				DirectionInput.actionPressed = true;
			else if(Layout2.skillButtonBounds(width, height).contains(event.getX(action), event.getY(action)))
				DirectionInput.skillPressed = true;
			else if(Layout2.itemButtonBounds(width, height).contains(event.getX(action), event.getY(action)))
				DirectionInput.itemPressed = true;
			
			// Lifting the pointer that pressed the view button clears viewHeld.
			if(movePointerId == pointerId)
				DirectionInput.viewHeld = false;
			break;
		default:
			break;
		}
		// Second pass claims or releases pointers and returns early for every action except
		// ACTION_MOVE, so only moves reach the stick update below.
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pointer claims rotation only when no other pointer holds it and the touch lands
			// inside stickBounds but outside all four buttons.
			if(rotatePointerId == -1 &&
			   Layout2.stickBounds(width, height).contains(event.getX(action), event.getY(action)) &&
			   !Layout2.actionButtonBounds(width, height).contains(event.getX(action), event.getY(action)) &&
			   !Layout2.skillButtonBounds(width, height).contains(event.getX(action), event.getY(action)) &&
			   !Layout2.itemButtonBounds(width, height).contains(event.getX(action), event.getY(action)) &&
			   !Layout2.viewButtonBounds(width, height).contains(event.getX(action), event.getY(action)))
			{
				rotatePointerId = pointerId;
			}
			else if(Layout2.viewButtonBounds(width, height).contains(event.getX(action), event.getY(action)))
			{
				movePointerId = pointerId;
				DirectionInput.viewHeld = true;
			}
			else if(Layout2.skillButtonBounds(width, height).contains(event.getX(action), event.getY(action)))
			{
            	// A skill-button touch only records the time here; skillPressed itself is set on
            	// release in the first switch.
            	DirectionInput.lastTouchTime = game.now();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Releasing the stick pointer ends stick input and skips the tap-to-walk check.
			if(rotatePointerId == pointerId) {
				rotatePointerId = -1;
				DirectionInput.active = false;
				return true;
			}
			
			if(AppEnvironment.tapToWalkEnabled) {
				// The press flags tested below may have just been set by this same release in the
				// first switch, so a release on a button never starts walking.
				GameField onGame = game.getPlayer().getCurrentField();
				float zoom = onGame.getZoom();
				// A release that hit no region, with no move pointer held and at default zoom,
				// starts DirectionInput at the touch in field coordinates. Example: x 500, view
				// offset x 100 and zoom 2 give 200.
				if(!DirectionInput.actionPressed && !DirectionInput.skillPressed && !DirectionInput.itemPressed &&
				   !DirectionInput.viewHeld && onGame.isAtDefaultZoom())
				{
					PointF vector = game.getPlayer().getCurrentField().getViewOffset();
					DirectionInput.begin(new PointF((event.getX(action) - vector.x) / zoom,
						(event.getY(action) - vector.y) / zoom));
					return true;
				}
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			return true;
		}
			
		// A MOVE event carries no index in its action bits, so index 0 is used, and the stick only
		// follows its pointer while that pointer is first in the event.
		if(pointerId == rotatePointerId) {
			RectF2 centerRect = Layout2.stickBounds(width, height);
			// atan2 gives the angle in radians from the stick center to the touch, in (-π, π].
			// Screen y grows downward, so a touch straight below the center gives π/2.
			double a = Math.atan2(event.getY(action) - centerRect.centerY(), event.getX(action) - centerRect.centerX());
			
			// Stick input turns off walking and switches DirectionInput to active steering.
			DirectionInput.walking = false;
			DirectionInput.active = true;
			DirectionInput.touchX = event.getX(action);
			DirectionInput.touchY = event.getY(action);
			DirectionInput.angle = a;
		}
		
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumes;
		// The mode is chosen for each event separately. Outside a location, the scale detector
		// sees every event first, and the gesture detector is only fed while no pinch is in
		// progress, so a pinch does not also scroll.
		if(game.isInside()) {
			consumes = handleTouch(event);
		} else {
			 consumes = scaleDetector.onTouchEvent(event);
			if (!scaleDetector.isInProgress()) consumes = gestureDetector.onTouchEvent(event);
		}
		return consumes;
	}
}
