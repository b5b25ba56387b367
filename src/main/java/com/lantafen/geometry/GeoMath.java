/*
 * Static helpers for radian angles, distances, midpoints and rectangle placement using PointF and
 * RectF2. It also provides sine and cosine read from lookup tables. The tables hold 131072 samples
 * over one full turn starting at angle 0. They are built on first use with double-checked locking
 * on volatile fields, or can be supplied through the setters. Because lookups truncate the scaled
 * angle, results are quantized to one sample step.
 */
package com.lantafen.geometry;

public class GeoMath {
	
	public static double TAU = Math.PI * 2.0;
	
	private static volatile double[] sinTable;
	
	private static volatile double[] cosTable;
	
	public static double addAngle(double a, double b) {
		double toReturn = a + b;
		// Sums at or above π wrap by subtracting 2π, keeping inputs already in [-π, π) in that
		// range. For example, 3.0 + 1.0 = 4.0 becomes about -2.283.
		toReturn = toReturn < Math.PI ? toReturn : toReturn - Math.PI + -(Math.PI);
		return toReturn;
	}
	
	public static double subtractAngle(final double a, final double b) {
		double toReturn = a - b;
		// Differences at or below -π wrap by adding 2π. For example, -3.0 - 1.0 = -4.0 becomes
		// about 2.283.
		toReturn = toReturn > -(Math.PI) ? toReturn : toReturn + (Math.PI * 2.0);
		return toReturn;
	}
	
	public static double applyAngleDelta(double angle, double delta) {
		// A negative delta is passed to subtractAngle as a positive amount. A zero delta also goes
		// there and leaves the angle unchanged.
		return delta > 0 ? addAngle(angle, delta) : subtractAngle(angle, delta * -1.0);
	}
	
	public static float distance(float x1, float y1, float x2, float y2) {
		float toReturn = x2 -  x1;
		toReturn *= toReturn;
		float prevoult = y2 - y1;
		toReturn += prevoult * prevoult;
		toReturn = (float) Math.sqrt(toReturn);
		return toReturn;
	} 
	
	public static float distance(PointF pt1, PointF pt2) {
		return distance(pt1.x, pt1.y, pt2.x, pt2.y);
	}

	public static double toRadians(double degrees) {
		return (degrees * Math.PI) / 180.0;
	}

	public static double toDegrees(double radians) {
		return (radians * 180) / Math.PI;
	}
	
	public static final double sin(double rads) {
		if(sinTable == null) {
			synchronized(GeoMath.class) {
				if(sinTable == null) {
					// The table is filled fully before being assigned to the volatile field, so
					// other threads never see a partly built table.
					double[] table = new double[131072];
					for(int i = 0; i < table.length; i++) {
						table[i] = Math.sin(((double) i / table.length) * (Math.PI * 2.0));
					}
					sinTable = table;
				}
			}
		}
		/* 131072 table entries per full turn */
		int index = (int) (rads * 20860.756700940907) % 131072;
		// The multiplier is 131072 / 2π, and the cast truncates toward zero. π/2 gives index
		// 32768, which is sin(π/2) = 1. -π/2 gives -32768, shifted by 131072 to 98304, which is
		// sin(3π/2) = -1.
		return index < 0 ? sinTable[index + 131072] : sinTable[index];
	}
	
	public static final double cos(double rads) {
		if(cosTable == null) {
			synchronized(GeoMath.class) {
				if(cosTable == null) {
					double[] table = new double[131072];
					for(int i = 0; i < table.length; i++) {
						table[i] = Math.cos(((double) i / table.length) * (Math.PI * 2.0));
					}
					cosTable = table;
				}
			}
		}
		/* 131072 table entries per full turn */
		int index = (int) (rads * 20860.756700940907) % 131072;
		// Same indexing as sin, for example 0 maps to entry 0, cos(0) = 1.
		return index < 0 ? cosTable[index + 131072] : cosTable[index];
	}

	public static boolean hasCosTable() {
		return cosTable != null;
	}

	/**
	 * The index math assumes a supplied table has 131072 entries covering one full turn. Passing
	 * null makes the next cos call rebuild the table.
	 */
	public static void setCosTable(double[] cosTable) {
		GeoMath.cosTable = cosTable;
	}

	public static boolean hasSinTable() {
		return sinTable != null;
	}

	public static void setSinTable(double[] sinTable) {
		GeoMath.sinTable = sinTable;
	}
	
	public static PointF midpoint(float x1, float y1, float x2, float y2) {
		float mx = (x2 - x1) / 2 + x1;
		float my = (y2 - y1) / 2 + y1;
		return new PointF(mx, my);
	}
	
	public static PointF midpoint(PointF p1, PointF p2) {
		return midpoint(p1.x, p1.y, p2.x, p2.y);
	}
	
	public static PointF centerIn(RectF2 a, float width, float height) {
		PointF toReturn = new PointF();
		// A rectangle that fits is centred. A larger one is snapped so its left edge is not above
		// 0 and its right edge is not below the width. For example, with width 100, a rectangle
		// 150 wide at left 20 gets x = 0.
		if(a.width() <= width) {
			toReturn.x = width / 2 - a.width() / 2;
		}
		else {
			if(a.left > 0) {
				toReturn.x = 0;
			}
			else if(a.left + a.width() < width) {
				toReturn.x = width - a.width();
			}
			else {
				toReturn.x = a.left;
			}
		}
		if(a.height() <= height) {
			toReturn.y = height / 2 - a.height() / 2;
		}
		else {
			if(a.top > 0) {
				toReturn.y = 0;
			}
			else if(a.top + a.height() < height) {
				toReturn.y = height - a.height();
			}
			else {
				toReturn.y = a.top;
			}
		}
		
		return toReturn;

	} 
	
	public static RectF2 inflate(RectF2 a, float deflation) {
		return new RectF2(a.left - deflation, a.top - deflation, a.right + deflation, a.bottom + deflation);
	}
	
	public static RectF2 mapRect(RectF2 originalRect, PointF point, PointF center, float 
			originalWidth, float targetWidth) {
		// The rectangle is scaled by targetWidth / originalWidth, keeping point at the same
		// relative position, now placed at center. For a rectangle 0..100, point 25, center 50 and
		// scale 2, the width becomes 200, xPer is 0.25 and left is 50 - 50 = 0.
		float mult = targetWidth / originalWidth;
		float width = originalRect.right - originalRect.left;
		float height = originalRect.bottom - originalRect.top;
		float xPer = (point.x - originalRect.left) / width;
		float yPer = (point.y - originalRect.top) / height;
		width *= mult;
		height *= mult;
		float left = center.x - ((width) * xPer);
		float top = center.y - (height * yPer);
		float right = left + width;
		float bottom = top + height;
		return new RectF2(left, top, right, bottom);
		
	}
	
	public static double triangleWave(double xVal) {
		// Both branches reduce to π - x for non-negative x and -π - x for negative x. For example,
		// π/4 gives 3π/4 and -π/4 gives -3π/4.
		double other = Math.abs((Math.abs(xVal) - Math.PI / 2) * 2);
		return Math.abs(xVal) < Math.PI / 2 ? 
				(xVal < 0 ? xVal - other : xVal + other) : xVal < 0 ? xVal + other : xVal - other;
	}
	
	public static double negate(double val) {
		return val * -1.0;
	}
}
