/*
 * A town inn whose one menu action charges 2 gold, fully restores the player's hit points and
 * magic points and cures poison, or else reports that gold is short. BUILDABLE asks for one girl
 * and 5 gold and allows a single inn; construction and destruction have no effects.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.menu.MenuItem;
import com.lantafen.tool.Checks;
import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.player.PlayerCharacter;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

public class Inn extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.여관));
		BUILDABLE.setDescription(Message.instance().getString(R.string.여관_설명));
		BUILDABLE.setGirlNeed(1);
		BUILDABLE.setGold(5);
		BUILDABLE.setBuildingClass(Inn.class);
		BUILDABLE.setMaxCount(1);
	}
	
	public static final String LOOK = "I";
	private static final int LOOK_COLOR = 0xFFFF9CFC;
	
	/**
	 * Transient; getName reloads it from the message resources when it is blank.
	 */
	private transient String name;

	@Override
	public void draw(Canvas buffer, GameSession session) {		
		DrawUtil.drawTextButton(buffer, getBounds(), Message.instance().getString(R.string.여관), LOOK_COLOR);
	}

	@Override
	public List<MenuItem> getActions(final GameSession session) {
		List<MenuItem> rlist=null;
		// Outside a town no action is offered and null is returned.
		if (session.getPlayer().getCurrentField() instanceof Town) {
			rlist = new ArrayList<>();
			// The price in this label is typed separately from the amount that is checked and
			// charged, so all three must change together.
			rlist.add(new MenuItem(Message.instance().getString(R.string.휴식) + " - 2gold", 
					new Runnable() {
				public void run() {
					PlayerCharacter player=session.getPlayer();
					// The cost is checked against getGold() and paid with reduceGold(2); a
					// balance of exactly 2 is enough.
					if (session.getGold() < 2) {
						session.getMenuController().showMessage(Message.instance().getString(R.string.골드가부족합니다));
					} else {
						// Gold is taken before the cures, and only on this branch, so a short
						// balance costs nothing.
						session.reduceGold(2);
						player.cureHitPointAll();
						player.cureMagicPointAll();
						player.curePoison();
						session.getMenuController().showMessage(Message.instance().getString(R.string.회복되었습니다));
					}
				}
			}));
		}
		return rlist;
	}
	
	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name=Message.instance().getString(R.string.여관);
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
