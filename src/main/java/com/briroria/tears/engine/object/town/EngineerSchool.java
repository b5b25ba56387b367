/*
 * A town building that trains residents as engineers. Its single menu action spends one
 * spinebasher and, by a random draw, adds an engineer or a crock, announcing which. BUILDABLE
 * holds its build requirements, including one allowed copy, and getName lazily supplies the label
 * used when drawing.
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

public class EngineerSchool extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.기술자학교));
		BUILDABLE.setDescription(Message.instance().getString(R.string.기술자학교_설명));
		BUILDABLE.setEngineerNeed(4);
		BUILDABLE.setGold(5);
		BUILDABLE.setLevel(2);
		BUILDABLE.setBuildingClass(EngineerSchool.class);
		BUILDABLE.setMaxCount(1);
	}
	
	private static final int LOOK_COLOR = 0xFFFF9CFC;
	/**
	 * Not serialized; getName reloads it from the message resources when it is blank.
	 */
	private transient String name;

	@Override
	public void draw(Canvas buffer, GameSession session) {
		DrawUtil.drawTextButton(buffer, getBounds(), getName(), LOOK_COLOR);
	}

	@Override
	public List<MenuItem> getActions(final GameSession session) {
		List<MenuItem> list=null;
		// Null, not an empty list, is returned when the player is not in a town.
		if (session.getPlayer().getCurrentField() instanceof Town) {
			list = new ArrayList<>();
			list.add(new MenuItem(Message.instance().getString(R.string.교육), new Runnable() {
				public void run() {
					// The counts come from session.getTown(), not from the field checked above.
					TownState ts = session.getTown().getTownState();					
					if (ts.getResidentSpinebasherCount() > 0) {
						// It is removed before the outcome is known, so the spinebasher is
						// consumed on either result.
						ts.decreaseResidentSpinebasher(1);
						// A draw of 5 yields an engineer, while a draw of 6 or more yields a
						// crock.
						boolean result = RandomUtil.randomIntBetween(0, 9) < 6;
						if (result) {
							ts.increaseResidentEngineer();
							session.getMenuController().showMessage(Message.instance().getString(R.string.성공_1_가_2_로교육되었습니다, 
									Message.instance().getString(R.string.건달), 
									Message.instance().getString(R.string.기술자)));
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
			name=Message.instance().getString(R.string.기술자학교);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField field) {
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {}
}
