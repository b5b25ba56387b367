/*
 * Returns a new path holding a minus b, or a joined with b; neither input path is changed.
 */
package com.lantafen.android.util;

import android.graphics.Path;

public class PathUtil {

	public static Path subtract(Path a, Path b) {
		Path result = new Path();
		result.op(a, b, Path.Op.DIFFERENCE);
		return result;
	}

	public static Path combine(Path a, Path b) {
		Path result = new Path();
		result.op(a, b, Path.Op.UNION);
		return result;
	}
}
