/*
 * Holds process-wide settings and sizes the Layout2 values to the device. initEnvironment derives
 * every Layout2 size from one scale, based on the shorter screen side, then loads bitmaps and
 * opens the settings file. The Android id and the settings PropertyFile are cached in static
 * fields after their first successful lookup.
 */
package com.briroria.tears.app;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.lantafen.android.util.ErrorLog;
import com.lantafen.tool.Checks;
import com.lantafen.tool.PropertyFile;
import com.briroria.tears.engine.Message;
import com.briroria.tears.engine.render.DrawUtil;
import com.briroria.tears.engine.settings.Layout2;

import java.io.File;

public class AppEnvironment {
    public static String charset = "UTF-8";
    /**
     * ARGB black with alpha 0xaa, so the overlay is partly transparent.
     */
    public static int overlayBackgroundColor = 0xaa000000;
    public static boolean tapToWalkEnabled = true;
    public static boolean logEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;
    
    public static boolean isDebugBuild(){
        return "D".equals("R");
    }
    
    public static boolean isFullVersion(Context context){
        return "com.briroria.tearsfull".equals( context.getPackageName() );
    }
    
    private static String deviceIdCache;
    
    public static String getAndroidId(Context context) {
        // A blank cache is fetched again. An id that the platform reports as blank becomes the
        // fixed string "empty".
        if( Checks.isBlank(deviceIdCache) ){
            deviceIdCache = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
            if( Checks.isBlank(deviceIdCache) ){
                deviceIdCache = "empty";
            }
        }
        return deviceIdCache;
    }
    
    public static void initEnvironment(Context context){
        ErrorLog.debugMode = isDebugBuild();
        
        Message.instance().initContext(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The shorter side divided by 350. A 1080×1920 screen gives 1080 / 350 ≈ 3.086. The
        // Layout2.scale(...) calls below come after this assignment so that they use it.
        Layout2.scale = (float)Math.min(dm.widthPixels, dm.heightPixels) / 350;
        Layout2.ringRadius = Layout2.scale(1);
        Layout2.tileSize  = Layout2.scale(40);
        // keep the tile size a multiple of 4
        if( Layout2.tileSize % 4 != 0 )
            Layout2.tileSize -= Layout2.tileSize % 4;
        // These are derived from the rounded tile size, so they must stay after the rounding. A
        // tile size of 120 gives halfTileSize 60 and cornerRadius 24.
        Layout2.halfTileSize = Layout2.tileSize / 2;
        Layout2.cornerRadius = Layout2.tileSize / 5;
        // A tile width less four ring radii, two on each side.
        Layout2.buttonWidth  = Layout2.tileSize - Layout2.ringRadius*2*2;
        Layout2.dialogPadding = Layout2.scale(10);
        Layout2.margin = Layout2.scale(10);
        Layout2.headerHeight = Layout2.scale(100);
        Layout2.iconSize = Layout2.scale(50);
        Layout2.bodyTextSize = Layout2.scale(10);
        Layout2.titleTextSize = Layout2.scale(8);
        
        DrawUtil.loadBitmaps(context);
        initSettings(context);
        
        ErrorLog.log("## App Environment inited : " + getFilesDirectory(context));
    }

	public static File getFilesDirectory(Context context){
		File root = context.getFilesDir();
		return root;
	}
    
	private static PropertyFile settingsStore;
	public static PropertyFile getSettings(Context context){
		// Opened once. On failure it logs and leaves settingsStore null, so the next call tries
		// again and callers must handle a null result.
		if( settingsStore == null ){
			String path = getFilesDirectory(context) + "/tears.settings";
			try {
				settingsStore = new PropertyFile(path, true);
			} catch (Exception e) {
				ErrorLog.log(e);
			}
		}
		return settingsStore;
	}
    
    public static void initSettings(Context context){
        PropertyFile config = AppEnvironment.getSettings(context);
        if( config == null )
            /* do nothing */ ;
        else{
            
        }
    }
}
