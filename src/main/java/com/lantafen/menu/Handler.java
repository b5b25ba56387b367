package com.lantafen.menu;

/**
 * an interface which defines an action.
 *
 * @param <E1> parameter
 */
public interface Handler<E1, E2> {
	/**
	 * the action performed.
	 * @param parameter parameter.
	 */
	public void handle(E1 parameter);
}
