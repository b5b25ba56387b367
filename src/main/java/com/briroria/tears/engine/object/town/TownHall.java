/*
 * Defines the town hall, which extends Building directly rather than UserBuilding, so its menu has
 * no demolish entry. It draws its label with the current town level. Its action opens a fixed
 * three-entry menu for upgrading the level, explaining it and talking.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.menu.MenuItem;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 마을회관
 */
public class TownHall extends Building {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Left empty; drawing is done by the overload that takes the session.
	 */
	@Override
	public void draw(Canvas canvas) {
		
	}
	
	/** @see Building#draw(Canvas, GameSession) */
	@Override
	public void draw(Canvas canvas, GameSession session) {
		String label = Message.instance().getString(R.string.마을회관);
		GameField location = session.getLocation();
		// The level suffix appears only when the session's location is a Town; for example, level
		// 2 gives the label followed by " Lv2".
		if (location instanceof Town) {
			final int townLevel = ((Town)location).getTownLevel();
			label += " Lv" + townLevel;
		}
		DrawUtil.drawTextButton(canvas, getBounds(), label, LOOK_COLOR);
	}
	public static final String LOOK = "H";
	private static final int LOOK_COLOR = 0xff1b7357;

	@Override
	public void onAction(final GameSession session) {
		List<MenuItem> content = new ArrayList<MenuItem>();
		// Looked up once when the menu opens; both level entries act on this same Town.
		final Town town = session.getTown();
		
		content.add(new MenuItem(
				Message.instance().getString(R.string.마을레벨_업그레이드), 
				new Runnable() {
					public void run() {
						town.askUpgradeLevel();
					}
				}));
		content.add(new MenuItem(
				Message.instance().getString(R.string.마을레벨_설명), 
				new Runnable() {
					public void run() {
						// Joins the current-level line and the explanation text with two <br> tags
						// into one dialog body.
						String message = Message.instance().getString(R.string.현재의마을레벨은_1_입니다, town.getTownLevel())
								+ "<br><br>"
								+ Message.instance().getString(R.string.마을레벨_설명_내용);
						session.getMenuController().showDialog(
								Message.instance().getString(R.string.마을레벨_설명), 
								message, 
								null);
					}
				}));
		content.add(new MenuItem(
				Message.instance().getString(R.string.대화), 
				new Runnable() {
					public void run() {
						session.getMenuController().showDialog(
								Message.instance().getString(R.string.마을회관), 
								Message.instance().getString(R.string.마을안의비어있는땅에건물을지을수있습니다), 
								null);
					}
				}));

		// The menu is shown whatever the location, since nothing here checks it.
		session.getMenuController().showMenu(Message.instance().getString(R.string.마을회관), content);
	}

	/** @see Building#onConstructed(GameSession, GameField) */
	@Override
	public boolean onConstructed(GameSession session, GameField location) {
		return true;
	}

	/** @see Building#onDestructed(GameSession, GameField) */
	@Override
	public void onDestructed(GameSession session, GameField location) {
	}

}
