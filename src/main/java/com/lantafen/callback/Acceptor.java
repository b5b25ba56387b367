/*
 * Callback interface that takes one value of type T and returns nothing.
 */
package com.lantafen.callback;

public interface Acceptor<T> {

	void accept(T arg);

}
