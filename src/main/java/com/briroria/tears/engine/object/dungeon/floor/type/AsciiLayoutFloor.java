/*
 * Turns a reserved room template into one floor region placed at a tile offset. The constructor
 * scans the template's layout string row by row, width characters per row, into a Block/Ground
 * grid and records the start and end markers. The query methods answer in world tile coordinates
 * by adding the offset. The spawn getters rescan the same string for their own marker characters
 * and build fresh objects on every call, pairing the n-th marker with the n-th entry of the
 * matching template list.
 */
package com.briroria.tears.engine.object.dungeon.floor.type;

import android.graphics.Point;
import android.graphics.Rect;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.geometry.PointF;
import com.lantafen.tool.RandomUtil;
import com.briroria.tears.engine.GameSession;
import com.briroria.tears.engine.object.dungeon.BlankObject;
import com.briroria.tears.engine.object.dungeon.ReservedRoomData;
import com.briroria.tears.engine.object.dungeon.DungeonFloorView;
import com.briroria.tears.engine.object.dungeon.TreasureChest;
import com.briroria.tears.engine.object.dungeon.trap.Trap;
import com.briroria.tears.engine.object.npc.Npc;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 문자열 기반의 던전 레이아웃
 * 요 녀석에 있는 NPC, TRAP, TREASURE 정보 기반으로 해당 위치에 객체를 배치한다.
 *
 */
public class AsciiLayoutFloor implements DungeonFloorView {

	private GameSession session;
	private ReservedRoomData template;
	/**
	 * Indexed [y][x] in local template coordinates, not world coordinates.
	 */
	private DungeonFloorType1.Tile[][] tiles;
	private Rect bounds;
	/**
	 * The template's own bounds shifted by the same offset; the center getters read it instead of
	 * the full bounds.
	 */
	private Rect innerBounds;
	private int offsetX;
	private int offsetY;
	
	private PointF startTile;
	private PointF endTile;
	
	private DungeonFloorType1 floorType;
	
	public AsciiLayoutFloor( GameSession session, int offsetX, int offsetY, ReservedRoomData data, DungeonFloorType1 floorType ) {
		this.session = session;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.floorType = floorType;
		
		this.template = data;
		// data.width by data.height tiles. For example, 5 by 3 at offset (10,20)
		// gives Rect(10,20,15,23).
		bounds = new Rect( 0, 0, data.width, data.height );
		bounds.offset( offsetX, offsetY );
		
		innerBounds = new Rect( data.bounds );
		innerBounds.offset( offsetX, offsetY );
		
		tiles = new DungeonFloorType1.Tile[data.height][data.width];
		
		// idx walks the layout linearly, so tile (x,y) reads character y*width+x; with width 5,
		// tile (2,1) reads character 7. The layout must hold at least width*height characters or
		// charAt throws.
		int idx = 0;
		for( int y = 0; y < data.height; y++ ) {
			for ( int x = 0; x < data.width; x++ ) {
				char c = data.layout.charAt( idx++ );
				// Every character other than '□' becomes Ground, including the NPC, trap, chest
				// and object markers, so those spots are walkable.
				if ( c == '□' ) { // 막힌 타일. BLOCK
					tiles[y][x] = DungeonFloorType1.Tile.Block;
				}
				else {
					tiles[y][x] = DungeonFloorType1.Tile.Ground;
					// If a marker appears more than once, the later one in scan order overwrites
					// the earlier; with none, the getter returns null.
					if ( c == '◁' ) { // 시작 위치.
						startTile = new PointF( x+offsetX, y+offsetY );
					}
					else if ( c == '▷' ) { // 끝나는 위치.
						endTile = new PointF( x+offsetX, y+offsetY );
					}
				}
			}
		}
		
	}
	
	@Override
	public PointF getStartTile() {
		return startTile;
	}

	@Override
	public boolean contains( int tileX, int tileY ) {
		// Rect.contains is half-open, so with bounds (10,20,15,23) tile (15,20) is outside, while
		// (12,21) maps to tiles[1][2].
		if ( bounds.contains( tileX, tileY ) ) {
			int localX = tileX - bounds.left;
			int localY = tileY - bounds.top;
			return (tiles[localY][localX] == DungeonFloorType1.Tile.Ground);
		}
		return false;
	}

	@Override
	public PointF getEndTile() {
		return endTile;
	}
	
	@Override
	public PointF getRandomTile() {
    	int x,y;
    	// Draws uniformly over the whole bounding box and retries on Block, returning only once a
    	// Ground tile is drawn.
    	while( true ) {
    		x = RandomUtil.randomIntBetween( 0, bounds.width()-1 );
    		y = RandomUtil.randomIntBetween( 0, bounds.height()-1 );
    		if ( tiles[y][x] == DungeonFloorType1.Tile.Ground ) {
    			return new PointF( x+bounds.left, y+bounds.top );
    		}
    	}
	}

