/*
 * Copies the four edges of a RectF2 into a new Android RectF.
 */
package com.lantafen.android.util;

import android.graphics.RectF;

import com.lantafen.geometry.RectF2;

public class RectConverter {

	public static RectF toRectF(RectF2 r) {
		return new RectF(r.left, r.top, r.right, r.bottom);
	}
}
