/*
 * Defines a town building that turns one spinebasher resident into either a merchant or a crock,
 * chosen at random. Its static BUILDABLE entry holds the build requirements that
 * BuildingInfo.canBuild checks. getActions supplies a single education entry, which
 * UserBuilding.onAction merges with the demolish entry.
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

/**
 * 상인학교
 */
public class MerchantSchool extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Needs 4 merchants, 5 gold and town level 3. With maxCount 1, canBuild fails once one school
	 * stands in the location.
	 */
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.상인학교));
		BUILDABLE.setDescription(Message.instance().getString(R.string.상인학교_설명));
		BUILDABLE.setMerchantNeed(4);
		BUILDABLE.setGold(5);
		BUILDABLE.setLevel(3);
		BUILDABLE.setBuildingClass(MerchantSchool.class);
		BUILDABLE.setMaxCount(1);
	}
	
	/**
	 * Transient, so it is null after deserialization and getName reloads it from Message.
	 */
	private transient String name;

	/** @see Building#draw(Canvas, GameSession) */
	@Override
	public void draw(Canvas canvas, GameSession session) {
		DrawUtil.drawTextButton(canvas, getBounds(), getName(), LOOK_COLOR);
	}
	private static final int LOOK_COLOR = 0xffff9cfc;

	/** @see com.briroria.tears.engine.object.town.UserBuilding#getActions(com.briroria.tears.engine.GameSession) */
	@Override
	public List<MenuItem> getActions(final GameSession session) {
		// Stays null when the player is outside a Town, which leaves onAction with only the
		// demolish entry, run directly.
		List<MenuItem> content = null;
		if (session.getPlayer().getCurrentField() instanceof Town) {
			content = new ArrayList<MenuItem>();
			content.add(new MenuItem(Message.instance().getString(R.string.교육), new Runnable() {
				public void run() {
					TownState town = session.getTown().getTownState();
					// With no spinebasher the action does nothing and shows no message. Otherwise
					// one is removed before the roll, so it is consumed whether training succeeds
					// or fails.
					if (town.getResidentSpinebasherCount() > 0) {
						town.decreaseResidentSpinebasher(1);
						// Values 0 to 5 succeed; any higher value adds a crock instead of a
						// merchant.
						if (RandomUtil.randomIntBetween(0, 9) < 6) {
							town.increaseResidentMerchant();
							session.getMenuController().showMessage(
									Message.instance().getString(
											R.string.성공_1_가_2_로교육되었습니다,
											Message.instance().getString(R.string.건달),
											Message.instance().getString(R.string.상인)
											));
						} else {
							town.increaseResidentCrock();
							session.getMenuController().showMessage(
									Message.instance().getString(
											R.string.실패_1_가_2_로교육되었습니다,
											Message.instance().getString(R.string.건달),
											Message.instance().getString(R.string.폐인)
											));
						}
					}
				}}));
		}
		return content;
	}

	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name = Message.instance().getString(R.string.상인학교);
		}
		return name;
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
