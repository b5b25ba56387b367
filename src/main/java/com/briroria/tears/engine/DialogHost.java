/*
 * Defines the UI operations the engine asks a display layer to perform: text, menus, dialogs with
 * follow-up callbacks, selections and stat allocation. DialogManager forwards its calls to the one
 * implementation it holds.
 */
package com.briroria.tears.engine;

import com.lantafen.geometry.PointF;
import com.lantafen.menu.Handler;
import com.lantafen.menu.MenuItem;

import java.util.List;

public interface DialogHost
{
	public void showActionMenu();
	
	public void showText(int resId, Object... args);
	
	public void showText(CharSequence text);

	public void showBuildMenu(PointF point);
	
	public void runAfterAd(Runnable action);

	public void showDialog(String title, String message, Runnable dialogProc);
	
	public void showConfirm(String message, Runnable dialogProc);

	/**
	 * Parameter order is message before title here, the reverse of showDialog.
	 */
	public void showChoice(String message, String title, Runnable yesAction,
			Runnable noAction);

	public void showOptions(String message, List<MenuItem> options);

	public void showSelection(Object[] items, boolean multiChoice, Handler<Object, Object> handler);

	public void showInfo(String msgTitle, String msgBody, Runnable dialogProc);
	
	public void showStatAllocation(Runnable r);
}
