/*
 * A market that builds up tax over real time and pays it into the session's gold when collected.
 * Construction starts the clock, and getExpectedTex turns the time since the last collection into
 * an amount. Drawing shows that amount on the button, the collect action pays it out, and
 * collecting restarts the clock.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.geometry.RectF2;
import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

public class Market extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.시장));
		BUILDABLE.setDescription(Message.instance().getString(R.string.시장_설명));
		BUILDABLE.setSpinebasherNeed(1);
		BUILDABLE.setMerchantNeed(1);
		BUILDABLE.setGold(10);
		BUILDABLE.setBuildingClass(Market.class);
	}
	
	public static final String LOOK = "m";
	private static final int LOOK_COLOR = 0xFF9C9CFC;
	private static int TAX_MAX=30;
	
	private transient String name;
	/**
	 * Saved with the building; it holds wall-clock milliseconds from System.currentTimeMillis.
	 */
	private long taxCollectTime;
	
	// one gold per elapsed minute, capped at TAX_MAX
	private long getExpectedTex() {
		// Integer division drops partial minutes: 90,000 ms gives 1, and 45 minutes gives 45,
		// which the cap lowers to 30.
		long ret=(System.currentTimeMillis()-taxCollectTime)/1000/60;
		return ret>TAX_MAX?TAX_MAX:ret;
	}
	
	@Override
	public void draw(Canvas buffer, GameSession session) {
		RectF2 rect=getBounds();
		
		DrawUtil.drawTextButton(buffer, rect, Message.instance().getString(R.string.시장), LOOK_COLOR);
		DrawUtil.drawCenteredText(buffer, rect, ""+getExpectedTex());
	}

	@Override
	public List<MenuItem> getActions(final GameSession session) {
		List<MenuItem> list=new ArrayList<>();		
		list.add(new MenuItem(Message.instance().getString(R.string.세금징수), new Runnable() {
			public void run() {
				long next=getExpectedTex();
				// Zero means less than a full minute has passed, so a fixed wait of 1 minute is
				// reported.
				if (next>0) {
					// Tax is paid through addGold. The timer restarts only at collection, so
					// minutes past the cap are lost.
					session.addGold(next);
					taxCollectTime=System.currentTimeMillis();
					session.getMenuController().showMessage(Message.instance().getString(R.string.세금으로x골드를받았습니다, next));
				} else {
					session.getMenuController().showMessage(Message.instance().getString(R.string.x분후에세금을걷을수있습니다, 1));
				}
			}
		}));
		return list;
	}
	
	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name=Message.instance().getString(R.string.시장);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField field) {
		// Without this the elapsed time would count from the epoch, and a new market would show
		// the full 30 at once.
		taxCollectTime=System.currentTimeMillis();
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {
	}

	
}
