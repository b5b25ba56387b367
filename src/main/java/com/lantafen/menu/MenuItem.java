/*
 * Pairs a display label with a Runnable action, an integer state and a color; only state can
 * change after construction.
 */
package com.lantafen.menu;

public class MenuItem {
	private String label;
	private Runnable action;
	private int state;
	private int color;
	
	public MenuItem(String label, Runnable action){
		this.label = label;
		this.action = action;
		// State starts at -1 until setState is called.
		state=-1;
		// opaque yellow (ARGB)
		color=0xFFFFFF00;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public Runnable getAction(){
		return action;
	}
	
	public int getColor(){
		return color;
	}
	
	public int getState(){
		return state;
	}
	
}
