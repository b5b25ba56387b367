/*
 * Mutable float rectangle stored as its four edges, with width and height derived from them. It
 * offers half-open containment and overlap tests, in-place moves and value equality.
 */
package com.lantafen.geometry;

public class RectF2 {

	public float left;
	
	public float top;
	
	public float right;
	
	public float bottom;
	
	public RectF2() {
		
	}
	
	public RectF2(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public RectF2(RectF2 toCopy) {
		// A null source yields an all-zero rectangle instead of failing.
		if(toCopy == null) {
			bottom = top = right = left = 0;
		}
		else {
			left = toCopy.left;
			top = toCopy.top;
			right = toCopy.right;
			bottom = toCopy.bottom;
		}
	}
	
	public final float height() {
		return bottom - top;
	}
	
	public final float width() {
		return right - left;
	}
	
	public final float centerX() {
		return (left + right) * 0.5f;
	}
	
	public final float centerY() {
		return (top + bottom) * 0.5f;
	}
	
	public static boolean intersects(RectF2 a, RectF2 b) {
		// The comparisons are strict, so rectangles that only touch along an edge do not
		// intersect.
		return (a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom);
	}
	
	public boolean contains(float x, float y) {
		// Empty or inverted rectangles contain nothing, and points on the right or bottom edge are
		// excluded.
		return left < right && top < bottom  
                && x >= left && x < right && y >= top && y < bottom;
	}
	
	public void offset(float dx, float dy) {
		left += dx;
		top += dy;
		right += dx;
		bottom += dy;
	}
	
	public void moveTo(float newLeft, float newTop) {
		// Right and bottom are shifted before left and top are overwritten, because the shift
		// needs the old left and top.
		right += newLeft - left;
		bottom += newTop - top;
		left = newLeft;
		top = newTop;
	}
	
	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		else {
			RectF2 rectF2 = (RectF2) o;
			// Uses primitive float comparison, so 0.0 equals -0.0 and NaN edges never compare
			// equal.
			if(left != rectF2.left) {
				return false;
			}
			if(top != rectF2.top) {
				return false;
			}
			if(right != rectF2.right) {
				return false;
			}
			return bottom == rectF2.bottom;
		}
	}

	@Override
	public int hashCode() {
		// Zero edges, including -0.0, contribute 0, so rectangles that equals treats as equal
		// across signed zeros also hash alike.
		int hashCode = left != 0 ? Float.floatToIntBits(left) : 0;
		hashCode = 31 * hashCode + (top != 0 ? Float.floatToIntBits(top) : 0);
		hashCode = 31 * hashCode + (right != 0 ? Float.floatToIntBits(right) : 0);
		hashCode = 31 * hashCode + (bottom != 0 ? Float.floatToIntBits(bottom) : 0);
		return hashCode;
	}

	@Override
	public String toString() {
		return "RectF(" + left + ", " + top + ", " + right + ", " + bottom + ")";
	}


}
