package com.lantafen.menu;

/**
 * simple mutable holder for a single value.
 *
 * @param <E1> type of the held value
 */
public class Box<E1> {
	public E1 value;
	
	/**
	 * Leaves value null until it is assigned directly.
	 */
	public Box(){
	}
	
	/**
	 * Constructor with value
	 * @param value value
	 */
	public Box(E1 value) {
		this.value = value;
	}
}
