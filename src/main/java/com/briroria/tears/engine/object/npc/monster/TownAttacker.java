package com.briroria.tears.engine.object.npc.monster;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.npc.bullet.BulletTrait;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

/**
 * 마을 공격자<br>
 * 마을 또는 플레이어를 향해 회전한 뒤 직선으로 이동합니다.
 */
public abstract class TownAttacker extends Monster implements BulletTrait {

	private Paint paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintForText;
	private Rect lookBounds;
	private String look;

	public TownAttacker(GameSession session) {
		super(session);
		// All attackers share this fill color. Only the drawn text differs by type.
		paintForBounds.setColor(0xFFD32E5A);
		paintForText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForText.setColor(Color.WHITE);
		paintForText.setTextSize(Layout2.halfTileSize * 0.5f);
		lookBounds = new Rect();
		// Called from the constructor before subclass fields are set, so getAttackerType must
		// return a constant.
		look = getAttackerType() + "";
		paintForText.getTextBounds(look, 0, look.length(), lookBounds);
	}

	/** getPosition, getDegree로 얻은 위치 및 각도로 원형으로 렌더링 */
	@Override
	public void draw(Canvas canvas) {
		double ang = getDegree();
		float radius = getRadius();
		PointF center = getPosition();
		canvas.drawCircle(center.x, center.y, radius, paintForBounds);
		canvas.drawText(look, (center.x - (float) lookBounds.centerX()), (center.y - (float) lookBounds.centerY()), paintForText);
		canvas.drawCircle(center.x + (float) GeoMath.cos(ang) * radius, center.y + (float) GeoMath.sin(ang) * radius, radius / 10f, paintForText);
	}

	abstract int getAttackerType();

	/** @string/파괴자_타입x */
	@Override
	public String getName() {
		return Message.instance().getString(R.string.파괴자_타입x, getAttackerType()+"");
	}

	/** true인 경우 월드에서 가까이 있는 플레이어를 향해 이동 */
	abstract boolean isHeroSensitive();

	/**
	 * 목표 방향으로 회전한 뒤 접근합니다.<br>
	 * 플레이어를 향하지 않는 경우 마을을 목표로 합니다.
	 */
	@Override
	public List<Npc> onMove(GameSession session, GameField gameField, Battler nearest) {
		PointF myPos = getPosition();
		PointF townPos = session.getTown().getPosition();
		PointF playerPos = session.getPlayer().getPosition();
		// Aims at the town unless it is hero-sensitive, the player is in the world, and the player
		// is within 2 tiles.
		if(!isHeroSensitive() || session.getPlayer().getCurrentField() != session.getWorld() || (!(GeoMath.distance(myPos, playerPos) < Layout2.tileSize * 2))) {
			playerPos = townPos;
		}
		double rotateAmount = getRotateAmount();
		double angle = Math.atan2(playerPos.y - myPos.y, playerPos.x - myPos.x);

		// 정해진 각도 안쪽에 들어오지 않았으면 돌기
		if(Math.abs(angle - getDegree()) > rotateAmount * 2) {

			if(getRotateNeededCW(angle) < Math.PI) {
				rotateDegreeCW(rotateAmount);
			}
			else {
				rotateDegreeCCW(rotateAmount);
			}
		}
		else {
			// Moves only once aligned. The movable-tile rule comes from isMovableTileOnly.
			gameField.moveToward(this, playerPos, isMovableTileOnly());
		}
		// Never spawns anything.
		return null;
	}
}
