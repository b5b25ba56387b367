package com.lantafen.menu;

/**
 * Both fields are public and mutable, and either may be null.
 */
public class Pair<K, V> {
	/**
	 * stores the first value.
	 */
	public K first;
	/**
	 * stores the second value.
	 */
	public V second;
	
	/**
	 * simple constructor.
	 * @param first first object.
	 * @param second second object.
	 */
	public Pair(K first, V second){
		this.first = first;
		this.second = second;
	}
}
