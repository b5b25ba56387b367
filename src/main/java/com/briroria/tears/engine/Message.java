/*
 * Provides process-wide string lookup through a single lazily created instance. Once it is given a
 * Context, it reads string resources either by numeric id or by field name.
 */
package com.briroria.tears.engine;

import android.content.Context;

import com.lantafen.android.util.ErrorLog;
import com.briroria.tears.R;

public class Message
{
    private static Message message;

    /**
     * Creates the instance on the first call, checking again inside the class lock before creating
     * it.
     */
    public static Message instance()
    {
        if (message == null)
        {
            synchronized (Message.class)
            {
                if (message == null)
                {
                    message = new Message();
                }
            }
        }

        return message;
    }

    private Context context;
    
    /**
     * initContext must run first; with no context set, these calls throw NullPointerException.
     */
    public String getString(int id)
    {
        return context.getString(id);
    }

    public String getString(int id, Object ... args)
    {
        // The args fill the resource's format placeholders.
        return context.getString(id, args);
    }
    
    public void initContext(Context context)
    {
        this.context = context;
    }
    
    /**
     * Finds the R.string field with this exact name by reflection. Any failure, including an
     * unknown name or a missing context, is logged and returns null.
     */
    public String lookupMessage(String strResId)
    {
        String retString = null;

        try
        {
            // resolve the string resource id by its field name in R.string
            int resId = R.string.class.getDeclaredField(strResId).getInt(null);
            retString = context.getString(resId);
        }
        catch (Exception e)
        {
            ErrorLog.log(e);
        }

        return retString;
    }  
}
