/*
 * Named, serializable wrapper whose every method delegates to one ArrayList, kept in insertion
 * order.
 */
package com.briroria.tears.engine.object.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One named group of the inventory; callers lock on the group itself.
 */
public class ItemGroup<T extends Item> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final List<T> list = new ArrayList<T>();

	public ItemGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The live backing list, not a copy.
	 */
	public List<T> getList() {
		return list;
	}

	public int size() {
		return list.size();
	}

	public T get(int index) {
		return list.get(index);
	}

	public void add(T item) {
		list.add(item);
	}

	/**
	 * Removes the first element equal to item, if there is one; an absent item leaves the list
	 * unchanged.
	 */
	public void remove(T item) {
		list.remove(item);
	}
}
