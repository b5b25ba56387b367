/*
 * Builds a char-grid dungeon in several steps. It fills the grid with walls, scatters
 * non-overlapping rooms at odd positions, fills each remaining odd-coordinate wall cell with a
 * randomized depth-first maze, then opens doors between regions. Each room and each maze gets its
 * own region id in regionMap. findWallSegments lists wall cells whose opposite neighbours are open
 * and in different regions. generate turns a random candidate into a DOOR and drops every other
 * candidate joining the same region pair, so each pair gets exactly one door. generate is
 * synchronized and resets the grid, the room lists and the region counter before starting. getGrid
 * and getRooms return the live structures.
 */
package com.lantafen.dungeon;

import com.lantafen.tool.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DungeonGenerator {

	public static char EMPTY = ' ';
	public static char WALL = '#';
	public static char DOOR = '@';
	
	private int regionId;
	
	private LinkedList<Point2> carveStack;
	
	private List<Room> rooms;
	
	private int[][] regionMap;
	
	protected int width;
	
	protected int height;
	
	protected int roomMinSize;
	
	protected int roomMaxSize;
	
	protected char[][] grid;
	
	private Map<Integer, Room> roomsByRegion;
	
	public DungeonGenerator(int width, int height, int roomMinSize, int roomMaxSize) {
		// Sizes are forced odd: the minimum is rounded up and the maximum down, so (4, 10) becomes
		// (5, 9).
		this.roomMinSize = roomMinSize % 2 == 1 ? roomMinSize : roomMinSize + 1;
		this.roomMaxSize = roomMaxSize % 2 == 1 ? roomMaxSize : roomMaxSize - 1;
		this.width = width;
		this.height = height;
		grid = new char[height][width];
		carveStack = new LinkedList<Point2>();
		rooms = new ArrayList<Room>();
		regionMap = new int[height][width];
		roomsByRegion = new HashMap<>();
	}
	
	private void fillWithWalls() {
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				grid[y][x] = WALL;
			}
		}
	}
	
	private void placeRoom(Room r) {
		// Ids are pre-incremented from the -1 set in generate, so the first room gets region 0.
		regionId++;
		rooms.add(r);
		roomsByRegion.put(regionId, r);
		for(int y = r.y, stopY = r.y + r.height; y < stopY; y++) {
			for(int x = r.x, stopX = r.x + r.width; x < stopX; x++) {
				grid[y][x] = EMPTY;		
				regionMap[y][x] = regionId;
			}
		}
		
	}
	
	/**
	 * Only in-grid wall cells count, so carving never leaves the grid or reopens a cell that is
	 * already open.
	 */
	private boolean isCarvable(int x, int y) {
		return x >= 0 && 
				x <= width - 1 &&  
				y >= 0 && 
				y <= height - 1 && 
				grid[y][x] == WALL;
	}
	
	private boolean isClearOfRooms(Rect2 r) {
		for(Rect2 o : rooms ) {
			if(r.intersects(o)) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Places random odd-sized rooms at odd positions until more than 10 attempts in a row overlap.
	 */
	private void placeRooms() {
		int failures = 0;
		while(true) {
			// Even draws are bumped by one, so sizes and start coordinates are odd and a room's
			// last cell (start + size - 1) is odd too, lining up with the maze lattice.
			int roomWidth = RandomUtil.randomIntBetween(roomMinSize, roomMaxSize - 1);
			if(roomWidth % 2 == 0) roomWidth ++;
			int roomHeight = RandomUtil.randomIntBetween(roomMinSize, roomMaxSize - 1);
			if(roomHeight % 2 == 0) roomHeight ++;
			int startX = RandomUtil.randomIntBetween(1, width - roomWidth - 1);
			if(startX % 2 == 0) startX ++;
			int startY = RandomUtil.randomIntBetween(1, height - roomHeight - 1);
			if(startY % 2 == 0) startY ++;
			Room r = new Room(startX, startY, roomWidth, roomHeight);
			// With odd starts and odd sizes, non-overlapping rooms keep a wall gap. A room at x=1
			// of width 3 covers 1..3, so the next free odd start is 5, leaving column 4 as wall.
			if(isClearOfRooms(r)) {
				placeRoom(r);
				failures = 0;
			} else {
				failures ++;
				// The counter resets on every success, so it limits consecutive misses, not the
				// total number of rooms.
				if(failures > 10) {
					break;
				}
			}
		}

	}
	

	/**
	 * Each carved cell is tagged with the current regionId, so one seed's whole maze forms a
	 * single region.
	 */
	private void carveCell(Point2 p) {
		carveStack.addLast(p);
		grid[p.y][p.x] = EMPTY;
		regionMap[p.y][p.x] = regionId;
	}
	
	protected enum Direction {
		
		Left,
		Top,
		Right,
		Bottom
		
	}
	
	/**
	 * Both the next cell and the one beyond must be walls. Stepping two cells keeps maze junctions
	 * on odd coordinates and stops carving into rooms or other mazes, leaving a wall cell between
	 * regions.
	 */
	private List<Direction> openDirections(Point2 p) {
		List<Direction> toReturn = new ArrayList<>();
		if(isCarvable(p.x -1 , p.y ) && isCarvable(p.x - 2, p.y )) toReturn.add(Direction.Left);
		if(isCarvable(p.x + 1 , p.y ) && isCarvable(p.x + 2, p.y )) toReturn.add(Direction.Right);
		if(isCarvable(p.x , p.y - 1) && isCarvable(p.x , p.y - 2)) toReturn.add(Direction.Top);
		if(isCarvable(p.x , p.y + 1) && isCarvable(p.x , p.y + 2)) toReturn.add(Direction.Bottom);
		return toReturn;
	}
	
	/**
	 * Algorithm:
	 * Carve a maze from the input seed point:
	 * 1.) Identify all open (WALL) adjacent cells
	 * 2.) Randomly pick a cell and set it to EMPTY
	 * 3.) Set the currently visited cell to the shoosen cell
	 * 
	 */
	private void carveFrom(Point2 seed) {
		// Each seed starts a new region, so separate mazes stay distinguishable for door
		// placement.
		carveStack.clear();
		regionId++;
		carveCell(seed);
		while(!carveStack.isEmpty()) {
			Point2 last = carveStack.getLast();
			List<Direction> openDirectionSet = openDirections(last);
			
			if( openDirectionSet.isEmpty() ) {
				// Each carve step pushes two cells, the passage and its destination. Popping two
				// returns to the previous junction: with a stack of [seed, mid, dest], a dead end
				// at dest pops dest and mid, so seed is tried again. The inner check covers the
				// seed, which is pushed alone.
				carveStack.removeLast(); 				/* Dead end,  backtrack */
				if(!carveStack.isEmpty()) {				/* Pop back twice */
					carveStack.removeLast();
				}
			} else {
				Direction directionToCarve = openDirectionSet.get( RandomUtil.randomIntBetween(0, openDirectionSet.size() -1));
				switch(directionToCarve) {
					case Left 	:  						 /* carve branch to the left */
						carveCell(new Point2(last.x -1 , last.y));
						carveCell(new Point2(last.x -2 , last.y));
						break;
					case Top 	:  						 /* carve branch to the top */
						carveCell(new Point2(last.x  , last.y - 1));
						carveCell(new Point2(last.x  , last.y - 2));
						break;
					case Right 	:  						/* carve branch to the right */
						carveCell(new Point2(last.x + 1, last.y));
						carveCell(new Point2(last.x + 2, last.y));
						break;
					case Bottom :  						/* carve branch to the bottom  */
						carveCell(new Point2(last.x , last.y + 1));
						carveCell(new Point2(last.x , last.y + 2));
						break;
				}
			}
		}
	}
	
	protected static class Point2 {
		
		public int x;
		
		public int y;
		
		Point2(int x, int y) {
			this.x = x;
			this.y = y;
		}
		
		@Override
		public boolean equals(Object obj) {
			boolean toReturn = false;
			if(obj instanceof Point2) {
				Point2 casted = (Point2) obj;
				toReturn = casted.x == x && casted.y == y;
			}
			return toReturn;
		}
		
	}
	
	/**
	 * A wall cell together with the region ids of the two open cells on its opposite sides.
	 */
	protected static class Wall extends Point2 {

		public int[] adjacentRegions = new int[2];
		
		Wall(int x, int y, int r0, int r1) {
			super(x, y);
			adjacentRegions[0] = r0;
			adjacentRegions[1] = r1;
		}
		
		/**
		 * Compares region pairs without regard to order, so walls between regions (2, 5) and (5,
		 * 2) count as joining the same regions.
		 */
		public boolean connects(Wall other) {
			return (this.adjacentRegions[0] == other.adjacentRegions[0] && this.adjacentRegions[1] == other.adjacentRegions[1]) ||
					(this.adjacentRegions[0] == other.adjacentRegions[1] && this.adjacentRegions[1] == other.adjacentRegions[0]);
		}
		
		
	}
	
	public static class Rect2 {
		
		public int x;
		
		public int y;
		
		public int width;
		
		public int height;
		
		Rect2(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
		/**
		 * Uses half-open ranges, so rectangles that share only an edge do not intersect.
		 */
		boolean intersects(Rect2 r) {
			return x < r.x + r.width && r.x < x + width && y < r.y + r.height && r.y < y + height;
		}
		
	}
	
	public static class Room extends Rect2 {
		
		/**
		 * Filled during generate with the door cells that border this room.
		 */
		private List<Point2> walls = new ArrayList<>();
		
		Room(int x, int y, int width, int height) {
			super(x, y, width, height);
		}
		
	}
	
	private List<Wall> findWallSegments() {
		List<Wall> toReturn = new ArrayList<>();
		for(int y = 0, yStop = height; y < yStop; y++) {
			for(int x = 0, xStop = width; x < xStop; x++) {
				if(grid[y][x] == WALL) {
					// The left/right pair is checked first and the vertical pair only if that
					// fails. regionMap is read only for open cells, so stale ids left in wall
					// cells are never used.
					if(x > 0 && x < width - 1 && grid[y][x - 1] != WALL && 
							grid[y][x + 1] != WALL &&
							regionMap[y][x - 1] != regionMap[y][x + 1]) {
						toReturn.add(new Wall(x, y, regionMap[y][x - 1], regionMap[y][x + 1]));
					} else if(y > 0 && y < height - 1 && grid[y - 1][x] != WALL && 
							grid[y + 1][x] != WALL &&
							regionMap[y - 1][x] != regionMap[y + 1][x]) {
						toReturn.add(new Wall(x, y, regionMap[y - 1][x], regionMap[y + 1][x]));
					}
				}
			}
		}
		return toReturn;
	}
	
	public synchronized DungeonGenerator generate() {
		fillWithWalls();
		rooms.clear();
		roomsByRegion.clear();
		// Starting at -1 makes the first pre-incremented id 0.
		regionId = -1;
		placeRooms();
		// Every odd cell still walled after room placement seeds a maze. A carve fills all odd
		// cells it can reach, so later seeds start only where earlier mazes could not reach, and
		// each becomes its own region.
		for(int y = 1, stopY = height; y < stopY; y += 2) {
			for(int x = 1, stopX = width; x < stopX; x += 2) {
				if(grid[y][x] == WALL) {
					carveFrom(new Point2(x, y));
				}
			}
		}
		List<Wall> wallSegments = findWallSegments();
		while(!wallSegments.isEmpty()) {
			Wall wall = wallSegments.remove(RandomUtil.randomIntBetween(0, wallSegments.size() - 1));
			grid[wall.y][wall.x] = DOOR;
			for(int i = 0, stop = wall.adjacentRegions.length; i < stop; i++) {
				// Maze regions have no entry in roomsByRegion, so only room sides receive the
				// door.
				Room r = roomsByRegion.get(wall.adjacentRegions[i]);
				if(r != null) {
					r.walls.add(wall);
				}
			}
			// Iterating backwards keeps removals from shifting elements not yet visited.
			// remove(Object) matches by Point2 coordinates, and each cell appears once in the
			// list.
			for(int i = wallSegments.size() - 1; i > -1; i--) {
				Wall other = wallSegments.get(i);
				if(wall.connects(other)) {
					wallSegments.remove(other);
				}
			}
		}
		return this;
	}
	
	/**
	 * Returns the live array, so a later generate call overwrites what callers hold.
	 */
	public char[][] getGrid() {
		return grid;
	}

	public List<Room> getRooms() {
		return rooms;
	}


}
