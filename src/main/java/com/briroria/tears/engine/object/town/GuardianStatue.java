/*
 * A statue that adds divine points to its town. Construction in a town adds 3 and destruction
 * takes 3 back, so the town's total stays matched to the statues standing. BUILDABLE allows up to
 * three and, unlike the schools, sets no level.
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

public class GuardianStatue extends UserBuilding {
	
	private static final long serialVersionUID = 1L;
	
	public static final BuildingInfo BUILDABLE = new BuildingInfo();
	static {
		BUILDABLE.setName(Message.instance().getString(R.string.수호신상));
		BUILDABLE.setDescription(Message.instance().getString(R.string.수호신상_설명));
		BUILDABLE.setArtistNeed(1);
		BUILDABLE.setGold(20);
		BUILDABLE.setBuildingClass(GuardianStatue.class);
		BUILDABLE.setMaxCount(3);
	}
	
	public static final String LOOK = "G";
	private static final int LOOK_COLOR = 0xFF832D66;
	
	/**
	 * Not serialized; getName refills it when it is blank.
	 */
	private transient String name;

	@Override
	public void draw(Canvas buffer, GameSession session) {
		DrawUtil.drawTextButton(buffer, getBounds(), Message.instance().getString(R.string.수호신상), LOOK_COLOR);
	}

	@Override
	public List<MenuItem> getActions(GameSession session) {
		return null;
	}
	
	@Override
	public String getName() {
		if (Checks.isBlank(name)) {
			name=Message.instance().getString(R.string.수호신상);
		}
		return name;
	}

	@Override
	public boolean onConstructed(GameSession session, GameField field) {		
		// Only a Town gains points; on any other field construction still reports success.
		if (field instanceof Town) {
			((Town)field).addDivinePoint(3);
		}
		return true;
	}

	@Override
	public void onDestructed(GameSession session, GameField field) {
		// Takes back the same 3 points; keep this amount equal to the one added on construction.
		if (field instanceof Town) {
			((Town)field).consumeDivinePoint(3);
		}
	}
}