	@Override
	public Rect getOuterRect() {
		return bounds;
	}
	
	@Override
	public Rect getInnerRect() {
		return innerBounds;
	}

	@Override
	public List<Point> getGroundPoints() {
		List<Point> points = new ArrayList<Point>();
		// Points come out in row-major order, top row first.
		for( int y = 0; y < bounds.height(); y++ ) {
			for ( int x = 0; x < bounds.width(); x++ ) {
		    	if ( tiles[y][x] == DungeonFloorType1.Tile.Ground ) {
		    		points.add( new Point( bounds.left+x, bounds.top+y ) );
		    	}
			}
		}
		return points;
	}
	
	@Override
	public int getCenterX() {
		return innerBounds.centerX();
	}

	@Override
	public int getCenterY() {
		return innerBounds.centerY();
	}

	@Override
	public List<Npc> getNpcs() {
		ArrayList<Npc> list = new ArrayList<Npc>();
		int idx = 0;
		int npcIdx = 0;
		for( int y = 0; y < template.height; y++ ) {
			for ( int x = 0; x < template.width; x++ ) {
				char c = template.layout.charAt( idx++ );
				// The n-th '＆' in scan order uses template.monsters entry n; npcIdx advances even
				// when spawning fails, so one bad entry does not shift later ones.
				if ( c == '＆' ) {
					try {
						// This method never adds to list itself; the list is handed to spawnNpc
						// and only the returned NPC is positioned here.
						floorType.getLoader().spawnNpc( template.monsters.get( npcIdx ), session, floorType.getFloorIndex(), list )
	                    		.setPositionFromTile( new PointF( offsetX+x, offsetY+y ) );
					}
					catch ( Exception e ) {
						// Failures are logged and skipped, so the returned list can be shorter
						// than the marker count.
						ErrorLog.log( e );
					}
                	npcIdx++;
				}
			}
		}
		return list;
	}

	@Override
	public List<Trap> getTraps() {
		List<Trap> list = new ArrayList<Trap>();
		int idx = 0;
		int trapIdx = 0;
		for( int y = 0; y < template.height; y++ ) {
			for ( int x = 0; x < template.width; x++ ) {
				char c = template.layout.charAt( idx++ );
				// The n-th '＃' takes template.traps entry n. The index advances even when creation
				// fails.
				if ( c == '＃' ) {
					try {
	                	Trap trap = floorType.getLoader().createTrap( template.traps.get( trapIdx ) );
	                	trap.setPositionFromTile( new PointF( offsetX+x, offsetY+y ) );
	                	list.add( trap );
					}
					catch ( Exception e ) {
						ErrorLog.log( e );
					}
                	trapIdx++;
				}
			}
		}
		return list;
	}

	@Override
	public List<TreasureChest> getChests() {
		List<TreasureChest> list = new ArrayList<TreasureChest>();
		int idx = 0;
		int trapIdx = 0;
		for( int y = 0; y < template.height; y++ ) {
			for ( int x = 0; x < template.width; x++ ) {
				char c = template.layout.charAt( idx++ );
				// The n-th '※' takes template.items entry n. The index advances even when creation
				// fails.
				if ( c == '※' ) {
					try {
	                	TreasureChest tc = floorType.getLoader().createItemSet( template.items.get( trapIdx ) );
	                	tc.setPositionFromTile( new PointF( offsetX+x, offsetY+y ) );
	                	list.add( tc );
					}
					catch ( Exception e ) {
						ErrorLog.log( e );
					}
                	trapIdx++;
				}
			}
		}
		return list;
	}

	@Override
	public List<BlankObject> getBlankObjects() {
		List<BlankObject> list = new ArrayList<BlankObject>();
		int idx = 0;
		int chestIdx = 0;
		for( int y = 0; y < template.height; y++ ) {
			for ( int x = 0; x < template.width; x++ ) {
				char c = template.layout.charAt( idx++ );
				// The n-th '◎' uses template.objects entry n, whose name must be a class name
				// loadable by Class.forName; chestIdx advances even on failure.
				if ( c == '◎' ) {
					try {
	            		// 클래스 이름으로 객체를 생성한다.
	            		Class<? extends BlankObject> clazz = (Class<? extends BlankObject>) Class.forName( template.objects.get( chestIdx ).name );
	            		// getConstructor finds only a public constructor taking GameSession; a
	            		// missing class or constructor throws, is logged, and that object is
	            		// skipped.
	            		Constructor<? extends  BlankObject> cc = clazz.getConstructor( GameSession.class );
	            		BlankObject chest = cc.newInstance( session );
                    	chest.setPositionFromTile( new PointF( offsetX+x, offsetY+y ) );
                    	list.add( chest );
					}
					catch ( Exception e ) {
						ErrorLog.log( e );
					}
                	chestIdx++;
				}
			}
		}
		return list;
	}
	

	
}
