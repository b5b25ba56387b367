/*
 * Gives game code one place to show UI. It holds the DialogHost set through setDialogHost and
 * forwards calls to it. The showMessage overloads pick the host's text, titled dialog or info form
 * by argument count. The host can be swapped or cleared at any time, and every path ends in a
 * check of the current host.
 */
package com.briroria.tears.engine;

import com.lantafen.geometry.PointF;
import com.lantafen.menu.Handler;
import com.lantafen.menu.MenuItem;
import com.briroria.tears.R;
import com.briroria.tears.app.AppEnvironment;

import java.util.List;

/**
 * While no host is set, every call is silently dropped; tasks given to runAfterAd or
 * showStatAllocation never run.
 */
public class DialogManager
{
	private DialogHost dialogHost;
	private GameSession game;

	public DialogManager(GameSession aGame)
	{
		game = aGame;
	}

	public void showActionMenu()
	{
		if(dialogHost != null)
		{
			dialogHost.showActionMenu();
		}
	}

	public void showText(int resId, Object... args)
	{
		if(dialogHost != null)
		{
			dialogHost.showText(resId, args);
		}
	}

	public void showBuildMenu(PointF aPoint)
	{
		if(dialogHost != null)
		{
			dialogHost.showBuildMenu(aPoint);
		}
	}
	
	public void setDialogHost(DialogHost aHost)
	{
		dialogHost = aHost;
	}

	public void showStatAllocation(Runnable aTask)
	{
		if(dialogHost != null)
		{
			dialogHost.showStatAllocation(aTask);
		}
	}

	public void showText(String text)
	{
		if(dialogHost != null)
		{
			dialogHost.showText(text);
		}
	}

	public void showMessage(String text)
	{
		showText(text);
	}

	public void showMessage(int resId, Object... args)
	{
		showText(resId, args);
	}

	/**
	 * Goes through showConfirm, so this becomes a titled host dialog rather than the host's own
	 * showConfirm.
	 */
	public void showMessage(String dialogMsg, Runnable dialogProc)
	{
		showConfirm(dialogMsg, dialogProc);
	}

	/**
	 * Ends at the host's showInfo, with name passed as its title.
	 */
	public void showMessage(String name, String text, Runnable dialogProc)
	{
		showDialogNoTitle(name, text, dialogProc);
	}

	public void showConfirm(String dialogMsg, Runnable dialogProc)
	{
		// The title is looked up from R.string.알림 before showDialog checks the host, so the lookup
		// runs even when no host is set.
		showDialog(Message.instance().getString(R.string.알림), dialogMsg, dialogProc);
	}

	public void showDialog(String title, String message, Runnable dialogProc)
	{
		if(dialogHost != null)
		{
			dialogHost.showDialog(title, message, dialogProc);
		}
	}

	public void showChoice(String message, String title, Runnable yesAction, Runnable noAction)
	{
		if(dialogHost != null)
		{
			dialogHost.showChoice(message, title, yesAction, noAction);
		}
	}

	public void showMenu(String actionMsg, List<MenuItem> options)
	{
		if(dialogHost != null)
		{
			dialogHost.showOptions(actionMsg, options);
		}
	}

	public void showSelection(Object[] options, boolean multiChoice, Handler<Object, Object> handler)
	{
		if(dialogHost != null)
		{
			dialogHost.showSelection(options, multiChoice, handler);
		}
	}

	public void runAfterAd(Runnable aTask)
	{
		if(dialogHost != null)
		{
			dialogHost.runAfterAd(aTask);
		}
	}

	public void showTextIfAllowed(String text)
	{
		// Only debug builds show this text; other builds drop it even with a host set.
		if(AppEnvironment.isDebugBuild() && dialogHost != null)
		{
			dialogHost.showText(text);
		}
	}

	/**
	 * Unlike showConfirm, this calls the host's showConfirm directly and supplies no title.
	 */
	public void showConfirmNoTitle(String dialogMsg, Runnable dialogProc)
	{
		if(dialogHost != null)
		{
			dialogHost.showConfirm(dialogMsg, dialogProc);
		}
	}

	public void showDialogNoTitle(String string, String format, Runnable dialogProc)
	{
		if(dialogHost != null)
		{
			dialogHost.showInfo(string, format, dialogProc);
		}
	}
}
