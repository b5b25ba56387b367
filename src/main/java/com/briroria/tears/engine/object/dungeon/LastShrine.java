/*
 * Dungeon entrance drawn as an inset icon button with a fixed ARGB tint. Acting on it makes the
 * shrine itself the player's current field, and asking it to revive shows a message and refuses.
 */
package com.briroria.tears.engine.object.dungeon;

import android.graphics.Canvas;

import com.briroria.tears.R;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.render.DrawUtil;

/**
 * A last shrine.
 */
public class LastShrine extends Dungeon {
    private GameSession engine;

    public LastShrine(GameSession engine) {
        super("last_shrine", engine);
        this.engine = engine;
    }

    @Override
    public void draw(Canvas canvas) {
        DrawUtil.drawInsetIconButton(engine, canvas, getPosition(), "dungeon_entrance_shrine", 0xff880000);
    }

    @Override
    protected boolean canRevive() {
        // Always shows this message and returns false, so revival is refused here every time.
        engine.getMenuController().showMessage(R.string.마지막보스프로메나를쓰러트리기위해서는티어즈가필요합니다,
                new Object[0]);
        return false;
    }

    @Override
    public void onAction(GameSession engine) {
        // The shrine is a Dungeon, so it can be set as the current field directly.
        engine.getPlayer().setCurrentField(this);
    }

    @Override
    public boolean usesStoneStairs() {
        return true;
    }

}
