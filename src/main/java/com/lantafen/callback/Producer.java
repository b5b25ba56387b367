/*
 * Callback interface whose get method returns a value of type T and takes no arguments.
 */
package com.lantafen.callback;

public interface Producer<T> {
	
	T get();
	
}
