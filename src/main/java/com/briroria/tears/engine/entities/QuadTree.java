/*
 * Spatial index for collision candidates. Each node keeps the entities that straddle its centre
 * lines. Once a node holds more than splitThreshold entities and is above maxDepth, it splits into
 * four quadrants and pushes down every entity that fits wholly inside one. insert walks down while
 * an entity fits a child, and query gathers the entities that could overlap a given one. Entities
 * are placed by the bounds they had at insert time.
 */
package com.briroria.tears.engine.entities;

import com.lantafen.geometry.RectF2;

import java.util.ArrayList;
import java.util.List;

public class QuadTree<T extends Entity> {
	
	private int maxDepth = 10;
	private int splitThreshold = 5;
	private int depth;
	private QuadTree<T>[] children;
	private RectF2 bounds;
	private List<T> objects;

	public QuadTree(RectF2 bounds, int depth, int maxDepth, int maxObjects) {
		this.bounds = bounds;
		this.depth = depth;
		this.maxDepth = maxDepth;
		this.splitThreshold = maxObjects;
		this.objects = new ArrayList<T>();
		this.children = new QuadTree[4];
	}
	
	private void split() {
		// Quadrants are numbered 0 upper-right, 1 upper-left, 2 lower-left and 3 lower-right, with
		// top meaning the smaller y; quadrantOf uses the same numbering.
		children[0] = new QuadTree<T>(new RectF2(bounds.centerX(), bounds.top, bounds.right, bounds.centerY()), depth + 1, maxDepth, splitThreshold);
		children[1] = new QuadTree<T>(new RectF2(bounds.left, bounds.top, bounds.centerX(), bounds.centerY()), depth + 1, maxDepth, splitThreshold);
		children[2] = new QuadTree<T>(new RectF2(bounds.left, bounds.centerY(), bounds.centerX(), bounds.bottom), depth + 1, maxDepth, splitThreshold);
		children[3] = new QuadTree<T>(new RectF2(bounds.centerX(), bounds.centerY(), bounds.right, bounds.bottom), depth + 1, maxDepth, splitThreshold);
	}
	
	// returns -1 when the entity does not fit completely into a single quadrant
	private int quadrantOf(T entity) {
		int index = -1;
		RectF2 bounds = entity.getBounds();
		double centerx = this.bounds.centerX();
		double centery = this.bounds.centerY();
		
		// The comparisons are strict, so an entity touching or crossing a centre line gets -1.
		// With a centre of (50,50), bounds spanning x from 34 to 66 stay in this node.
		boolean top = bounds.top < centery && bounds.bottom < centery;
		boolean bottom = bounds.top > centery;
		
		if (bounds.left < centerx && bounds.right < centerx) {
			 if(top) {
				index = 1;
			 } else if(bottom) {
				index = 2;
			 }
		} else if(bounds.left > centerx) {
			if(top) {
				index = 0;
			} else if(bottom) {
				index = 3;
			}
		}

		return index;
	}
	
	public void insert(T entity) {
		if (children[0] != null) {
			int index = quadrantOf(entity);
			if (index != -1) {
				children[index].insert(entity);
				return;
			}
		}
		objects.add(entity);
		// With a threshold of 5, the sixth entity triggers the split. Children are created only
		// the first time, and later overflows just redistribute.
		if (objects.size() > splitThreshold && depth < maxDepth) {
			if (children[0] == null) {
				split();
			}
			int i = 0;
			// i advances only when an entity stays, because remove(i) shifts the next entity into
			// slot i.
			while (i < objects.size()) {
				int index = quadrantOf(objects.get(i));
				if (index != -1) {
					children[index].insert(objects.remove(i));
				} else {
					i++;
				}
			}
		}
	}
	
	/**
	 * Returns this node's objects plus the matching child subtree. A straddling entity gets this
	 * node's own objects plus the results from every child. The result can include the entity itself.
	 */
	public List<T> query(T entity) {
		List<T> list = new ArrayList<T>();
		int index = quadrantOf(entity);
		if (index != -1) {
			if (children[0] != null) {
				list.addAll(children[index].query(entity));
			}
		} else if (children[0] != null) {
			for (QuadTree<T> child : children) {
				list.addAll(child.query(entity));
			}
		}
		list.addAll(objects);
		return list;
	}
	
}
