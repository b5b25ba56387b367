/*
 * A broadcast building that pays a random aether bonus at most once per hour after the player
 * watches an ad. The persisted bonusTime records the last payout, and isNowBonasable compares it
 * with session time. Drawing and the menu label both use that check to show that a bonus is ready.
 * The building reports itself as not destructible.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.geometry.RectF2;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalStation extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.방송국));
		BUILDABLE.setDescription(Message.instance().getString(R.string.방송국_설명));
		BUILDABLE.setBuildingClass(LocalStation.class);
		BUILDABLE.setMaxCount(1);
	}
	
	public static final String LOOK = "S";
	private static final int LOOK_COLOR = 0xFFFF9CFC;
	private transient static final long BONUS_TERM=3600000; //once per hour
	
	private transient String name;
	/**
	 * Not transient, so the last payout time is saved with the building.
	 */
	private long bonusTime;
	
	private boolean isNowBonasable(GameSession session) {		
		// The comparison is strictly greater: if the last bonus was at T, time T+3600000 is still
		// too early and T+3600001 pays.
		return session.now()-bonusTime>BONUS_TERM;
	}

	@Override
	public void draw(Canvas buffer, GameSession session) {
		RectF2 rect=getBounds();
		
		DrawUtil.drawTextButton(buffer, getBounds(), Message.instance().getString(R.string.방송국), LOOK_COLOR);
		if (isNowBonasable(session)) {
			DrawUtil.drawCenteredText(buffer, rect, "!!!");
		}
		
	}

	@Override
	public List<MenuItem> getActions(final GameSession session) {
		List<MenuItem> list=new ArrayList<>();
		
		// The label shows the state at the time the menu is built; the real check is repeated
		// after the ad.
		list.add(new MenuItem(Message.instance().getString(isNowBonasable(session)?R.string.광고보고보상받기:R.string.광고보기), 
				new Runnable() {
			public void run() {
				session.getMenuController().runAfterAd(new Runnable() {
					public void run() {
						// Rechecked after the ad, so a menu opened early cannot pay out; bonusTime
						// is set before the aether is added.
						if (isNowBonasable(session)) {
							bonusTime=session.now();
							int value=RandomUtil.randomIntBetween(3, 9);
							session.getPlayer().addAether(value);
							session.getMenuController().showMessage(Message.instance().getString(R.string._1_의에테르를얻었습니다, value));
						} else {
							session.getMenuController().showMessage(Message.instance().getString(R.string.방송국_효과_설명));
						}
					}
				});
			}
		}));
		
		return list;
	}
	
	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name=Message.instance().getString(R.string.방송국);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField field) {		
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {}

	@Override
	boolean isDestructable() {
		return false;
	}

	
}
