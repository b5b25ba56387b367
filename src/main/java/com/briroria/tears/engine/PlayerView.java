/*
 * Forwards per-frame work. updateFrame reaches the player's current field only while the session
 * is inside, and draw always goes to the session's location. The player is fetched once, at
 * construction.
 */
package com.briroria.tears.engine;

import android.graphics.Canvas;

import com.briroria.tears.engine.object.player.PlayerCharacter;

public class PlayerView
{
	private GameSession game;
	private PlayerCharacter player;
	
	public PlayerView(GameSession aGame)
	{
		game = aGame;
		player = aGame.getPlayer();
	}
	
	public void updateFrame(int x, int y)
	{
		if(game.isInside())
		{
			player.getCurrentField().updateFrame(x, y);
		}
	}
	
	public void draw(Canvas canvas, int screenWidth, int screenHeight)
	{
		game.getLocation().drawFrame(canvas, screenWidth, screenHeight, game);
	}
}
