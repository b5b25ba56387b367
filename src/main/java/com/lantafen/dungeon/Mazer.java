/*
 * Holds grid character constants and a four-way direction enum for maze code.
 */
package com.lantafen.dungeon;

public class Mazer {

	public static char EMPTY = ' ';
	public static char WALL = '#';

	protected enum Direction {
		
		Left,
		Top,
		Right,
		Bottom
		
	}
}
