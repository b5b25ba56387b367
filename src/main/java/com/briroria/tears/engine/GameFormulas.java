package com.briroria.tears.engine;

import com.briroria.tears.engine.settings.Layout2;

public class GameFormulas
{

	public static float getScaleFactor()
	{
		return Layout2.scale(1.0f);
	}

	/**
	 * 1*60*60*4 = 14400. Medium is 7200, short is 3600+1200 = 4800, and min is 2400.
	 */
	public static int getLongCooldown()
	{
		return 1 * 60 * 60 * 4;
	}

	public static int getMediumCooldown()
	{
		return 1 * 60 * 60 * 2;
	}

	public static int getShortCooldown()
	{
		return 1 * 60 * 60 + 1 * 60 * 20;
	}

	public static int getMinCooldown()
	{
		return 1 * 60 * 40;
	}

	/**
	 * This is level + maxLevel - 1 times 100, e.g. level 2 with max 14 gives 15 * 100 = 1500.
	 */
	public static int getBonusValue(int level, int maxLevel)
	{
		return slotIndex(level, maxLevel) * 100;
	}

	public static int getPointsValue(int difficulty, int level)
	{
		return cellIndex(difficulty, level) * 100;
	}

	public static int getDefaultSlots()
	{
		return 4;
	}

	public static int getMaxBonus()
	{
		return 15;
	}
	
	/**
	 * The base is level * 5, multiplied by level/3 + 1 from level 3 on. Level 2 gives 10; level 7
	 * gives 35 * 3 = 105.
	 */
	public static long getLevelPrice(int level)
	{
		long p = level * 5;
		
		if(level / 3 > 0)
		{
			p *= level / 3 + 1;
		}
		
		return p;
	}

	public static int getDifficulty(int difficulty)
	{
		return getStageTotal(getMaxLevelD(), getMaxLevelC(), difficulty);
	}

	public static int getScore(int difficulty)
	{
		return getPointsValue(getMaxLevelB(), difficulty);
	}
	
	public static int getRank(int difficulty)
	{
		return getDungeonTotal(getMaxLevelA(), getMaxLevelC(), difficulty);
	}
	
	/**
	 * Every *Index helper returns level + second - 1, so a second argument of 1 leaves level
	 * unchanged.
	 */
	public static int slotIndex(int level, int difficulty)
	{
		return level + (difficulty - 1) * 1;
	}

	public static int cellIndex(int level, int difficulty)
	{
		return level + (difficulty - 1) * 1;
	}
	
	public static int stageIndex(int level, int subLevel)
	{
		return level + (subLevel - 1) * 1;
	}
	
	public static int floorIndex(int level, int subLevel)
	{
		return level + (subLevel - 1) * 1;
	}
	
	public static int roomIndex(int level, int subLevel)
	{
		return level + (subLevel - 1) * 1;
	}

	/**
	 * 층 지수에 스테이지 지수의 절반을 곱한다.
	 */
	public static int getDungeonTotal(int floor, int level, int subLevel)
	{
		// The halving uses integer division and truncates. For getRank(3): 16 * (16/2) = 128.
		return floorIndex(floor, subLevel) * (stageIndex(level, subLevel) / 2);
	}

	/**
	 * 방 지수에 스테이지 지수의 절반을 곱한다.
	 */
	public static int getStageTotal(int room, int stage, int subLevel)
	{
		return roomIndex(room, subLevel) * (stageIndex(stage, subLevel) / 2);
	}

	public static int getMaxLevelA()
	{
		return 14;
	}

	public static int getMaxLevelB()
	{
		return 14;
	}

	public static int getMaxLevelC()
	{
		return 14;
	}

	public static int getMaxLevelD()
	{
		return 14;
	}

	public static int getMaxLevelE()
	{
		return 12;
	}
}
