/*
 * Abstract base for town buildings. It keeps the tile where a building was placed and a float
 * position, and leaves construction, destruction and session drawing to subclasses.
 */
package com.briroria.tears.engine.object.town;

import android.graphics.Canvas;

import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.DrawableObject;
import com.briroria.tears.engine.object.GameField;

import java.io.Serializable;

abstract public class Building extends DrawableObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private float positionX, positionY;	
	private int buildTileX, buildTileY;
	
	abstract public boolean onConstructed(GameSession session, GameField field);
	abstract public void onDestructed(GameSession session, GameField field);
	
	abstract public void draw(Canvas buffer, GameSession session);
	
	/**
	 * This is empty, so drawing without a session shows nothing; subclasses draw through the
	 * session overload.
	 */
	public void draw(Canvas buffer) {
		
	}
	
	public int getBuildTileX() {
		return buildTileX;
	}
	
	public int getBuildTileY() {
		return buildTileY;
	}
	
	public void setBuildTileAndPosition(int tileX, int tileY) {
		buildTileX=tileX;
		buildTileY=tileY;
		
		// The tile is stored first, then passed as a point to setPositionFromTile.
		setPositionFromTile(new PointF(tileX, tileY));
	}
	
	@Override
	public PointF getPosition() {
		// A new PointF is returned on each call, so changing the returned point does not move the
		// building.
		return new PointF(positionX, positionY);
	}
	
	@Override
	public void setPosition(PointF position) {
		this.positionX=position.x;
		this.positionY=position.y;
	}
}
