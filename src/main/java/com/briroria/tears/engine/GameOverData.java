/*
 * Holds the outcome of a finished game: how it ended, a summary text, the floor and town level
 * reached, and a score, with a getter and a setter for each field. Being Serializable lets it be
 * passed or stored as one object, and fields that are never set stay at null or 0.
 */
package com.briroria.tears.engine;

import java.io.Serializable;

public class GameOverData implements Serializable
{
    /**
     * The two ways a game can end.
     */
    public static enum GameOverType
    {
        townDestroyed, playerDepeated
    }

    private GameOverType gameOverType;
    private String summary;
    private int floor;
    private int townLevel;
    private  int score;
    
    public int getFloor()
    {
        return floor;
    }

    public GameOverType getGameOverType()
    {
        return gameOverType;
    }

    public int getScore()
    {
        return score;
    }

    public String getSummary()
    {
        return summary;
    }

    public int getTownLevel()
    {
        return townLevel;
    }

    public void setFloor(int floor)
    {
        this.floor = floor;
    }

    public void setGameOverType(GameOverType gameOverType)
    {
        this.gameOverType = gameOverType;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setTownLevel(int townLevel)
    {
        this.townLevel = townLevel;
    }
}
