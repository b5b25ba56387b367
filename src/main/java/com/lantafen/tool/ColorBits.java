package com.lantafen.tool;

/**
 * some colorbit functions.
 */
public class ColorBits {
	/**
	 * gets red.
	 *
	 * @param color color
	 * @return red
	 */
	public static int red(int color){
		// The mask drops alpha and the sign bits carried in by the arithmetic shift.
		return (color>>16)&0xff;
	}
	
	/**
	 * combines channels into a color.
	 *
	 * @param a alpha channel
	 * @param r red channel
	 * @param g green channel
	 * @param b blue channel
	 * @return color
	 */
	public static int argb(int a, int r, int g, int b){
		// Channels are not masked, so each must already be in 0..255; e.g. argb(255, 255, 255, 0)
		// gives 0xFFFFFF00.
		return (a<<24) | (r<<16) | (g<<8) | b;
	}
	
	/**
	 * gets green.
	 *
	 * @param color color
	 * @return green
	 */
	public static int green(int color){
		return (color>>8) & 0xff;
	}
	
	/**
	 * gets blue.
	 *
	 * @param color color
	 * @return blue
	 */
	public static int blue(int color){
		return color & 0xff;
	}
}
