/*
 * Holds a named menu whose items are kept in insertion order, appended with addItem and read back
 * by zero-based index below getItemCount.
 */
package com.lantafen.menu;

import java.util.ArrayList;
import java.util.List;

public class Menu {
	private String name;
	private List<MenuItem> items;
	
	public Menu(String name){
		this.name = name;
		this.items = new ArrayList<MenuItem>();
	}
	
	public int getItemCount(){
		return items.size();
	}
	
	public MenuItem getItem(int itemIndex){
		return items.get(itemIndex);
	}
	
	public void addItem(MenuItem item){
		items.add(item);
	}

	public String getName() {
		return name;
	}
}
