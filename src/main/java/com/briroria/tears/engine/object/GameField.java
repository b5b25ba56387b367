/*
 * Runs the per-frame update and drawing for a playable area as an abstract base whose subclasses
 * supply the map, creature lists, tile walkability and layout. updateFrame takes one update step:
 * it handles player input, traps and once-per-second stat ticks, then moves creatures, resolves
 * collisions with a quadtree, and handles player death. drawFrame eases the zoom toward a target,
 * draws the world, minimap, status bars and animations. Combat math lives in resolveAttack, which
 * adds visual effects to the shared effects list. moveBounds, tryMoveBounds, moveToward and
 * pushApart move entities against isWalkableTile in tile coordinates.
 */
package com.briroria.tears.engine.object;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.android.util.RectConverter;
import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.menu.Box;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.entities.Entity;
import com.briroria.tears.engine.entities.QuadTree;
import com.briroria.tears.engine.movement.Movement;
import com.briroria.tears.engine.movement.SteeredMovement;
import com.briroria.tears.engine.movement.TileMovement;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.trap.TeleportTrap;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.item.protector.Trinket;
import com.briroria.tears.engine.object.item.weapon.Weapon;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.BulletTrait;
import com.briroria.tears.engine.object.npc.bullet.Bomb;
import com.briroria.tears.engine.object.npc.bullet.Bullet;
import com.briroria.tears.engine.object.npc.bullet.WeaponImpact;
import com.briroria.tears.engine.object.npc.hero.Hero;
import com.briroria.tears.engine.object.npc.monster.Beast;
import com.briroria.tears.engine.object.npc.monster.Ghost;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.object.player.skill.ActiveSkill;
import com.briroria.tears.engine.object.player.skill.Skills;
import com.briroria.tears.engine.object.town.Building;
import com.briroria.tears.engine.object.town.BuildingInfo;
import com.briroria.tears.engine.render.Crosshair;
import com.briroria.tears.engine.render.DamageText;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.render.Effect2;
import com.briroria.tears.engine.render.GainText;
import com.briroria.tears.engine.render.MessageBanner;
import com.briroria.tears.engine.settings.DirectionInput;
import com.briroria.tears.engine.settings.Layout2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

abstract public class GameField extends DrawableObject implements ObjectEventHandler {

	/**
	 * 플레이어 캐릭터
	 */
	private PlayerCharacter player;

	/**
	 * 게임 세션
	 */
	private GameSession game;

	/**
	 * Set by a call to the overridable getDefaultZoom while the object is being built, so a
	 * subclass override runs before that subclass's own fields are assigned.
	 */
	private float zoom = getDefaultZoom();

	/**
	 * 이펙트 배열
	 */
	private List<Effect2> effects = new ArrayList<Effect2>();

	/**
	 * 애니메이션
	 */
	private List<Effect2> animations = new ArrayList<Effect2>();

	/**
	 * The Box is both the lock and the flag for handleDeath, so the game-over banner is queued
	 * once even though the player stays dead over many frames until the banner's callback revives
	 * them.
	 */
	private Box<Boolean> gameOver = new Box<Boolean>(false);

	/**
	 * Timestamps from game.now(); they start at 0, so the first updateElapsed and drawElapsed
	 * equal the whole game.now() value and isLagging reports true on the first frame.
	 */
	private long lastUpdateTime;

	private long lastDrawTime;

	private long updateElapsed;

	private long drawElapsed;

	/**
	 * Wall-clock millis from System.currentTimeMillis, not game.now(); starting at 0 makes the
	 * first updateFrame count as a second tick.
	 */
	private long lastSecondTick;

	/**
	 * 가장 마지막으로 플레이어가 처한 트랩이 처리되었는지 나타내는 플래그.
	 */
	private boolean trapHandled;

	/**
	 * The player is cached from the session here and used by every later step without asking the
	 * session again.
	 */
	public GameField(GameSession game) {

		this.game = game;
		player = game.getPlayer();
	}

	/**
	 * 크리처 객체들의 배열을 가져옵니다.
	 */
	public abstract List<Npc> getCreatures();

	/**
	 * Subclass hook with two skip flags; this class never calls it.
	 */
	public abstract void sync(boolean passUpdate, boolean passUpdateStatusBox);

	/**
	 * 확대 비율을 0.1 ~ 10 범위로 제한하여 설정합니다.
	 */
	public void setZoom(float scale) {

		// Clamps rather than rejects, e.g. 12.0 becomes 10.0 and 0.05 becomes 0.1.
		if (scale < 0.1f) {
			scale = 0.1f;
		}
		else if (scale > 10.0f) {
			scale = 10.0f;
		}

		zoom = scale;
	}

	/**
	 * 프레임 업데이트를 실행합니다.
	 */
	public void updateFrame(float touchX, float touchY) {

		// updateElapsed is the gap between two calls, read by isLagging.
		long now = game.now();
		updateElapsed = now - lastUpdateTime;
		lastUpdateTime = now;

		// 1초 주기 감지
		long currentTimeMillis = System.currentTimeMillis();
		// Strictly greater than 1000 ms, so at a steady frame rate the tick fires a little more
		// than one second apart.
		boolean secondTick = lastSecondTick + 1000L < currentTimeMillis;
		if (secondTick)
			lastSecondTick = currentTimeMillis;

		// Player input, traps and stat ticks run only while the player stands on this field;
		// creatures still update either way.
		boolean followingPlayer = player.getCurrentField() == this;

		// When the player is dead, input is reset so that no movement stays held until revival.
		if (followingPlayer && !player.isDead()) {

			// player action
			handlePlayerAction();

			checkTrap();

			if (secondTick) 
				tickPlayerStats();
		}
		else if (player.isDead()) {

			DirectionInput.reset();
		}

		// The order matters: creatures move first, collisions then see their new positions, and
		// death is handled last so damage from this frame's collisions can kill the player.
		updateEntities(followingPlayer, secondTick);

		checkCollisions(followingPlayer);

		handleDeath(followingPlayer);
	}

	/**
	 * 월드뷰 배경을 그립니다.
	 */
	public abstract void drawWorld(Canvas canvas, float WIDTH, float HEIGHT, PointF startPoint, float ratio);

	/**
	 * 이동 가능한 영역을 체크합니다. 벽에 막히면 한 축으로만 이동을 시도합니다.
	 * @param objectBounds 이동하려는 충돌체 영역
	 * @return 이동 후 영역, 이동할 수 없으면 objectBounds
	 */
	public RectF2 moveBounds(RectF2 objectBounds, float speedDirect, float speedY) {

		// A copy is moved so the caller's rectangle is never changed; the tests below depend on
		// getting objectBounds back by reference when the move is fully blocked.
		RectF2 afterMove = new RectF2(objectBounds);
		afterMove.offset(speedDirect, speedY);

		// The four corners are turned into tile indices by dividing by tileSize, and
		// isWalkableTile is asked about tile coordinates, not pixels.
		PointF[] scanPoints = new PointF[] {
				new PointF((int)(afterMove.left / Layout2.tileSize), (int)(afterMove.top / Layout2.tileSize)),
				new PointF((int)(afterMove.right / Layout2.tileSize), (int)(afterMove.top / Layout2.tileSize)),
				new PointF((int)(afterMove.left / Layout2.tileSize), (int)(afterMove.bottom / Layout2.tileSize)),
				new PointF((int)(afterMove.right / Layout2.tileSize), (int)(afterMove.bottom / Layout2.tileSize))
		};

		// Any one blocked corner stops the full diagonal step. A rectangle edge exactly on a tile
		// boundary counts as the next tile, e.g. with tileSize 32 a right edge of 64.0 tests tile
		// 2.
		for(PointF pt : scanPoints) {

			// On a wall the object tries to slide along its dominant axis, then the other one. For
			// speed (1, 3) it tries (0, 3); if that returns objectBounds itself, it tries (1, 0).
			// A single-axis call can't recurse again because both branches need both speeds, so a
			// blocked pure-axis move, or equal speeds, falls to the else branch and returns
			// objectBounds unchanged.
			if(!isWalkableTile(pt)) {

				// 벽과 충돌 처리.
				if(speedDirect != 0 && Math.abs(speedDirect) < Math.abs(speedY)) {

					// 세로축으로만 이동한다.
					afterMove = moveBounds(objectBounds, 0, speedY);
					// Reference comparison: only the else branch of the inner call returns the
					// same object; a partial success returns a new RectF2.
					if(afterMove == objectBounds) {

						// Y축 이동이 불가능하면 X축으로 이동한다.
						afterMove = moveBounds(objectBounds, speedDirect, 0);
					}
				}
				else if (speedY != 0 && Math.abs(speedDirect) > Math.abs(speedY)) {

					// 가로축으로만 이동한다.
					afterMove = moveBounds(objectBounds, speedDirect, 0);
					if(afterMove == objectBounds) {

						// X축 이동이 불가능하면 Y축으로 이동한다.
						afterMove = moveBounds(objectBounds, 0, speedY);
					}
				}
				else
					afterMove = objectBounds;

				// One blocked corner is enough, so the other corners aren't checked.
				break;
			}
		}

		return afterMove;
	}

