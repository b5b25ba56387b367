/*
 * Defines a statue building with no actions of its own. Its build and demolish hooks lengthen and
 * shorten the world's town attack term. Tapping it in onAction leaves only the demolish entry, so
 * the confirm prompt opens at once.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.List;

/**
 * 순종하는 토끼의 동상
 */
public class ObedientRabbitStatue extends UserBuilding {

	private static final long serialVersionUID = 1L;

	/** 순종하는 토끼의 동상 */
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.순종하는토끼의동상));
		BUILDABLE.setDescription(Message.instance().getString(R.string.순종하는토끼의동상_설명));
		// Needs one artist and 10 gold, with no town level. maxCount 5 lets canBuild pass until
		// five statues stand in the location.
		BUILDABLE.setArtistNeed(1);
		BUILDABLE.setGold(10);
		BUILDABLE.setBuildingClass(ObedientRabbitStatue.class);
		BUILDABLE.setMaxCount(5);
	}

	public static final String LOOK = "r";
	private static final int LOOK_COLOR = 0xff432d66;
	
	private transient String name;

	/** @see com.briroria.tears.engine.object.town.Building#draw(android.graphics.Canvas, com.briroria.tears.engine.GameSession) */
	@Override
	public void draw(Canvas canvas, GameSession session) {
		// Draws the fixed resource string rather than getName, so the cached name is not used
		// here.
		DrawUtil.drawTextButton(canvas, getBounds(), Message.instance().getString(R.string.순종하는토끼의동상), LOOK_COLOR);
	}

	/** @see com.briroria.tears.engine.object.town.UserBuilding#getActions(com.briroria.tears.engine.GameSession) */
	@Override
	public List<MenuItem> getActions(GameSession session) {
		// Null actions mean UserBuilding.onAction sees only the demolish entry and runs it
		// directly.
		return null;
	}

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.순종하는토끼의동상);
		}
		return name;
	}

	/** @see Building#onConstructed(GameSession, GameField) */
	@Override
	public boolean onConstructed(GameSession session, GameField field) {
		// Building the statue adds 60 s between town attacks; demolishing it takes them back.
		session.getWorld().extendTownAttackTerm();
		return true;
	}

	/** @see Building#onDestructed(GameSession, GameField) */
	@Override
	public void onDestructed(GameSession session, GameField field) {
		// Undoes the extension made in onConstructed, so each build and demolish stay paired.
		session.getWorld().shortenTownAttackTerm();
	}
	
}
