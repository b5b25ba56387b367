/*
 * An ally NPC that attacks monsters and otherwise trails the player. The list overload of onMove
 * picks a target: the previous one while it is alive and still listed, otherwise the nearest. The
 * single-target overload then closes on that target or, with none, follows the player. In a
 * dungeon, a hero left outside the player's room is moved to a tile by the player at most once per
 * 10000 of now(). When the player is the battler passed to onHittedAfterAnimation, the subclass's
 * speech is shown as a text effect.
 */
package com.briroria.tears.engine.object.npc.hero;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.lantafen.tool.Checks;
import com.briroria.tears.engine.GameFormulas;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.floor.DungeonFloor;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.monster.Monster;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.DamageText;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public abstract class Hero extends Npc {

	private String LOOK = "@";
	private Paint paintForBounds, paintForText;
	private Rect lookBounds;
	private Battler prevTo;
	
	public Hero(GameSession gameSession) {
		super(gameSession);
		addAttackIntentTo(Monster.class);
		lookBounds = new Rect();
		paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForText.setColor(0xFFFFFFFF);
		paintForText.setTextSize(Layout2.halfTileSize * 0.5f);
		// The glyph bounds are measured once, for centring in draw. getBodyColor runs before any
		// subclass constructor, so its overrides must not depend on subclass fields.
		paintForText.getTextBounds(LOOK, 0, 1, lookBounds);
		paintForBounds.setColor(getBodyColor());
	}
	
	@Override
	public void draw(Canvas canvas) {
		final double degree = getDegree();
		final float radius = getRadius();
		final PointF pos = getPosition();
		canvas.drawCircle(pos.x, pos.y, radius, paintForBounds);
		// drawText positions text by its baseline, so subtracting the bounds centre puts the
		// middle of the glyph on the position.
		canvas.drawText(LOOK, pos.x - lookBounds.centerX(), pos.y - lookBounds.centerY(), paintForText);
		// A facing dot, one tenth of the radius in size, placed on the rim at the angle from
		// getDegree().
		canvas.drawCircle(pos.x + (float)GeoMath.cos(degree) * radius,
				pos.y + (float)GeoMath.sin(degree) * radius, radius / 10, paintForText);
		
		final RectF2 bounds = getBounds();
		final PointF p = getPosition();
		final String text = "" + (int)getHitPoint();
		final Rect textBounds = new Rect();
		DrawUtil.smallTextPaint.getTextBounds(text, 0, text.length(), textBounds);
		canvas.drawText(text, p.x - textBounds.width() / 2, bounds.top - Layout2.scale(2), DrawUtil.smallTextPaint);
	}

	@Override
	public int getApproachType() {
		return 0;
	}

	@Override
	public float getAttackPoint() {
		// Twice the monster attack for the level; difficulty 3 multiplies this by 1.5, giving 3
		// times the monster value.
		float attack = 2 * GameFormulas.getMonsterAttackPoint(getLevel());
		if(GameSettings.getInstance().getDifficultyLevel() == 3)
			return attack * 1.5f;
		return attack;
	}

	protected abstract int getBodyColor();
	
	@Override
	public float getDefencePoint() {
		// Three times the monster defence; difficulty 3 multiplies it by 3 again, giving 9 times.
		int defence = 3 * GameFormulas.getMonsterDefencePoint(getLevel());
		if(GameSettings.getInstance().getDifficultyLevel() == 3)
			return defence * 3;
		return defence;
	}

	protected float getPlayerApproachDistance() {
		return Layout2.tileSize * 3;
	}
	
	@Override
	public double getRotateAmount() {
		return GeoMath.TAU;
	}

	public abstract String getSpeechForPlayer();
	
	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(1.2f * GameFormulas.getDefaultSpeed());
	}

	/**
	 * move follow player; jumps near the player when on another tile group for too long.
	 */
	protected void moveFollowPlayer(GameSession gameSession, GameField field) {
		final PlayerCharacter player = gameSession.getPlayer();
		boolean forceMove = false;
		
		if((field instanceof Dungeon)) {
			final Dungeon dungeon = (Dungeon) field;
			final DungeonFloor dun = dungeon.getCurrentFloor();
			final PointF playertp = player.getTileFromPosition();
			final int ppi = dun.roomIndexAt(playertp);
			final int mpi = dun.roomIndexAt(getTileFromPosition());
			// The player must be inside a room (index above -1), while the hero only has to be
			// elsewhere, which includes being outside every room.
			if(ppi > -1 && ppi != mpi) {
				if(gameSession.now() - lastForceMove > 10 * 1000) { // react in 10 seconds
					// Prefers the tile from findTileAvoidingNpcs; when that is null, it falls back
					// to findTileNear around the player's tile.
					final PointF ft = dun.findTileAvoidingNpcs(playertp);
					if(ft == null) {
						final PointF near = dun.findTileNear(playertp, 10, true);
						setPositionFromTile(near);
					} else {
						setPositionFromTile(ft);
					}
					forceMove = true;
					lastForceMove = gameSession.now();
				}
			}
		}
		
		// After a jump, the hero skips approaching for this tick.
		if(!forceMove)
			approachTo(field, player, getPlayerApproachDistance());
	}
	
	/**
	 * Time of the last jump; it starts at 0, so the first jump is limited only by now() itself.
	 */
	private long lastForceMove;
	
	@Override
	public void onDefeated(GameField field, GameSession session) {

	}

	@Override
	public void onHitted(GameSession session, Battler opponent) {
	}

	@Override
	public Runnable onHittedAfterAnimation(GameSession session, final Battler battler) {
		// For the player, the returned Runnable adds the speech to the player's current field; any
		// other battler gets null.
		if(battler == session.getPlayer()) {
			return new Runnable() {
				@Override
				public void run() {
					((PlayerCharacter)battler).getCurrentField().addEffect(
						new DamageText(Hero.this, getSpeechForPlayer(),
						255, 255, 255, false, false, false));
				}
			};
		}
		return null;
	}

	@Override
	public List<Npc> onMove(GameSession session, GameField field, Battler battler) {
		if(battler != null) {
			approachTo(field, battler, 0);
		} else {
			moveFollowPlayer(session, field);
		}
		return null;
	}
	
	/**
	 * keeps the previous target while it is still listed, else picks the nearest one.
	 */
	public List<Npc> onMove(GameSession session, GameField field, List<Battler> battlers) {
		Battler to = null;
		if(Checks.isNotEmpty(battlers)) {
			// A single candidate is taken as the target directly, without the dead check.
			if(battlers.size() < 2) {
				to = battlers.get(0);
			} else {
				if(prevTo != null && !prevTo.isDead()) {
					// Matching is by identity, so the previous target is kept only if that same
					// instance is in the list.
					for(Battler item : battlers) {
						if(prevTo == item) {
							to = item;
							break;
						}
					}
				}
				if(to == null) {
					// Picks the nearest candidate; strict less-than keeps the earlier of two
					// equally near candidates.
					float min = Float.MAX_VALUE;
					for(Battler item : battlers) {
						float dist = GeoMath.distance(getPosition(), item.getPosition());
						if(dist < min) {
							min = dist;
							to = item;
						}
					}
				}
			}
		}
		// prevTo is stored even when null, so an empty or null list clears it and the hero falls
		// back to following the player.
		prevTo = to;
		return onMove(session, field, to);
	}

	@Override
	public void updateStatusForLevel(int level) {
		super.updateStatusForLevel(level);
	}
}