	/**
	 * 화면에 그릴 시작 좌표를 계산합니다.
	 * @param canvasWidth 캔버스 폭, 픽셀 단위
	 * @param canvasHeight 캔버스 높이, 픽셀단위
	 * @param zoomRatio 확대 및 축소 비율
	 */
	public abstract PointF computeViewOffset(float canvasWidth, float canvasHeight, float zoomRatio);

	/**
	 * 뷰포트를 설정합니다.
	 */
	public abstract void zoomAt(float width, float height, float extraWidth, float extraHeight);

	public abstract void scrollBy(float mapCanvas, float statusBox);

	/**
	 * 게임배경을 구성하는 요소들을 캔버스에 순서대로 그립니다.
	 * @param canvas 출력할 캔버스
	 * @param screenWidth 스크린의 가로 길이
	 * @param screenHeight 스크린의 세로 길이
	 */
	public void drawFrame(Canvas canvas, int screenWidth, int screenHeight, GameSession game) {

		// drawElapsed is kept separate from updateElapsed because drawing and updating may run at
		// different rates.
		long now = game.now();
		drawElapsed = now - lastDrawTime; 
		lastDrawTime = now;

		// Zoom is only animated inside; elsewhere it stays at whatever value it last had.
		if (game.isInside()) {

			boolean overrided = false;
			// A high combo forces a zoom that grows 0.3 per combo above 6, e.g. combo 8 gives 1.5
			// + 0.6 = 2.1.
			if(player.getComboCount() > 6) {

				zoom = (1.5f + 0.3f * (float)(player.getComboCount() - 6));
				overrided = true;
			}

			// Holding the view button takes priority over the combo zoom and jumps straight to
			// getFocusZoom with no easing.
			if(DirectionInput.viewHeld)
				zoom = getFocusZoom();
			else if (overrided) {
				// 콤보 배율을 유지합니다.
			}
			else {
				// 목적 비율에 따라 증감시킵니다.

				float originalRatio = getDefaultZoom();
				// Eases toward the default by a fraction of the remaining gap: 20% when zoom is
				// above it and 5% when below. From 2.1 with default 1.0 the step is -1.1 × 0.2 =
				// -0.22, giving 1.88; from 0.2 it is 0.8 × 0.05 = 0.04, giving 0.24.
				if(zoom != originalRatio) {

					float ratio = Math.abs(originalRatio - zoom);

					if(zoom > originalRatio) {

						ratio *= -1.0f;
					}

					ratio *= ratio > 0 ? 0.05f : 0.2f;
					zoom += ratio;

					// Snapping within 0.01 lets the easing end exactly on the default, which
					// isAtDefaultZoom needs because it compares floats with ==.
					if(Math.abs(originalRatio - zoom) < 0.01f)
						zoom = originalRatio;
				}
			}
		}

		// The view offset is computed from the zoom just settled above, so the world and this
		// frame's zoom always match.
		PointF topLeft = computeViewOffset(screenWidth, screenHeight, zoom);

		canvas.drawColor(getBackgroundColor());
		drawWorld(canvas, screenWidth, screenHeight, topLeft, zoom);

		// draw world info mark
		int shorter = Math.min(screenWidth, screenHeight);
		// The body runs once; save/restore keeps the minimap's translate from shifting the
		// overlays drawn after it.
		int count = 1;
		for(int i = 0; i < count; i++) {

			canvas.save();

			// The minimap sits below the message log with a margin of 1.5 tiles, at a width of one
			// sixth of the shorter screen side and twice that in height.
			canvas.translate(Layout2.margin, Layout2.messageLogHeight + (Layout2.tileSize * 1.5f));
			game.getWorld().drawMinimap(canvas, shorter / 6, ((shorter / 6) * 2));

			canvas.restore();
		}

		drawOverlays(canvas, screenWidth, screenHeight, game);
	}

	/**
	 * 버튼, 스테이터스 바들을 출력합니다.
	 * @param canvas
	 * @param game
	 */
	public void drawStatusBars(Canvas canvas, GameSession game, int screenWidth, int screenHeight) {

		// The stick bounds also set the x position and width of the energy, magic and hit point
		// bars drawn below.
		RectF2 rect = Layout2.stickBounds(screenWidth, screenHeight);
		RectF2 tileRect = Layout2.actionButtonBounds(screenWidth, screenHeight);

		// Each bitmap is checked for null and for having been recycled before drawing, so a freed
		// resource just skips that element.
		Bitmap bitmap3 = DrawUtil.actionButtonBitmap;
		if(bitmap3 != null) {
			if(!bitmap3.isRecycled()) {

				canvas.drawBitmap(bitmap3, 
						new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()), 
						RectConverter.toRectF(tileRect), 
						DrawUtil.bitmapPaint);
			}
		}

