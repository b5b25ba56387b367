package com.briroria.tears.engine.entities;

import com.lantafen.geometry.GeoMath;
import com.lantafen.geometry.PointF;
import com.lantafen.geometry.RectF2;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.settings.Layout2;

import java.util.ArrayList;
import java.util.List;

public class Entity {
	
	private PointF position;
	private double degree;
	
	/**
	 * An entity's position is the center of its bounds.
	 */
	public static PointF bounds2position(RectF2 bounds) {
		return new PointF(bounds.centerX(), bounds.centerY());
	}
	
	public static PointF calcuratePositionFromTile(PointF targetTile) {
		// Each tile is tileSize wide, offset by halfTileSize. With tileSize 32 and halfTileSize
		// 16, tile (2,3) maps to (80,112).
		return new PointF(targetTile.x * Layout2.tileSize + Layout2.halfTileSize,
				targetTile.y * Layout2.tileSize + Layout2.halfTileSize);
	}

	public static PointF calcurateTileFromPosition(float x, float y) {
		// shift negative coordinates down so the int cast rounds towards negative infinity
		float tx = x / Layout2.tileSize;
		// Example with tileSize 32: x = -10 gives -0.3125, then -1.3125, which casts to tile -1
		// instead of 0.
		if (tx < 0 && tx != (int)tx) {
			tx -= 1;
		}
		float ty = y / Layout2.tileSize;
		if (ty < 0 && ty != (int)ty) {
			ty -= 1;
		}
		return new PointF((int)tx, (int)ty);
	}
	
	public static PointF calcurateTileFromPosition(PointF position) {
		return calcurateTileFromPosition(position.x, position.y);
	}
	
	/**
	 * Checks the tile under each of the four bounds corners and drops duplicates, giving one to
	 * four tiles. Duplicates are detected with PointF equality.
	 */
	public static List<PointF> calcurateTilesFromBounds(RectF2 bounds) {
		List<PointF> locations = new ArrayList<PointF>();
		float[] x = new float[]{bounds.left, bounds.right};
		float[] y = new float[]{bounds.top, bounds.bottom};
		for (int i = 0; i < x.length; i++) {
			for (int j = 0; j < y.length; j++) {
				PointF location = calcurateTileFromPosition(x[i], y[j]);
				if (!locations.contains(location)) {
					locations.add(location);
				}
			}
		}
		return locations;
	}

	public RectF2 getBounds() {
		PointF position = getPosition();
		// The bounds are a square of half-size halfTileSize around the position.
		return new RectF2(
				position.x - Layout2.halfTileSize, position.y - Layout2.halfTileSize, 
				position.x + Layout2.halfTileSize, position.y + Layout2.halfTileSize);
	}
	
	public double getDegree() {
		return degree;
	}

	public PointF getHeadPoint() {
		float entityRadius = getRadius();
		PointF position = getPosition();
		return new PointF(
				(float)(position.x + entityRadius * GeoMath.cos(degree)),
				(float)(position.y + entityRadius * GeoMath.sin(degree)));
	}

	public PointF getPosition() {
		return position;
	}
	
	public PointF getPosition(float scale) {
		PointF pos = getPosition();
		return new PointF(pos.x * scale, pos.y * scale);
	}

	/**
	 * Half the bounds width, which is halfTileSize.
	 */
	public float getRadius() {
		return getBounds().width() / 2.0f;
	}
	
	public double getRotateNeededCCW(double to) {
		// Equal angles yield 2π, not 0. Example: degree 3 and to 1 give 2; degree 1 and to 3 give
		// 2π - 2.
		return degree > to ? degree - to : (2 * Math.PI) - (to - degree);
	}
	
	public double getRotateNeededCW(double to) {
		// Mirror of the counterclockwise case: degree 1 and to 3 give 2; degree 3 and to 1 give 2π
		// - 2.
		return degree < to ? to - degree : (2 * Math.PI) - (degree - to);
	}
	
	public PointF getTileFromPosition() {
		return calcurateTileFromPosition(getPosition());
	}
	
	public boolean hitTest(Entity other) {
		float r1 = getRadius();
		float r2 = other.getRadius();
		// A zero radius never collides, and touching circles do not count, because the comparison
		// is strict.
		return r1 != 0
				&& r2 != 0
				&& GeoMath.distance(this.getPosition(), other.getPosition()) < getRadius() + other.getRadius();
	}
	
	public void onAction(GameSession session) {}
	
	public void rotateDegreeCCW(double rad) {
		setDegree(GeoMath.subtractAngle(degree, rad));
	}
	
	public void rotateDegreeCW(double rad) {
		setDegree(GeoMath.addAngle(degree, rad));
	}

	public void setDegree(double degree) {
		// The stored angle is reduced modulo a full turn. Java's % keeps the sign, so negative
		// inputs stay negative.
		this.degree = degree % GeoMath.TAU;
	}
	
	public void setPosition(PointF position) {
		this.position = position;
	}
	
	public void setPositionFromTile(PointF tile) {
		setPosition(calcuratePositionFromTile(tile));
	}
	
}
