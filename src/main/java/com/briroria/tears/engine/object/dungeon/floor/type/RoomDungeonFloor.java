/*
 * Builds a floor whose tiles come from a pruned random maze and works out which tiles around the
 * player to show. buildTiles fills the tile grid in fixed passes: all Block, then maze ground and
 * doors, then walls around ground, then room rectangles, so each pass relies on the one before.
 * createShape reads that grid through isGroundAt and the room list to mark the player's room plus
 * straight corridors leading out of it, then merges those tiles into one Path.
 */
package com.briroria.tears.engine.object.dungeon.floor.type;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.android.util.PathUtil;
import com.lantafen.dungeon.DeadEndPruner;
import com.lantafen.dungeon.DungeonGenerator;
import com.lantafen.geometry.PointF;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.Dungeon;
import com.briroria.tears.engine.object.dungeon.ReservedRoomData;
import com.briroria.tears.engine.object.dungeon.DungeonDoor;
import com.briroria.tears.engine.object.dungeon.DungeonFloorLoader;
import com.briroria.tears.engine.object.dungeon.FloorConfig;
import com.briroria.tears.engine.object.dungeon.floor.RectFloor;
import com.briroria.tears.engine.settings.Layout2;

import java.util.List;

public class RoomDungeonFloor extends DungeonFloorType1 {

	public RoomDungeonFloor( DungeonFloorLoader floorLoader, GameSession session, Dungeon dungeon, Dungeon.ProgressType progressType, int depth, boolean hasNextFloor, FloorConfig config ) {
		super( floorLoader, session, dungeon, progressType, depth, hasNextFloor, config );
	}

	@Override
	protected Path createShape() {
		
		// Indexed [y][x] in tile coordinates, so bounds must lie inside the grid.
		boolean[][] shape = new boolean[heightTiles][widthTiles];
		
		// 플레이어가 위치한 타일 좌표
		PointF playerTile = engine.getPlayer().getTileFromPosition();
		// 플레이어가 위치한 방 찾기. 없으면 타일 바닥만 찾는다.
		int roomIndex = roomIndexAt( playerTile );
		// With no room, the player's single tile is used; a player at (6.0,3.0) gives
		// Rect(6,3,7,4).
		Rect bounds = (roomIndex > -1) ? rooms.get(roomIndex).getOuterRect() : new Rect( ( int ) playerTile.x, ( int ) playerTile.y, ( int ) ( playerTile.x + 1 ), ( int ) ( playerTile.y + 1 ) );
		
		// 방 크기 만큼 우선 바로 주변을 채워놓자..
		for ( int top = bounds.top; top < bounds.bottom; top++ ) {
			for ( int left = bounds.left; left < bounds.right; left++ ) {
				shape[top][left] = isGroundAt( left, top );
			}
		}
		
		// 방에서 가로, 세로로 이어지는 통로까지 채워놓자..
		for ( int top = bounds.top; top < bounds.bottom; top++ ) {
			// Each row scans outward from the room edge and stops at the first non-ground tile, so
			// only straight runs touching the room are marked; for Rect(4,4,7,6), row 4 checks
			// x=3, 2 and so on until a non-ground tile.
			for ( int left = bounds.left-1; left > -1; left-- ) {
				if ( isGroundAt( left, top ) ) {
					shape[top][left] = true;
				}
				else break;
			}
			for ( int right = bounds.right; right < widthTiles; right++ ) {
				if ( isGroundAt( right, top ) ) {
					shape[top][right] = true;
				}
				else break;
			}
		}
		
		// The same outward scan per column, upward from top-1 and downward from bottom.
		for ( int left = bounds.left; left < bounds.right; left++ ) {
			for ( int top = bounds.top-1; top > -1; top-- ) {
				if ( isGroundAt( left, top ) ) {
					shape[top][left] = true;
				}
				else break;
			}
			for ( int bottom = bounds.bottom; bottom < heightTiles; bottom++ ) {
				if ( isGroundAt( left, bottom ) ) {
					shape[bottom][left] = true;
				}
				else break;
			}
		}
		
		Path shapePath = new Path();
		
		for ( int y = 0; y < heightTiles; y++ ) {
			for ( int x = 0; x < widthTiles; x++ ) {
				if ( shape[y][x] ) {
					Path tilePath = new Path();
					// Tile (x,y) maps to a square of side tileSize. For example, tile (2,3) spans
					// [2w,3w) by [3w,4w), where w is tileSize.
					tilePath.addRect( new RectF( x*Layout2.tileSize, y*Layout2.tileSize, (x*Layout2.tileSize)+Layout2.tileSize, (y*Layout2.tileSize)+Layout2.tileSize), Path.Direction.CW );
					// Each tile square is unioned into the running path, so adjacent squares merge
					// into one outline.
					shapePath = PathUtil.combine( shapePath, tilePath );
				}
			}
		}
		
		return shapePath;
	}

