/*
 * Static balance formulas: default stats, energy limits, hit and magic points, attack and defence
 * points, and level prices. Each index helper returns its first argument plus its second minus
 * one. The point formulas combine these helpers with the default stats of 14, so monster and NPC
 * values depend on level alone.
 */
package com.briroria.tears.engine;

import com.briroria.tears.engine.settings.Layout2;

public class GameFormulas
{

	public static float getDefaultSpeed()
	{
		return Layout2.scale(1.0f);
	}

	/**
	 * 1*60*60*4 = 14400. Lack level 1 is 7200, level 2 is 3600+1200 = 4800, and level 3 is 2400.
	 */
	public static int getDefaultEnergyMax()
	{
		return 1 * 60 * 60 * 4;
	}

	public static int getDefaultEnergyLackLevel1()
	{
		return 1 * 60 * 60 * 2;
	}

	public static int getDefaultEnergyLackLevel2()
	{
		return 1 * 60 * 60 + 1 * 60 * 20;
	}

	public static int getDefaultEnergyLackLevel3()
	{
		return 1 * 60 * 40;
	}

	/**
	 * This is intelligence + level - 1 times 100, e.g. intelligence 2 at level 14 gives 15 * 100 =
	 * 1500.
	 */
	public static int getMaxMagicPoint(int intelligence, int level)
	{
		return slotIndex(intelligence, level) * 100;
	}

	public static int getMaxHitPoint(int stamina, int level)
	{
		return cellIndex(stamina, level) * 100;
	}

	public static int getDefaultEnergyDrainPerSecond()
	{
		return 4;
	}

	public static int getDefaultLuck()
	{
		return 15;
	}
	
	/**
	 * Level times 5, then multiplied by level/3 + 1 once level reaches 3: level 2 gives 10, level
	 * 3 gives 15 * 2 = 30, and level 6 gives 30 * 3 = 90.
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

	/**
	 * Uses getAttackPoint with dodge and agility, both 14: level 1 gives 14 * (14/2) = 98.
	 */
	public static int getMonsterDefencePoint(int level)
	{
		return getAttackPoint(getDefaultDodge(), getDefaultAgility(), level);
	}

	/**
	 * Passes default stamina 14 to getMaxHitPoint: level 1 gives 1400, and each further level adds
	 * 100.
	 */
	public static int getNpcMaxHitPoint(int level)
	{
		return getMaxHitPoint(getDefaultStamina(), level);
	}
	
	public static int getMonsterAttackPoint(int level)
	{
		return getDefencePoint(getDefaultStrength(), getDefaultAgility(), level);
	}
	
	/**
	 * At difficulty 1 the result equals level, and each step of difficulty adds one.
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
	public static int getDefencePoint(int dodge, int agility, int level)
	{
		// The halving uses integer division and truncates. For getMonsterAttackPoint(3): 16 *
		// (16/2) = 128.
		return floorIndex(dodge, level) * (stageIndex(agility, level) / 2);
	}

	/**
	 * 방 지수에 스테이지 지수의 절반을 곱한다.
	 */
	public static int getAttackPoint(int strength, int agility, int level)
	{
		return roomIndex(strength, level) * (stageIndex(agility, level) / 2);
	}

	public static int getDefaultStrength()
	{
		return 14;
	}

	public static int getDefaultStamina()
	{
		return 14;
	}

	public static int getDefaultAgility()
	{
		return 14;
	}

	public static int getDefaultDodge()
	{
		return 14;
	}

	public static int getDefaultIntelligence()
	{
		return 12;
	}
}