		// The stick, skill, item and view buttons are drawn only inside; the action button and the
		// bars are always drawn.
		if (game.isInside()) {

			Bitmap bitmap = DrawUtil.analogStickBg;
			if(bitmap != null) {
				if(!bitmap.isRecycled()) {

					canvas.drawBitmap(bitmap, 
							new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
							new RectF(
									rect.left + (rect.width() / 16),
									rect.top + (rect.height() / 16),
									rect.right - (rect.width() / 16),
									rect.bottom - (rect.height() / 16)
									), 
									DrawUtil.bitmapPaint);
				}
			}

			if (DrawUtil.analogStick != null) {

				if (!DrawUtil.analogStick.isRecycled()) {

					// The knob is a square half the stick width on a side, and it rests at the
					// stick centre when there is no touch.
					float targetX = rect.centerX();
					float targetY = rect.centerY();
					float targetSize = rect.width() / 2;

					if (DirectionInput.active) {
						targetX = DirectionInput.touchX;
						targetY = DirectionInput.touchY;

						// The knob follows the touch but is held to a circle of radius
						// targetSize/2 around the centre along DirectionInput.angle. With a stick
						// 200 wide, targetSize is 100, so the knob centre moves at most 50 px.
						if((targetSize / 2) < GeoMath.distance(
								(float)rect.centerX(), (float)rect.centerY(), DirectionInput.touchX, DirectionInput.touchY)) {

							targetX = (float) (rect.centerX() + (targetSize / 2 * GeoMath.cos(DirectionInput.angle)));
							targetY = (float) (rect.centerY() + (targetSize / 2 * GeoMath.sin((DirectionInput.angle))));
						}
					}		

					canvas.save();

					// The translate moves to the knob's top-left corner, so the bitmap is drawn at
					// local (0, 0).
					canvas.translate(
							targetX - (targetSize / 2), 
							targetY - (targetSize / 2));
					canvas.drawBitmap(DrawUtil.analogStick, 
							new Rect(0, 0, DrawUtil.analogStick.getWidth(), DrawUtil.analogStick.getHeight()),
							new RectF(
									0,
									0, 
									targetSize, 
									targetSize), 
									DrawUtil.bitmapPaint);
					canvas.restore();
				}
			}

			RectF2 button = Layout2.skillButtonBounds(screenWidth, screenHeight);

			Bitmap bitmap2 = DrawUtil.skillButtonBitmap;
			if(bitmap2 != null) {
				if(!bitmap2.isRecycled()) {

					canvas.drawBitmap(bitmap2, 
							new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 
							RectConverter.toRectF(button), 
							DrawUtil.bitmapPaint);
				}
			}

			button = Layout2.itemButtonBounds(screenWidth, screenHeight);

			bitmap2 = DrawUtil.itemButtonBitmap;
			if(bitmap2 != null) {
				if(!bitmap2.isRecycled()) {

					canvas.drawBitmap(bitmap2, 
							new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 
							RectConverter.toRectF(button), 
							DrawUtil.bitmapPaint);
				}
			}

			button = Layout2.viewButtonBounds(screenWidth, screenHeight);

			bitmap2 = DrawUtil.viewButtonBitmap;
			if(bitmap2 != null) {
				if(!bitmap2.isRecycled()) {

					canvas.drawBitmap(bitmap2, 
							new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()), 
							RectConverter.toRectF(button), 
							DrawUtil.bitmapPaint);
				}
			}
		}

		// This local shadows the field; the bars read the session's current player.
		PlayerCharacter player = game.getPlayer();

		// energy
		DrawUtil.outlinePaint.setColor(Color.WHITE);
		DrawUtil.fillPaint.setColor(Color.BLACK);

		// The bar height is a quarter tile, and the text inside each bar is inset by twice
		// ringRadius.
		float height = Layout2.tileSize / 4.0f;
		float gap = (Layout2.ringRadius / 1f); 
		float energyTop = Layout2.messageLogHeight + height;

		// Each width is a share of the stick width, e.g. energy 30 of max 120 on a 200 px stick
		// gives 50 px.
		float energyViewWidth = rect.width() * player.getEnergy() / player.getEnergyMax();
		float energyLack1 = rect.width() * player.getEnergyLackLevel1() / player.getEnergyMax();
		float energyLack2 = rect.width() * player.getEnergyLackLevel2() / player.getEnergyMax();
		float energyLack3 = rect.width() * player.getEnergyLackLevel3() / player.getEnergyMax();

		canvas.drawRect(rect.left, energyTop, rect.right, energyTop + height, DrawUtil.outlinePaint);

		canvas.save();
		// The clip limits every layer below to the current energy width, so the lack-level colours
		// show only where they overlap the energy that is left.
		canvas.clipRect(rect.left, energyTop, rect.left + energyViewWidth, energyTop + height);

		// The layers are drawn from the widest (green, full bar) down through the lack thresholds;
		// each later paint covers the earlier ones up to its own threshold.
		canvas.drawRect(rect.left, energyTop, rect.right, energyTop + height, DrawUtil.greenPaint);
		canvas.drawRect(rect.left, energyTop, rect.left + energyLack1, energyTop + height, DrawUtil.grayPaint);
		canvas.drawRect(rect.left, energyTop, rect.left + energyLack2, energyTop + height, DrawUtil.redPaint);
		canvas.drawRect(rect.left, energyTop, rect.left + energyLack3, energyTop + height, DrawUtil.yellowPaint);

		canvas.drawText(Message.instance().getString(R.string.배고픔상태), rect.left + (2 * gap), energyTop + height - (2 * gap), DrawUtil.smallTextPaint);
		canvas.restore();

		// magic point
		float viewWMP = rect.width() * player.getMagicPoint() / player.getMaxMagicPoint();
		float mpTop = energyTop + height + Layout2.ringRadius;
		canvas.drawRect(rect.left, mpTop, rect.right, mpTop + height, DrawUtil.outlinePaint);
		canvas.drawRect(rect.left, mpTop, rect.left + viewWMP, mpTop + height, DrawUtil.markerPaint);

		canvas.drawText(Message.instance().getString(R.string.매직포인트) + " " + (int)player.getMagicPoint(), rect.left + (2 * gap), mpTop + height - (2 * gap), DrawUtil.smallTextPaint);

		// hit point
		float viewWHP = rect.width() * player.getHitPoint() / player.getMaxHitPoint();
		// Magic and hit point bars stack below the energy bar, each separated by ringRadius.
		float viewBottom = mpTop + height + Layout2.ringRadius;
		canvas.drawRect(rect.left, viewBottom, rect.right, viewBottom + height, DrawUtil.outlinePaint);
		// The hit point bar turns yellow while the player reports a dangerous state.
		canvas.drawRect(rect.left, viewBottom, rect.left + viewWHP, viewBottom + height,
				player.isDangerous() ? DrawUtil.yellowPaint : DrawUtil.greenPaint);

		canvas.drawText(Message.instance().getString(R.string.히트포인트) + " " + (int)player.getHitPoint(), rect.left + (2 * gap), viewBottom + height - (2 * gap), DrawUtil.smallTextPaint);
	}

	/**
	 * Battler 객체들의 충돌 감지를 수행합니다.
	 * @param resolveHit
	 */
	public void resolveCollisions(GameSession game, List<Battler> resolveHit) {

		// resolve collision
		QuadTree<Battler> tree = new QuadTree<Battler>(
				new RectF2(0, 0, getWidth(), 
						getHeight()), 0, 10, 6);

		// The tree covers the whole field (0, 0, width, height) and is rebuilt on every call, so
		// it always matches current positions.
		for(Battler dude : resolveHit) {

			tree.insert(dude);
		}

		// Maps a battler to the partners it has already been resolved with, so each touching pair
		// is resolved once per call even though both members query the tree.
		Map<Battler, List<Battler>> conflictChecks = new HashMap<Battler, List<Battler>>();

		for(Battler dude : resolveHit) {

			if(!dude.isHittable())
				continue;

			List<Battler> neighbors = tree.query(dude);
			// Read once before the neighbour loop; entries for dude are only added while other
			// battlers are the outer one, so it can't change inside this loop.
			List<Battler> conflicting = conflictChecks.get(dude);

			for(Battler dude2 : neighbors) {

				if(!dude2.isHittable())
					continue;

				// A battler can come back from its own query, so self-pairs are skipped.
				if(dude != dude2) {

					// 기존에 충돌처리된 객체가 아닌 경우에만 충돌처리 로직을 실행.
					if(conflicting == null || !conflicting.contains(dude2)) {

						// Owner checks run only after a real hit, so a projectile never damages or
						// pushes its own owner and the pair isn't recorded.
						if(dude.hitTest(dude2)) {

							if(dude.getOwner() == dude2)
								continue;

							if(dude2.getOwner() == dude)
								continue;

							// 서로에 대한 공격을 처리한다.
							float damage1 = resolveAttack(game, dude, dude2);
							// Both directions are always resolved, so two battlers can hurt and
							// push each other in the same frame.
							float damage2 = resolveAttack(game, dude2, dude);

							// Hits involving a WeaponImpact get no white crosshair; positive
							// damage from either side is enough for the others.
							if(damage1 > 0 || damage2 > 0) {
								if(!(dude instanceof WeaponImpact) && !(dude2 instanceof WeaponImpact)){
									effects.add(new Crosshair(GeoMath.midpoint(dude.getPosition(), dude2.getPosition()), Color.WHITE, 1.0f));

								}
							}

							// The key is dude2 and the value holds dude, so when dude2 later
							// becomes the outer battler, dude is skipped.
							List<Battler> handled = conflictChecks.get(dude2);
							if(handled == null) {

								handled = new ArrayList<Battler>();
								conflictChecks.put(dude2, handled);
							}
							handled.add(dude);
						}
					}
				}
			}
		}
	}

	/**
	 * dude 가 dude2 를 공격했을 때, 입히는 공격력을 계산합니다.
	 * @param dude 공격 발신자 객체
	 * @param dude2 공격 수신자 객체.
	 * @return 실제로 발송된 공격의 데미지
	 */
	private float resolveAttack(GameSession game, Battler dude, Battler dude2) {

		// The return value is the damage actually applied, or one of the negative results from
		// getAttackDemage; resolveCollisions only checks it for being above 0.
		float damageDelta = 0;

		// 공격 의사가 없는 투사체는 충돌 처리 자체가 무효입니다.
		if (dude instanceof Bullet && !dude.getAttackIntent(dude2)) {
			// A bullet with no attack intent returns at once, so it is neither pushed nor given
			// onHitted, unlike other battlers without intent.
			return damageDelta;
		}
		else if(dude.getAttackIntent(dude2)) {

			// 공격을 실행한 경우.

			damageDelta = dude.getAttackDemage(dude2);

			// Only positive damage goes through ambush, slaying, critical, evasion and lifesteal;
			// the two exact negative values below only pick which text to show.
			if (damageDelta > 0) {

				// 실질적으로 준 데미지가 있는 경우.

				boolean critical = false;
				// The critical chance starts from the attacker's own percentage and can rise only
				// from an ambush angle.
				int defaultCritRate = dude.getCritialAttackPercent();
				// The direction score is measured against the target's facing and position; the
				// 0.8 threshold below marks an attack from the rear, as isBehind's sign test also
				// uses.
				float direction = dude.getDirectionPoints(dude2.getDegree(), dude2.getPosition());

				if (dude instanceof PlayerCharacter) {

					PlayerCharacter pc = (PlayerCharacter)dude;

					// Only a player attacking from a score above 0.8 gets the ambush bonus, and
					// the extra critical chance is added even when the ambush skill is at level 0.
					if(direction > 0.8f) {

						// The multiplier is 0.5 × (2 + level): level 1 gives 1.5×, level 2 gives
						// 2×.
						if(pc.getSkills().ambush1.currentLevel > 0) {

							// 플레이어 캐릭터 발동
							damageDelta = 0.5f * (2 + pc.getSkills().ambush1.currentLevel) * damageDelta;

							// Species value 4 doubles the ambush result again, e.g. level 2
							// becomes 4×.
							if(pc.getSpecies() == 4) {

								damageDelta *= 2;
							}
						}

						defaultCritRate += dude.getAmbushCriticalAttackPercent();
					}
				}

				// Slaying bonuses apply only to the player's equipped weapon, and at most one
				// applies because Beast is checked before Ghost.
				if (dude instanceof PlayerCharacter) {
					PlayerCharacter pc = (PlayerCharacter) dude;
					Weapon wp = pc.getEquipment().getWeapon();

					if (wp != null) {

						if (dude2 instanceof Beast) {
							damageDelta *= wp.getBeastSlayAdj();
						}
						else if (dude2 instanceof Ghost) {
							damageDelta *= wp.getGhostSlayAdj();
						}
					}
				}


				// The check is repeated because the weapon multipliers may have brought the damage
				// down to zero.
				if (damageDelta > 0) {
					int rand = RandomUtil.randomIntBetween(1, 100);

					// A critical needs a roll strictly below the rate, so a rate of 1 or less can
					// never be critical.
					if (rand < defaultCritRate) {
						critical = true;
					}
				}

				// A critical doubles the damage after ambush and slaying, so a level-2 ambush on
				// species 4 with a critical reaches 8× the base.
				if (critical) {

					effects.add(new Crosshair(GeoMath.midpoint(dude.getPosition(), dude2.getPosition()), Color.RED, 1.1f));
					damageDelta *= 2;
				}

				// Evasion and lifesteal exclude each other: evasion is checked when the player is
				// hit, lifesteal when the player hits anyone else.
				if(dude2 instanceof PlayerCharacter) {

					PlayerCharacter pc = (PlayerCharacter)dude2;
					if(pc.getSkills().completeEvasion.currentLevel > 0) {

						// The evasion chance is the skill level in percent, e.g. level 15 evades
						// on rolls 0–14 of 0–99.
						if(pc.getSkills().completeEvasion.currentLevel > RandomUtil.randomIntBetween(0, 99)) {

							damageDelta = 0;
							game.getMenuController().showMessage(Message.instance().getString(R.string.적의공격을회피했습니다));
						}
					}
				}
				else if (dude instanceof PlayerCharacter) {

					// Lifesteal reads the field player instead of casting dude, so it heals this
					// field's cached player.
					if (player.getSkills().vampireAttack.currentLevel > 0) {

						// Heals 1% of the final damage per level, e.g. 200 damage at level 3 heals
						// 6.
						float hpCure = damageDelta * 0.01f * (float)player.getSkills().vampireAttack.currentLevel;
						player.cureHitPointBy(hpCure);
						effects.add(new GainText(player, hpCure));
					}
				}

				// The attack callbacks still run with 0 damage after a successful evasion.
				dude.onAttack(dude2, damageDelta, game);
				dude2.onAttacked(dude, damageDelta, game);

				// Credit goes to the owner when there is one, so a bullet's kill counts as its
				// shooter's; updateEntities uses this to give kill rewards.
				dude2.setLastAttackedFrom(dude.getOwner() != null ? dude.getOwner() : dude);

				// No damage number or player attack sound appears for bullets or weapon impacts.
				if (!(dude2 instanceof Bullet) 
						&& !(dude2 instanceof WeaponImpact) 
						&& !(dude instanceof WeaponImpact)) {

					if (dude instanceof PlayerCharacter) {
						game.getAttackSound().onPlayerAttack();
					}

					effects.add(new DamageText(dude2, damageDelta, dude instanceof WeaponImpact, dude2 instanceof PlayerCharacter));
				}
			}
			else if (damageDelta == -400000) {
				// 전방 공격 무효

				if (!(dude2 instanceof Bullet) 
						&& !(dude2 instanceof Bomb) 
						&& !(dude2 instanceof WeaponImpact) 
						&& !(dude instanceof WeaponImpact)) {

					if (dude instanceof PlayerCharacter) {
						game.getAttackSound().onPlayerAttack();
					}

					effects.add(new DamageText(dude2, Message.instance().getString(R.string.전방공격무효), 
							255, 255, 255, true, false, dude2 instanceof PlayerCharacter));
				}
			}
			else if (damageDelta == -400001) {

				// 일정 이하 데미지 무시.
				if (!(dude2 instanceof Bullet) && !(dude2 instanceof Bomb) 
						&& !(dude2 instanceof WeaponImpact) && !(dude instanceof WeaponImpact)) {

					if (dude instanceof PlayerCharacter) {
						game.getAttackSound().onPlayerAttack();
					}

					effects.add(new DamageText(
							dude2, 
							Message.instance().getString(R.string.x이하데미지무시, (int)dude2.getDamageIgnore()), 
							255, 255, 255, true, false, dude2 instanceof PlayerCharacter));
				}
			}

			// After an attack the attacker is pushed with a step of 2r / (score + 2), e.g. radius
			// 10 gives 10 at score 0 and about 6.7 at score 1.
			if(!dude.isUnpushable(dude2)) {

				// 당시 가진 속도 벡터와는 별개로, 상대와의 위치 벡터에 따라 움직임을 추가합니다.
				float directionPoint = dude.getDirectionPoints(dude2.getDegree(), dude2.getPosition());
				float pushSpeed = 2 * dude.getRadius() / (directionPoint + 2f);

				SteeredMovement buffMotion = SteeredMovement.towardPosition(
						dude, this, dude2.getPosition(), pushSpeed, true, false, dude.onHittedAfterAnimation(game, dude2));
				dude.setAction(buffMotion);
			}
		}
		else {

			// Touching without intent clears the target's attacker record, so an earlier hit no
			// longer counts for kill credit.
			dude2.setLastAttackedFrom(null);

			if(!dude.isUnpushable(dude2)) {

				// 공격하지 않은 경우 반경의 1~3배 사이의 거리만큼 밀려납니다.
				float radius = dude.getRadius(); 
				// The push distance is random between the radius and three times the radius, e.g.
				// radius 8 gives 8 to 24.
				float pushSpeed = RandomUtil.randomIntBetween((int)radius, 3 * (int)radius);

				SteeredMovement buffMotion = SteeredMovement.towardPosition(
						dude, this, dude2.getPosition(), pushSpeed, true, false, dude.onHittedAfterAnimation(game, dude2));
				dude.setAction(buffMotion);
			}
		}

		// 추가 모션 처리.
		dude.onHitted(game, dude2);

		// Reached by every path except the early bullet return, after onHitted has run.
		return damageDelta;
	}

	/**
	 * When the field has no creatures no collision is resolved at all, not even for the player.
	 */
	private void checkCollisions(boolean followingPlayer) {

		List<Battler> dudes = new ArrayList<Battler>();

		if (followingPlayer)
			dudes.add(player);

		List<Npc> creatures = getCreatures();
		if (Checks.isNotEmpty(creatures)) {

			dudes.addAll(creatures);
			resolveCollisions(game, dudes);
		}
	}

	/**
	 * Runs after collisions each frame; three outcomes: a trinket revival, a once-only game-over
	 * banner, or, when the field doesn't allow revival, a survive-at-1-HP return to the world.
	 */
	private void handleDeath(boolean followingPlayer) {

		if (followingPlayer && player.isDead()) {

			// handle dead
			if (canRevive()) {

				// The trinket is matched by its displayed name against the message looked up for a
				// fixed key.
				Trinket trinket = player.getEquipment().getTrinket();
				if (trinket != null &&
						Message.instance().lookupMessage("천사의목걸이").equals(trinket.getName())) {

					// Clearing the action cancels any forced movement that was running when the
					// player died.
					player.cureHitPointAll();
					player.setAction(null);

					// Blessed or cursed trinkets add a temporary attack factor of 3.0 or 0.5; a
					// plain one adds none.
					if (trinket.isBlessed()) {
						player.getTemporaryStateAdjs().applyAttackPoint(
								30000L, 3.0f, true);
					}
					else if (trinket.isCursed()) {
						player.getTemporaryStateAdjs().applyAttackPoint(
								30000L, 0.5f, true);
					}

					if (player.getCurrentField() != game.getWorld())
						player.setCurrentField(game.getWorld());

					game.getMenuController().showText(R.string.어떤의지가당신을위기에서구했습니다, new Object[0]);

					// The trinket is used up: it is unequipped and then removed from the
					// inventory.
					player.getEquipment().takeOff(game, player, trinket, true);
					player.getInventory().remove(trinket);
				}
				else {

					boolean shouldGameOver = false;
					// The test and the set happen under the lock, so only the first caller queues
					// the banner.
					synchronized (gameOver) {

						shouldGameOver = gameOver.value == false;
						if (shouldGameOver)
							gameOver.value = true;
					}

					if (shouldGameOver) {
						LinkedList<String> messages = new LinkedList<String>();

						messages.add(Message.instance().getString(R.string.게임오버_1));
						messages.add(Message.instance().getString(R.string.게임오버_2));
						messages.add(Message.instance().getString(R.string.게임오버_3));
						messages.add(Message.instance().getString(R.string.게임오버_4));
						messages.add(Message.instance().getString(R.string.게임오버_6));
						messages.add(Message.instance().getString(R.string.게임오버_7));
						messages.add(Message.instance().getString(R.string.게임오버_8));
						// The callback runs when the banner ends; until then the player stays dead
						// and later frames skip the banner because gameOver is still true.
						addAnimation(new MessageBanner(game, Color.BLACK, messages, Color.WHITE, new Runnable() {

							@Override
							public void run() {
								GameField.this.player.cureHitPointAll();

								// Errors while clearing state are logged so input, field, score
								// and inventory are still reset afterwards.
								try {
									GameField.this.player.cureMagicPointAll();
									GameField.this.player.curePoison();
									GameField.this.player.cureEnergy();

									GameField.this.player.getTemporaryStateAdjs().clearAttackPoint();
									GameField.this.player.getTemporaryStateAdjs().clearDefencePoint();
									GameField.this.player.getTemporaryStateAdjs().clearSpeed();
									GameField.this.player.getTemporaryStateAdjs().clearHitPointInc();
									GameField.this.player.getTemporaryStateAdjs().clearHiding();
									GameField.this.player.getTemporaryStateAdjs().clearDark();
									GameField.this.player.getTemporaryStateAdjs().clearSize();
								} catch (Exception ex) {

									ErrorLog.log(ex);
								}

								DirectionInput.reset();

								GameField.this.player.setAction(null);

								game.getEvents().resetExplored(GameField.this.game, GameField.this.game.getWorld().getDungeonOfSorrow());

								game.getEvents().resetScore();

								if (GameField.this.player.getCurrentField() != game.getWorld()) {
									player.setCurrentField(game.getWorld());
								}

								GameField.this.player.resetInventory();
								GameField.this.game.getItemService().initItemResource(game);

								GameField.this.game.getMenuController().showMessage(Message.instance().getString(R.string.모든아이템이파괴되었습니다));

								// Cleared last, so a new death can show the banner again only
								// after the whole reset has finished.
								gameOver.value = false;
							}
						}));
					}
				}
			}
			else {
				// When the field doesn't allow revival, death is never final: the player goes back
				// to the world with 1 HP.
				player.setHitPoint(1);
				player.setCurrentField(game.getWorld());
			}
		}
	}

	/**
	 * Walks the creature list once, moves or updates the living, rewards and removes the dead,
	 * then moves heroes, and adds new creatures only after the walk.
	 */
	private void updateEntities(boolean followingPlayer, boolean secondTick) {

		List<Npc> creatures = getCreatures();
		List<Battler> battlers = getEntities();

		// Spawned creatures are gathered and added after the loop so the list being walked isn't
		// grown in the middle of the walk.
		List<Npc> spawns = new ArrayList<Npc>();
		if (Checks.isNotEmpty(creatures)) {

			// 2. handle creatures

			List<Hero> heroes = new ArrayList<Hero>();
			// Maps each hero to the creatures that targeted it this frame; a hero uses that list
			// instead of picking its own target.
			Map<Hero, List<Battler>> ownedMinions = new HashMap<Hero, List<Battler>>();
			// Holds only monsters that made a fresh move this frame; monsters whose running action
			// is still going take the update branch and are not added.
			List<Battler> aliveMonsters = new ArrayList<Battler>();

			// Indexed on purpose, since dead creatures are removed during the loop and i is
			// stepped back below.
			for (int i = 0; i < creatures.size(); i++) {

				Npc creature = creatures.get(i);
				if (!creature.isDead()) {

					// 1. do regeneration
					if (secondTick) {

						// Regeneration runs once per second tick and is skipped while the creature
						// is in a dangerous state; a negative adjustment shows as damage text.
						float hpInc = creature.getHitPointIncAdj();
						if (hpInc != 0) {

							if (!creature.isDangerous()) {
								creature.setHitPoint(creature.getHitPoint() + hpInc);

								if (hpInc > 0) {

									addEffect(new GainText(creature, hpInc));
								}
								else {
									addEffect(new DamageText(creature, -1 * hpInc, false, false));
								}
							}
						}
					}

					// A running action takes the frame; onMove runs only once it has finished.
					if (creature.getAction() != null && !creature.getAction().isFinished())
						creature.getAction().update();
					else {
						// Heroes are put off until every creature has recorded its target in
						// ownedMinions.
						if (creature instanceof Hero) {

							heroes.add((Hero)creature);
						}
						else {

							Battler target = null;
							// Bullet-type creatures move with a null target; other non-monsters
							// never move here, and monsters wait while the field is peaceful or
							// findTarget returns null.
							if (!(creature instanceof BulletTrait)) {

								// move to player character if peaceful mode is off.
								if (isPeaceful() || !(creature instanceof Monster)) {
									continue;
								}

								target = findTarget((Monster)creature, battlers);
								if (target == null)
									continue;
							}

							// 히어로를 노리는 크리처를 기록한다.
							if (target instanceof Hero) {

								// Creatures are recorded against a hero only when that hero is
								// their target.
								List<Battler> owned = ownedMinions.get((Hero)target);
								if (owned == null) {

									owned = new ArrayList<Battler>();
									owned.add(creature);
									ownedMinions.put((Hero)target, owned);
								}
								else {

									owned.add(creature);
								}
							}

							// onMove may return creatures to spawn, e.g. projectiles, and they
							// join the deferred spawn list.
							List<Npc> spawn = creature.onMove(game, this, target);
							if (spawn != null) {

								spawns.addAll(spawn);
							}

							if (creature instanceof Monster) {

								aliveMonsters.add(creature);
							}
						}
					}
				}
				else {
					// dead.

					if (creature instanceof Monster) {

						// 마지막 몬스터가 처치되었는지 확인합니다.
						boolean lastMonsterDefeated = true;
						// Other monsters that implement ParentPartListener don't count, so the
						// last-monster event fires once only those are left.
						for (Npc anotherCreature : creatures) {
							if (anotherCreature instanceof Monster && anotherCreature != creature) {
								if (!(anotherCreature instanceof ParentPartListener)) {
									lastMonsterDefeated = false;
								}
							}

							if (!lastMonsterDefeated)
								break;
						}

						if(lastMonsterDefeated) {

							onLastMonsterDefeated((Monster)creature);
						}
					}

					// gain exp, gold.
					Battler deadFrom = creature.getLastAttackedFrom();

					// 플레이어(또는 조건에 따라 히어로)가 처치한 몬스터만 보상 메시지를 출력합니다.
					if (creature instanceof Monster 
							&& !(creature instanceof ParentPartListener) 
							&& deadFrom != null 
							&& (
									deadFrom == player || deadFrom.getOwner() == player
									|| player.getSpecies() == 3 
									&& ((deadFrom instanceof Hero || deadFrom.getOwner() instanceof Hero)))) {

						// Rewards need a recorded killer that is the player or owned by the
						// player, or, for species value 3, a hero or something a hero owns;
						// ParentPartListener monsters give nothing.
						Monster monster = (Monster) creature;
						long exp = 0, gold = 0, aether = 0;

						// On non-scoring fields exp, gold and aether stay 0, so only the kill
						// message is shown and no defeat is registered.
						if(isScoring()) {

							exp = creature.getExpForDead(player);
							gold = creature.getGoldForDead();
							aether = creature.getAetherForDead();
						}

						String desc = Message.instance().getString(R.string._1_을죽였습니다, creature.getName());
						if (exp > 0) {
							desc = desc + " " + Message.instance().getString(R.string._1_의경험치를얻었습니다, 
									NumberFormat.getNumberInstance().format(exp));
						}

						if(gold > 0) {
							desc = desc + " " + Message.instance().getString(R.string._1_의골드를얻었습니다, 
									NumberFormat.getNumberInstance().format(gold));
						}

						if (aether > 0) {
							desc = desc + " " + Message.instance().getString(R.string._1_의에테르를얻었습니다, 
									NumberFormat.getNumberInstance().format(aether));
						}

						game.getMenuController().showMessage(desc);

						if (exp > 0) {
							if (player.gainExperience(exp, game)) {
								onPlayerLevelUp();
								final String levelUp = Message.instance().getString(R.string.레벨이올랐습니다_1_, player.getLevel());
								game.getMenuController().showMessage(levelUp);
								// The level-up prompt opens stat allocation only if unspent status
								// points remain when it is confirmed.
								game.getMenuController().showConfirm(levelUp, new Runnable() {

									@Override
									public void run() {
										if (player.getStatusPoint() > 0) {
											game.getMenuController().showStatAllocation(null);
										}
									}
								});
							}
						}

						if(gold > 0) {
							game.addGold(gold);
						}

						if (aether > 0) {
							game.getPlayer().addAether(aether);
						}

						if(isScoring()) {

							game.getEvents().registDefeated(monster, game);
						}
					}

					// 후처리
					creature.onDefeated(this, game);
					// Removal follows onDefeated so the defeat handler still sees the creature on
					// this field.
					removeCreature(creature);
					// Steps back so the creature that moves into slot i after removal is not
					// skipped.
					i--;
				}
			}

			for (Hero hero : heroes) {

				List<Battler> owned = ownedMinions.get(hero);
				// Without any pursuers, a hero in a dungeon picks an approach target among this
				// frame's moved monsters; elsewhere it gets null.
				if (owned == null) {

					 if (Checks.isNotEmpty(aliveMonsters) && this instanceof Dungeon) {

						 Battler targeted = hero.getApproachIntent(((Dungeon)this).getCurrentFloor(), aliveMonsters);
						 if (targeted != null) {
							owned = new ArrayList<Battler>();
							owned.add(targeted);
						 }
					 }
				}

				List<Npc> spawn = hero.onMove(game, this, owned);
				if (Checks.isNotEmpty(spawn)) {

					spawns.addAll(spawn);
				}
			}

		}

		// spawnCreatures is called only when there is something to add.
		if (Checks.isNotEmpty(spawns)) {

			spawnCreatures(spawns);
		}
	}

	/**
	 * 입력 상태에 따라 player 에 대한 동작을 처리한다.
	 */
	private void handlePlayerAction() {

		boolean affected = false;

		// While a forced action runs, all input is ignored, and the button flags are still cleared
		// at the end, so presses made during it are dropped.
		if(player.getAction() != null && !player.getAction().isFinished()) {

			// 강제적인 동작으로 플레이어의 행동변화를 요구하는 경우.
			player.getAction().update();
		}
		else {

			// A finished action is dropped so input can start a new one.
			player.setAction(null);

			if(DirectionInput.active) {

				// In tile mode one step per direction is a TileMovement updated at once; otherwise
				// the player slides by speed along the stick angle through moveBounds.
				if (Layout2.tileMovementEnabled) {
					// 터치한 타일로 이동한다.
					PointF point = DirectionInput.getDirection();
					if(canStepBy(player, point)) {

						Movement moveAction = new TileMovement(player, point);
						player.setAction(moveAction);
						moveAction.update();
					}
				}
				else {
					RectF2 afterMove = moveBounds(player.getBounds(), 
							player.getSpeed() * (float)GeoMath.cos(DirectionInput.angle),
							player.getSpeed() * (float)GeoMath.sin(DirectionInput.angle));

					player.setDegree(DirectionInput.angle);
					player.setPosition(Entity.bounds2position(afterMove));
				}

				affected = true;
			}
			else if(DirectionInput.walking ) {

				// walking becomes false once moveToward finds the player already at the target,
				// and that arrival triggers the entity in front of the player.
				DirectionInput.walking = moveToward(player, DirectionInput.walkTarget, true);
				if(!DirectionInput.walking) {

					// 도착하면 마주한 객체를 찾습니다.
					Entity entity = findHitObject(player);
					if(entity != null) {

						DirectionInput.stop();
						entity.onAction(game);
					}
				}

				affected = true;
			}

			// The action, skill and item buttons are exclusive in that order, but any of them can
			// run in the same frame as movement.
			if (DirectionInput.actionPressed) {

				// 조작을 모니터링한다.
				DirectionInput.actionPressed = false;

				// 액션 버튼을 눌렀을 때 캐릭터의 방향에 따라서 충돌되는 객체가 있을 경우 오브젝트의 행동을 발동합니다.
				Entity entity = findHitObject(player);
				if(entity != null) {
					DirectionInput.stop();
					entity.onAction(game);
				}
				else {

					if (!openDoorsNearPlayer())
						game.getMenuController().showActionMenu();
				}

				affected = true;
			}
			else if (DirectionInput.skillPressed) {

				DirectionInput.skillPressed = false;

				ActiveSkill skill = player.getSkills().getEquiped();
				if (skill != null) {

					if(skill.currentLevel > 0) {

						// Strictly greater, so magic exactly equal to the cost is refused.
						if(player.getMagicPoint() > skill.getNeededMagicPoint()) {

							// The remaining cooldown is shown in seconds with one decimal, e.g.
							// 2500 becomes "2.5".
							long remain = skill.getRemainCoolTime(game);
							if(remain == 0) {

								player.setMagicPoint(player.getMagicPoint() - skill.getNeededMagicPoint());
								skill.execute(game);
							}
							else {

								game.getMenuController().showMessage(Message.instance().getString(R.string._1_초후에스킬을다시사용할수있습니다, 
										String.format("%.1f", (float)remain / 1000f)));
							}
						}
						else {

							game.getMenuController().showMessage(Message.instance().getString(R.string.매직포인트가부족합니다));
						}
					}
				}

				affected = true;
			}
			else if (DirectionInput.itemPressed) {

				DirectionInput.itemPressed = false;
				DirectionInput.stop();

				game.openItems();

				affected = true;
			}

			// Each frame idling heals 1, while acting heals 0.2 per persistent-recovery level,
			// e.g. level 3 gives 0.6.
			if (!affected) {

				// 아무 행동도 하지 않은 경우의 회복.
				player.regenerateHitPoint(1);
			}
			else {

				// 행동한 경우에는 지속 회복 스킬 레벨에 비례하여 회복합니다.
				player.regenerateHitPoint(0.2f * (float)player.getSkills().persistentRecovery.currentLevel);
			}
		}

		// Cleared on every path, forced action included, so a press never carries over to a later
		// frame.
		DirectionInput.actionPressed = false;
		DirectionInput.itemPressed = false;
		DirectionInput.skillPressed = false;
	}

	private void checkTrap() {

		// 1. handle trap
		{
			// trapHandled latches so a trap fires once on entry; it resets only on a frame where
			// the player stands on no trap.
			Trap dude2 = getTrap(player);
			if (dude2 != null) {

				if (!trapHandled) {

					// Disarming succeeds on a 0–9 roll below level minus difficulty, e.g. level 5
					// with difficulty 2 needs 0–2. Disarming removes the trap; evading leaves it
					// in place. Teleport traps skip both.
					Skills skills = player.getSkills();
					boolean handled = false;

					// 텔레포트 트랩은 해체하거나 회피하는 것이 불가능합니다.
					if (!(dude2 instanceof TeleportTrap) && skills.trapDissolution.currentLevel > 0 && RandomUtil.randomIntBetween(0, 9) < skills.trapDissolution.currentLevel - dude2.getDissolutionDifficulty()) {

						removeTrap(dude2);
						game.getMenuController().showMessage(Message.instance().getString(R.string.함정을해체했습니다));
						handled = true;
					}

					if (!handled) {

						// Evasion scales at twice the level, e.g. level 3 with difficulty 2 passes
						// on rolls 0–3.
						if(!(dude2 instanceof TeleportTrap) && skills.trapEvation.currentLevel > 0 && RandomUtil.randomIntBetween(0, 9) < skills.trapEvation.currentLevel * 2 - dude2.getEvasionDifficulty()) {
							game.getMenuController().showMessage(Message.instance().getString(R.string.함정을회피했습니다));
							handled = true;
						}

						if (!handled) {
							dude2.onAction(game);
						}
					}

					// Set whatever the outcome, so staying on the same tile doesn't fire the trap
					// again.
					trapHandled = true;
				}
			}
			else if (trapHandled) {

				trapHandled = false;
			}
		}
	}

	private void tickPlayerStats() {

		// 2. handle regeneration
		{
			// Runs once per second; regeneration is skipped while the player is in a dangerous
			// state, just like for creatures.
			float hpInc = player.getHitPointIncAdj();
			if (hpInc != 0) {

				if (!player.isDangerous()) {

					player.setHitPoint(player.getHitPoint() + hpInc);
					Effect2 messager = hpInc > 0? new GainText(player, hpInc) : new DamageText(player, -1 * hpInc, false, true);
					player.getCurrentField().addEffect(messager);
				}
			}
		}

		// Energy is used before the lack level is read, so this tick's use can raise it.
		player.consumeEnergyForSeconds();

		int lack = player.getCurrentEnergyLackLevel();
		if(lack > 0) {

			// A higher lack shortens the roll range, e.g. lack 1 speaks on 1 of 0–4 and lack 3 on
			// 1 of 0–2.
			if(RandomUtil.randomIntBetween(0, 5 - lack) == 0) {

				// 메시지를 무작위로 고릅니다.
				int msg = RandomUtil.randomIntBetween(0,2);
				// Roll 0 keeps this default, and 1 or 2 replace it.
				String str = Message.instance().getString(R.string.배고프네);

				switch (msg) {
				case 1:
					str = Message.instance().getString(R.string.피곤해);
					break;
					
				case 2:
					str = Message.instance().getString(R.string.캠핑을하고좀쉬어야겠어);
					break;
				}

				player.getCurrentField().addEffect(new DamageText(player, str, 255, 255, 255, false, false, false));

				// At most one stat is lowered per tick: the first one whose factor is still at
				// least 1, from a shorter list for lower lack; lack 1 uses a milder 0.8.
				if(lack > 2) {

					if (player.getAttackPointAdj() >= 1) {
						player.registerAttackPointAdj(10000L, 0.5f, false);
					}
					else if (player.getDefencePointAdj() >= 1) {
						player.registerDefencePointAdj(10000L, 0.5f, false);
					}
					else if (player.getSpeedAdj() >= 1) {
						player.registerSpeedAdj(10000L, 0.5f, false);
					}
				}
				else if (lack > 1) {

					if (player.getAttackPointAdj() >= 1) {
						player.registerAttackPointAdj(10000L, 0.5f, false);
					}
					else if (player.getDefencePointAdj() >= 1) {
						player.registerDefencePointAdj(10000L, 0.5f, false);
					}
				}
				else if (lack > 0) {

					if (player.getAttackPointAdj() >= 1) {
						player.registerAttackPointAdj(10000L, 0.8f, false);
					}
				}
			}
		}

		// Magic recovers at the player's own rate until it reaches the maximum.
		if (!player.isMaxMagicPoint()) {

			player.cureMagicPointBy(player.getMagicPointRecovery());
		}

		// Called each second so an idle player's combo, which drives drawFrame's zoom, can end.
		player.resetComboIfIdle(game);
	}

	public abstract float getWidth();

	public abstract float getHeight();

	/**
	 * 이동 후 영역이 모두 이동 가능하면 이동된 영역을, 아니면 null 을 리턴합니다.
	 */
	public RectF2 tryMoveBounds(RectF2 objectBounds, float speedDirect, float speedY) {

		// Unlike moveBounds there is no sliding: any blocked corner gives null, and the caller's
		// rectangle isn't changed.
		RectF2 afterMove = new RectF2(objectBounds);
		afterMove.offset(speedDirect, speedY);

		PointF[] scanPoints = new PointF[] {
				new PointF((int)(afterMove.left / Layout2.tileSize), (int)(afterMove.top / Layout2.tileSize)),
				new PointF((int)(afterMove.right / Layout2.tileSize), (int)(afterMove.top / Layout2.tileSize)),
				new PointF((int)(afterMove.left / Layout2.tileSize), (int)(afterMove.bottom / Layout2.tileSize)),
				new PointF((int)(afterMove.right / Layout2.tileSize), (int)(afterMove.bottom / Layout2.tileSize))
		};

		for(PointF pt : scanPoints) {

			if(!isWalkableTile(pt)) {

				afterMove = null;
				break;
			}
		}

		return afterMove;
	}

	public abstract void handleTap(float x, float y);

	public abstract void refresh(boolean passTile, boolean forceUpdate);

	/**
	 * 크리처를 등록합니다.
	 * @param obj
	 */
	public abstract void addCreature(Npc obj);

	public void addAnimation(Effect2 visual) {

		animations.add(visual);
	}

	public void addEffect(Effect2 msg) {

		effects.add(msg);
	}

	public void addEffects(List<Effect2> list) {

		effects.addAll(list);
	}

	/**
	 * 크리처를 스폰합니다.
	 * @param creature
	 */
	public abstract void spawnCreatures(List<Npc> creature);

	/**
	 * 게임필드에서 크리처 객체를 제거합니다.
	 * @param creature
	 */
	public abstract void removeCreature(Npc creature);

	public abstract void destroyBuilding(Building building);

	public abstract void placeTownObject(BuildingInfo info, PointF point);

	public abstract List<BuildingInfo> getBuildables(GameSession game);

	/**
	 * Battler 객체들의 배열을 가져옵니다.
	 */
	public abstract List<Battler> getEntities();

	/**
	 * 상태 바를 그리고, 등록된 애니메이션을 출력합니다. 종료된 애니메이션은 목록에서 삭제됩니다.
	 * @param canvas
	 * @param screenWidth
	 * @param screenHeight
	 */
	public void drawOverlays(Canvas canvas, int screenWidth, int screenHeight, GameSession game) {

		// Bars are drawn before the animations so banners and other animations appear on top.
		drawStatusBars(canvas, game, screenWidth, screenHeight);

		for(int i = 0; i < animations.size(); i++) {

			Effect2 anim = animations.get(i);

			// update() returning true means finished; the entry is removed and the index stepped
			// back, so a finished animation is not drawn in that frame.
			if(anim.update()) {

				animations.remove(anim);
				i--;
			}
			else {

				anim.draw(canvas);
			}
		}
	}

	/**
	 * Moves one speed step toward a point, and returns false only when the bounds centre is
	 * already exactly on it.
	 */
	public boolean moveToward(Battler dude, PointF direction, boolean collision) {

		boolean affected = false;

		RectF2 bound = dude.getBounds();

		// These gaps are used to cap the step, e.g. speed 5 with the target 3 px to the right
		// gives a step of 3, not 5, so the mover stops on the point.
		float maxX = direction.x - bound.centerX();
		float maxY = direction.y - bound.centerY();

		if(maxX != 0 || maxY != 0) {

			double mangle = Math.atan2(direction.y - bound.centerY(), direction.x - bound.centerX());
			dude.setDegree(mangle);

			float xO = dude.getSpeed() * (float)GeoMath.cos(mangle);
			float yO = dude.getSpeed() * (float)GeoMath.sin(mangle);

			if(maxX > 0 && maxX < xO) {
				xO = maxX;
			}
			else if (maxX < 0 && maxX > xO) {
				xO = maxX;
			}

			if(maxY > 0 && maxY < yO) {
				yO = maxY;
			}
			else if(maxY < 0 && maxY > yO) {
				yO = maxY;
			}

			RectF2 nextBound = null;
			// With collision the step goes through moveBounds and may slide or be blocked; the
			// method still returns true even when the position did not change.
			if(collision) {

				nextBound = moveBounds(bound,
						xO, yO);
			}
			else {

				nextBound = new RectF2(bound);
				nextBound.offset(xO, yO);
			}

			dude.setPosition(Entity.bounds2position(nextBound));

			affected = true;
		}

		return affected;
	}

	/**
	 * 플레이어가 npc 의 등 뒤에 서 있는지 리턴합니다.
	 */
	public boolean isBehind(PlayerCharacter player, Npc npc) {

		// Negative direction scores count as behind; the sign is the whole test.
		return npc.getDirectionPoints(player.getDegree(), player.getPosition()) < 0;
	}

	/**
	 * Moves dude behind dude2, opposite dude2's facing, and keeps it there only if every tile
	 * under the new bounds is walkable; returns whether it moved.
	 */
	public boolean pushApart(Battler dude, Battler dude2) {

		PointF posA = dude2.getPosition();
		PointF posB = dude.getPosition();

		// dude2 의 진행 방향의 반대편으로 밀어냅니다.
		float hypo = 0;
		float radius1 = dude2.getRadius(); 
		float radius2 = dude.getRadius();
		// The distance counts the smaller radius twice, e.g. radii 10 (dude2) and 6 (dude) give 10
		// + 12 = 22.
		if(radius1 < radius2) {

			hypo = (radius1 * 2) + radius2;
		}
		else {

			hypo = radius1 + (radius2 * 2);
		}

		double angle = GeoMath.subtractAngle(dude2.getDegree(), GeoMath.TAU / 2);
		PointF candidate = new PointF(
				(float)(posA.x + hypo * GeoMath.cos(angle)), 
				(float)(posA.y + hypo * GeoMath.sin(angle)));

		// Starts as blocked so that an exception thrown while checking also restores the old
		// position.
		boolean blocked = true;
		try {

			// The position is set first because the tiles are computed from dude's own bounds at
			// the candidate spot.
			dude.setPosition(candidate);
			List<PointF> positions = Entity.calcurateTilesFromBounds(dude.getBounds());

			boolean passable = true;
			for(PointF pt : positions) {

				if(!isWalkableTile(pt)) {

					passable = false;
					break;
				}
			}

			blocked = !passable;
		} catch (Exception ex) {

			// 예외가 발생하면 위치를 되돌립니다.
		}

		if(blocked) {

			// 위치를 변경할 수 없음을 지정합니다.
			dude.setPosition(posB);
		}
		else {

			// On success dude is turned to face dude2.
			dude.setDegree(Math.atan2(posA.y - candidate.y, posA.x - candidate.x));
		}

		return !blocked;
	}

	/**
	 * 그리기 또는 업데이트 간격이 기준보다 길어졌는지 리턴합니다.
	 */
	public boolean isLagging() {

		// Units are those of game.now(); draw gaps over 100 or update gaps over 30 count as
		// lagging.
		return drawElapsed > 100L || updateElapsed > 30L;
	}

	public boolean isAtDefaultZoom() {

		// Exact float equality works because drawFrame snaps the zoom to the default once it is
		// within 0.01.
		return getZoom() == getDefaultZoom();
	}

	public float getZoom() {

		return zoom;
	}

	/**
	 * Subclasses may override these; drawFrame eases back to the default zoom and jumps to the
	 * focus zoom while the view button is held.
	 */
	public float getDefaultZoom() {

		return 1.0f;
	}

	public float getFocusZoom() {

		return 0.2f;
	}

	public abstract int getBackgroundColor();

	/**
	 * Returns the live list that resolveAttack and the stat ticks add to, not a copy.
	 */
	public List<Effect2> getEffects() {
		return effects;
	}

	/**
	 * 화면에 출력된 이펙트 객체를 모두 삭제합니다.
	 */
	public void clearEffects() {

		effects.clear();
	}

	protected abstract boolean isScoring();

	protected abstract void onPlayerLevelUp();

	protected abstract boolean isPeaceful();

	protected abstract boolean canRevive();

	protected abstract boolean openDoorsNearPlayer();

	protected abstract void onLastMonsterDefeated(Monster monster);

	/**
	 * A null result makes the monster skip its move for that frame.
	 */
	public abstract Battler findTarget(Monster monster, List<Battler> friends);

	/**
	 * Empty by default; subclasses may override it.
	 */
	public void onPlayerTileChanged() {}

	public abstract int countBuildings(Class<? extends Building> c);
}
