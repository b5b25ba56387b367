/*
 * Builds the base dungeon, then fills corridors that end in a dead end back in with walls.
 * generateAndPrune first runs the parent's generation. It then repeats pruneDeadEnds until a pass
 * finds no open cell with exactly one open neighbour. Each pass collects every such cell and walks
 * its corridor on a private copy of the grid, stopping at a cell with zero or several exits. Only
 * after all walks are done are the copies' walls merged into the shared grid.
 */
package com.lantafen.dungeon;

import java.util.ArrayList;
import java.util.List;

public class DeadEndPruner extends DungeonGenerator {

	public DeadEndPruner(int width, int height, int roomMinSize, int roomMaxSize) {
		super(width, height, roomMinSize, roomMaxSize);
	}

	/*
	 * Returns the only open neighbour of an open cell, or null if the cell is a wall
	 * or has no or several open neighbours.
	 */
	private Point2 soleExit(Point2 p, char[][] grid) {
		if(grid[p.y][p.x] == WALL) {
			return null;
		} else {
			Point2[] adjacents = new Point2[] {
					new Point2(p.x - 1, p.y),
					new Point2(p.x , p.y - 1),
					new Point2(p.x + 1, p.y),
					new Point2(p.x , p.y + 1)
			};
			Point2 toReturn = null;
			
			for(Point2 other : adjacents) {
				// Neighbours outside the grid are never counted, so a cell on the border is judged
				// only by its in-grid neighbours.
				if((other.x >= 0 && other.x <= width - 1 && other.y >= 0 && other.y <= height - 1 && grid[other.y][other.x] != WALL)) {
					if(toReturn == null) {
						toReturn = other;
					} else {
						return null;
					}
				}
			}
			return toReturn;
		}
	}
	
	private char[][] copyGrid(char[][] grid) {
		char[][] toReturn = new char[height][width];
		for(int y = 0, stopY = height; y < stopY; y++) {
			for(int x = 0, stopX = width; x < stopX; x++) {
				toReturn[y][x] = grid[y][x];
			}
		}
		return toReturn;
	}
	
	/*
	 * Walls up every dead-end corridor; returns false once no dead ends are left.
	 */
	private boolean pruneDeadEnds() {
		List<Point2> deadEnds = new ArrayList<>();
		for(int y = 0, stopY = height; y < stopY; y++) {
			for(int x = 0, stopX = width; x < stopX; x++) {
				if(grid[y][x] != WALL) {
					Point2 p = new Point2(x, y);
					if(soleExit(p, grid) != null) {
						deadEnds.add(p);
					}
				}
			}
		}
		if(deadEnds.isEmpty()) {
			return false;
		}		
		List<char[][]> fills = new ArrayList<>();
		for(int i = 0, stop = deadEnds.size(); i < stop; i++) {
			Point2 currentPoint = deadEnds.get(i);
			// Each dead end is walked on its own copy, so walls laid by one walk cannot change
			// exit counts seen by another walk in the same pass.
			char[][] grid = copyGrid(this.grid);
			Point2 exit = currentPoint;
			// For a corridor A-B-C where C meets a junction, A's sole exit is B, so A is walled
			// and the walk moves to B. B's sole exit is now C, so B is walled too. C has two
			// exits, so it stays open.
			while(( exit = soleExit(currentPoint, grid)) != null) {
				grid[currentPoint.y][currentPoint.x] = WALL;
				currentPoint = exit;
			}
			fills.add(grid);
		}
		for(char[][] fill : fills) {
			for(int y = 0, stopY = height; y < stopY; y++) {
				for(int x = 0, stopX = width; x < stopX; x++) {
					if(fill[y][x] == WALL) {
						this.grid[y][x] = WALL;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public DungeonGenerator generate() {
		// Overridden so callers holding the base type still get the pruned grid.
		return generateAndPrune();
	}
	
	public synchronized DeadEndPruner generateAndPrune() {
		super.generate();
		// Passes repeat because walling corridors can leave new single-exit cells, such as a
		// junction whose other branches were all pruned.
		while(pruneDeadEnds()) {
			
		}
		return this;
	}

	

}
