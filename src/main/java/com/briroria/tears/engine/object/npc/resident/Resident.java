/*
 * Base for residents, drawn as a circle in the subclass color with a centered "@" and a white dot
 * on its facing side. It has zero attack and defence, and does nothing on move or defeat. A
 * collision turns it and the hitter to face each other. After the hit animation a player character
 * gets a thank-you message, and dismissing that message moves the resident from the dungeon floor
 * into the town state.
 */
package com.briroria.tears.engine.object.npc.resident;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.Battler;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.npc.Npc;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public abstract class Resident extends Npc
{
	private static final String LOOK = "@";
	/**
	 * This static is shared by every Resident and is refilled by each constructor with the bounds
	 * of LOOK at the text size.
	 */
	private static final Rect lookBounds = new Rect();
	
	private Paint paintForBounds;
	private Paint paintForText;
	
	public Resident(GameSession gameSession, int color)
	{
		super(gameSession);
		
		paintForBounds = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForBounds.setColor(color);
		
		paintForText = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForText.setColor(0xFFFFFFFF);
		paintForText.setTextSize(Layout2.halfTileSize * 0.5f);
		paintForText.getTextBounds(LOOK, 0, 1, lookBounds);
	}
	
	@Override
	public void onHitted(GameSession gameSession, Battler lastHittedBy)
	{
		// 서로 부딪히는 방향을 보며 쳐다본다. ^^;
		PointF myPosition = this.getPosition();
		PointF anotherPosition = lastHittedBy.getPosition();
		// Math.atan2 gives the angle in radians toward the other body. A resident at (0, 0) hit
		// from (10, 0) gets 0, and the hitter gets π so it faces back.
		this.setDegree(Math.atan2(anotherPosition.y - myPosition.y, anotherPosition.x - myPosition.x));
		lastHittedBy.setDegree(Math.atan2(myPosition.y - anotherPosition.y, myPosition.x - anotherPosition.x));
	}
	
	@Override
	public Runnable onHittedAfterAnimation(final GameSession gameSession, final Battler lastHittedBy)
	{
		if (!(lastHittedBy instanceof PlayerCharacter))
		{
			// Hitters that are not a player character get no follow-up.
			return null;
		}
		
		return new Runnable()
		{
			@Override
			public void run()
			{
				gameSession.getMenuController().showMessage(getName(),
						Message.instance().getString(R.string.구해줘서고마워요),
						new Runnable(){
							public void run()
							{
								// 던전에서 주민을 빼내 마을에 저장한다.
								GameField currentField = ((PlayerCharacter)lastHittedBy).getCurrentField();
								// Outside a dungeon the resident is neither removed nor saved.
								if (currentField instanceof Dungeon)
								{
									((Dungeon)currentField).getCurrentFloor().removeNpc(Resident.this);
									gameSession.getTown().getTownState().saveResident(gameSession, Resident.this);
								}
							}
						});
			}
		};
	}

	@Override
	public void onDefeated(GameField gameField, GameSession gameSession)
	{
		//아무 일도 일어나지 않는다.
	}

	@Override
	public float getAttackPoint()
	{
		return 0;
	}
	
	@Override
	public float getDefencePoint()
	{
		return 0;
	}

	@Override
	public void draw(Canvas canvas)
	{
		double degree = this.getDegree();
		float radius = this.getRadius();
		// The "@" is offset by lookBounds' center so it sits centered on this point. The facing
		// dot, one tenth of the body radius, sits on the body edge in the heading direction.
		PointF myPosition = this.getPosition();
		
		//몸체
		canvas.drawCircle(myPosition.x, myPosition.y, radius, paintForBounds);
		
		//텍스트
		canvas.drawText(LOOK, 
				myPosition.x - lookBounds.centerX(), 
				myPosition.y - lookBounds.centerY(), 
				paintForText);
		
		//시선방향
		canvas.drawCircle(
				myPosition.x + (float)GeoMath.cos(degree) * radius,
				myPosition.y + (float)GeoMath.sin(degree) * radius,
				radius / 10,
				paintForText);
	}

	@Override
	public String getName()
	{
		String name = Message.instance().getString(R.string.주민);
		// With a job label X, the name is the base resident text followed by "(X)". A job label
		// without text leaves the base text alone.
		if (Checks.hasText(this.getJobName()))
		{
			name = name + "(" + this.getJobName() + ")";
		}
		return name;
	}
	
	public abstract String getJobName();

	@Override
	public List<Npc> onMove(GameSession gameSession, GameField gameField, Battler target)
	{
		return null;
	}

	@Override
	public int getApproachType()
	{
		return 0;
	}
}
