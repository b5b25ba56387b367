/*
 * Mutable float point with in-place translation and value equality.
 */
package com.lantafen.geometry;

public class PointF {

	public float x;
	
	public float y;
	
	public PointF() {
		
	}
	
	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public final void translate(float deltaX, float deltaY) {
		x += deltaX;
		y += deltaY;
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
			PointF pointF = (PointF) o;
			if(Float.compare(pointF.x, x) != 0) {
				return false;
			}
			return Float.compare(pointF.y, y) == 0;
		}
	}

	@Override
	public int hashCode() {
		// Zero, including -0.0, contributes 0, so points that differ only in the sign of zero hash
		// alike even though Float.compare treats them as unequal.
		int hashCode = x != 0 ? Float.floatToIntBits(x) : 0;
		hashCode = 31 * hashCode + (y != 0 ? Float.floatToIntBits(y) : 0);
		return hashCode;
	}

	@Override
	public String toString() {
		return "PointF(" + x + ", " + y + ")";
	}
}