	@Override
	protected void buildTiles( GameSession session, int depth, int floor, int w, int h, List<ReservedRoomData> npcs ) {

		// The maze is one tile narrower and shorter than the grid, so the last column and row
		// never get maze content and stay Block after the fill below.
		int mazeWidth = widthTiles-1;
		int mazeHeight = heightTiles-1;
		DeadEndPruner pruner = new DeadEndPruner( mazeWidth, mazeHeight, w, h ).generateAndPrune();
		char[][] map = pruner.getGrid();
		
		for ( int y = 0; y < mazeHeight; y++ ) {
			StringBuffer lbuffer = new StringBuffer();
			for ( int x = 0; x < mazeWidth; x++ ) {
				lbuffer.append( map[y][x] );
			}
			ErrorLog.log( lbuffer.toString() );
		}
		
		
		// 기본적으로 모두를 블록 채우기...
		for ( int y = 0; y < heightTiles; y++ ) {
			for ( int x = 0; x < widthTiles; x++ ) {
				tiles[y][x] = Tile.Block;
			}
		}
		
		// 미로 그리기.
		for ( int y = 0; y < mazeHeight; y++ ) {
			for ( int x = 0; x < mazeWidth; x++ ) {
				char point = map[y][x];
				// WALL cells keep the Block set by the fill pass.
				if ( point == DungeonGenerator.WALL ) {
					continue;
				}
				if ( point == DungeonGenerator.EMPTY ) {
					tiles[y][x] = Tile.Ground;
				}
				// 문 처리
				else if ( point == DungeonGenerator.DOOR ) {
					tiles[y][x] = Tile.DoorClose;
					DungeonDoor door = new DungeonDoor( session, false );
					// Maze coordinates are used directly as tile coordinates since the maze starts
					// at (0,0).
					door.setPositionFromTile( new PointF( x, y ) );
					addDoor( door );
				}
			}
		}
		
		// 벽 채우기.
    	for ( int y = 0; y < heightTiles; y++ ) {
    		for ( int x = 0; x < widthTiles; x++ ) {
    			// A Block tile with any of its eight neighbours Ground becomes Wall; Block at
    			// (0,0) with Ground at (1,1) becomes Wall. DoorClose neighbours do not count, and
    			// this pass must follow the maze pass so Ground is already placed.
    			if ( tiles[y][x] == Tile.Block ) {
    				if ( ( y > 0 && tiles[y-1][x] == Tile.Ground ) ||
    						( y < heightTiles-1 && tiles[y+1][x] == Tile.Ground ) ||
    						( x > 0 && tiles[y][x-1] == Tile.Ground ) ||
    						( x < widthTiles-1 && tiles[y][x+1] == Tile.Ground ) ||
    						( y > 0 && x > 0 && tiles[y-1][x-1] == Tile.Ground ) ||
    						( y > 0 && x < widthTiles-1 && tiles[y-1][x+1] == Tile.Ground ) ||
    						( y < heightTiles-1 && x > 0 && tiles[y+1][x-1] == Tile.Ground ) ||
    						( y < heightTiles-1 && x < widthTiles-1 && tiles[y+1][x+1] == Tile.Ground ) ) {
    					tiles[y][x] = Tile.Wall;
    				}
    			}
    		}
    	}
    	
    	// 방 채우기.
    	List<DungeonGenerator.Room> rects = pruner.getRooms();
    	ErrorLog.log( "ROOM COUNT : " + rects.size() );
    	for ( DungeonGenerator.Room r : rects ) {
    		// Converts x, y, width, height to left, top, right, bottom; a room at (2,3) of size 4
    		// by 5 gives Rect(2,3,6,8). These RectFloors are what rooms.get returns in
    		// createShape.
    		rooms.add( new RectFloor( new Rect( r.x, r.y, r.x+r.width, r.y+r.height ) ) );
    	}
        
    	
	}


	
}
