/*
 * Base for player-built town buildings. Subclasses supply actions and a name, and onAction merges
 * those actions with a demolish entry. When only one entry results, it runs at once instead of
 * opening a menu.
 */
package com.briroria.tears.engine.object.town;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 사용자건물 - 마을 안에 지어서 사용하는 건물
 */
public abstract class UserBuilding extends Building {

	private static final long serialVersionUID = 1L;
	
	/** 사용자건물의 행동 가져오기 */
	public abstract List<MenuItem> getActions(GameSession session);
	
	/** 레벨 */
	public int getLevel() {
		return level;
	}
	
	/** 건물 이름 */
	public abstract String getName();

	/**
	 * Package-private hook; returning false drops the demolish entry from onAction.
	 */
	boolean isDestructable() {
		return true;
	}
	
	/** 행동 메뉴를 보여준다. 행동이 하나뿐이면 바로 실행한다. */
	@Override
	public void onAction(final GameSession session) {
		List<MenuItem> content = new ArrayList<MenuItem>();
		
		// May be null, for example when a building has no actions or the player is outside a Town.
		List<MenuItem> plusContent = getActions(session);
		if (Checks.isNotEmpty(plusContent)) {
			content.addAll(plusContent);
		}

		final UserBuilding building = this;
		
		if (isDestructable()) {
			content.add(new MenuItem(Message.instance().getString(R.string.철거), new Runnable() {
				public void run() {
					session.getMenuController().showChoice(Message.instance().getString(R.string.철거), Message.instance().getString(R.string.철거하시겠습니까), new Runnable() {
						public void run() {
							// Confirming hands this building to the location's destroyBuilding.
							// Cancelling does nothing.
							session.getLocation().destroyBuilding(building);
						}}, new Runnable() {
						public void run() {
						}
					});
				}}));
		}
		
		if (Checks.isNotEmpty(content)) {
			// With one entry the menu is skipped: a statue's lone demolish entry opens its confirm
			// prompt directly.
			if (content.size() == 1) {
				MenuItem item = content.get(0);
				item.getAction().run();
				
			} else {
				String name = getName();
				// Falls back to the 행동선택 string when the name has no text.
				if (!Checks.hasText(name)) {
					name = Message.instance().getString(R.string.행동선택);
				}
				session.getMenuController().showMenu(name, content);
			}
		}
	}

	/** 레벨 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	/** 레벨 */
	private int level;
}
