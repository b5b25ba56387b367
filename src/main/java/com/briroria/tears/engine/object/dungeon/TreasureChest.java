/*
 * Chest object holding a list of item names that become real items the first time the player acts
 * on it. Acting shows a selection menu of the remaining items. Each choice goes to the player and
 * leaves the list, and the chest removes itself from the current floor once the list is empty.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Canvas;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.menu.Handler;
import com.lantafen.tool.Checks;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.object.item.Item;
import com.briroria.tears.engine.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A treasure chest to store items in it.
 */
public class TreasureChest extends DrawableObject {

    private GameSession engine;
    private List<String> itemNames;
    /**
     * Null until the first onAction, then kept, so later openings show only what is left.
     */
    private List<Item> items;

    public TreasureChest(GameSession engine, List<String> itemNames) {
        this.engine = engine;
        this.itemNames = itemNames;
    }

    @Override
    public void draw(Canvas canvas) {
        DrawUtil.drawIcon(engine, canvas, getPosition(), "dungeon_obj_chest2");
    }

    @Override
    public void onAction(final GameSession engine) {
        if (items == null) {
            items = new ArrayList<Item>();
            int length = itemNames.size();
            for (int i = 0; i < length; i++) {
                String s = itemNames.get(i);
                // A "#random#N" name yields a random item of level N: "#random#3" gives level 3,
                // while "#random#" or an unparsable number logs the error and falls back to level
                // 1.
                if (s.startsWith("#random#")) {
                    int level = 1;
                    try {
                        level = Integer.parseInt(s.replace("#random#", ""));
                    } catch (Exception e) {
                        ErrorLog.log(e);
                    }
                    items.add(engine.getItemService().newRandomItem(level));
                } else
                    items.add(engine.getItemService().newItem(s));
            }
        }
        final GameSession session = engine;
        engine.getMenuController().showSelection(items.toArray(), true, new Handler<Object, Object>() {
            @Override
            public void handle(Object o) {
                Item item = (Item) o;
                session.getPlayer().obtainItem(session, item);
                items.remove(item);
                // Assumes the player's current field is a Dungeon; removal targets that dungeon's
                // current floor.
                if (Checks.isEmpty(items)) {
                    ((Dungeon) session.getPlayer().getCurrentField()).getCurrentFloor().removeObject(TreasureChest.this);
                }
            };
        });
    }

}
