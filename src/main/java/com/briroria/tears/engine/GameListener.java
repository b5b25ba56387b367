/*
 * Callbacks GameSession raises on location or dungeon floor changes and when the player opens
 * items, status, skills, bestiary or review.
 */
package com.briroria.tears.engine;

import com.briroria.tears.engine.object.GameField;
import com.briroria.tears.engine.object.dungeon.Dungeon;

public interface GameListener
{
    public void onOpenBestiary(GameSession session);

    public void onDungeonEntered(Dungeon dungeon, int floor);

    public void onLocationChanged(GameField location, boolean inside);

    public void onOpenItems();

    public void onOpenStatus();

    public void onOpenSkills();

    public void onReview();
}
