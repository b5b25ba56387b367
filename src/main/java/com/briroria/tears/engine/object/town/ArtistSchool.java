/*
 * A town building that retrains residents. Its one menu action takes a spinebasher from the town's
 * resident counts and, by a random draw, adds either an artist or a crock, then reports which. The
 * static BUILDABLE entry holds its build requirements, and drawing and getName share the lazily
 * filled name.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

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

public class ArtistSchool extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.예술가학교));
		BUILDABLE.setDescription(Message.instance().getString(R.string.예술가학교_설명));
		BUILDABLE.setArtistNeed(4);
		BUILDABLE.setGold(5);
		BUILDABLE.setLevel(4);
		BUILDABLE.setBuildingClass(ArtistSchool.class);
		BUILDABLE.setMaxCount(1);
	}
	
	private static final int LOOK_COLOR = 0xFFFF9CFC;
	/**
	 * Transient, so it is not serialized; getName fills it again from the message resources
	 * whenever it is blank.
	 */
	private transient String name;

	@Override
	public void draw(Canvas buffer, GameSession session) {
		DrawUtil.drawTextButton(buffer, getBounds(), getName(), LOOK_COLOR);
	}

	@Override
	public List<MenuItem> getActions(final GameSession session) {
		List<MenuItem> list=null;
		// Outside a town the method returns null instead of an empty list.
		if (session.getPlayer().getCurrentField() instanceof Town) {
			list = new ArrayList<>();
			list.add(new MenuItem(Message.instance().getString(R.string.교육), new Runnable() {
				public void run() {
					TownState ts = session.getTown().getTownState();					
					// With no spinebasher the action does nothing and shows no message.
					if (ts.getResidentSpinebasherCount() > 0) {
						// The spinebasher is removed before the draw, so it is spent whether the
						// training succeeds or fails.
						ts.decreaseResidentSpinebasher(1);
						// A draw of 5 gives an artist; a draw of 6 or more gives a crock.
						boolean result = RandomUtil.randomIntBetween(0, 9) < 6;
						if (result) {
							ts.increaseResidentArtist();
							session.getMenuController().showMessage(Message.instance().getString(R.string.성공_1_가_2_로교육되었습니다, 
									Message.instance().getString(R.string.건달), 
									Message.instance().getString(R.string.예술가)));
						} else {
							ts.increaseResidentCrock();
							session.getMenuController().showMessage(Message.instance().getString(R.string.실패_1_가_2_로교육되었습니다,								
									Message.instance().getString(R.string.건달), 
									Message.instance().getString(R.string.폐인)));
						}
					}
				}
			}));
		}
		return list;
	}
	
	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name=Message.instance().getString(R.string.예술가학교);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField field) {
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {
	}
}
