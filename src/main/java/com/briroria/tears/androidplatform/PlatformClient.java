/*
 * Lazily created singleton that prepares the app's online features and shows the monster list.
 * startup() does its work at most once per instance. It installs the server certificate, loads the
 * cosine and sine tables from assets and registers the device, and if a step throws it shows the
 * error and ends the process when the dialog is dismissed. registerDevice keeps a generated device
 * id and a server-issued client id in an encrypted property file in the app's files directory.
 * Both public flows pass work through UiHelper.showProcessingDialog: the first Runnable fills Box
 * holders and the second reads them.
 */
package com.briroria.tears.androidplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lantafen.android.ui.MessageBox;
import com.lantafen.android.util.ErrorLog;
import com.lantafen.callback.Acceptor;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.Checks;
import com.lantafen.tool.Closer;
import com.lantafen.tool.PropertyFile;
import com.lantafen.menu.Box;
import com.briroria.tears.GameSaveManager;
import com.briroria.tears.R;
import com.briroria.tears.androidplatform.ui.OverlayHost;
import com.briroria.tears.androidplatform.ui.UiHelper;
import com.briroria.tears.androidplatform.ui.WebDialogFragment;
import com.briroria.tears.androidplatform.ui.view.BrowserView;
import com.briroria.tears.app.AppEnvironment;
import com.briroria.tears.engine.GameSession;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PlatformClient {

    /**
     * Serves both as the once-only flag and as the lock that guards it.
     */
    private Box<Boolean> initStarted = new Box<Boolean>(false);
    private ApiConnector apiConnector = new ApiConnector();
    
    private PlatformClient(){
        
    }
    
    /**
     * Created on the first getInstance call. The second null check inside the class lock keeps two
     * racing first calls from each constructing one.
     */
    private static PlatformClient instance;
    public static PlatformClient getInstance() {
        if( instance == null ){
            synchronized (PlatformClient.class) {
                if( instance == null ){
                    instance = new PlatformClient();
                }
            }
            
        }
        return instance;
    }
    
    private void loadTrigTables(Context context) {
        ObjectInputStream ois;
        
        // Each table loads only if GeoMath lacks it. A failure is logged and leaves that table
        // unset without stopping startup.
        if( !GeoMath.hasCosTable() ){
            ois = null;
            try {
                ois = new ObjectInputStream(context.getAssets().open("cos.out"));
                // The asset must hold a serialized double[]. Any other object fails the cast, and
                // that failure is logged.
                GeoMath.setCosTable( (double[])ois.readObject() );
            } catch (Throwable t) {
                ErrorLog.log(t);
            } finally {
                Closer.closeObject(ois);
            }
        }
        
        if( !GeoMath.hasSinTable() ){
            ois = null;
            try {
                ois = new ObjectInputStream(context.getAssets().open("sin.out"));
                GeoMath.setSinTable( (double[])ois.readObject() );
            } catch (Throwable t) {
                ErrorLog.log(t);
            } finally {
                Closer.closeObject(ois);
            }
        }
    }

    private String deviceId;
    private String clientId;
    private byte[] digestKey;
    
    private void registerDevice(Context context) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        
        
        // The key is the MD5 digest of the Android id followed by "c", so it is 16 bytes and the
        // same device derives the same key on every launch.
        digestKey = MessageDigest.getInstance("MD5").digest(String.valueOf(AppEnvironment.getAndroidId(context)+"c").getBytes(AppEnvironment.charset));
        File cf = new File( AppEnvironment.getFilesDirectory(context), "tears.client" );
        PropertyFile propFile = new PropertyFile( cf.getAbsolutePath(), true, digestKey );
        this.deviceId = propFile.getString("device_id");
        // Generated once and saved immediately, so the device id stays the same on later launches
        // while the file is kept.
        if( this.deviceId == null ){
            this.deviceId = UUID.randomUUID().toString();
            propFile.setValue("device_id", this.deviceId);
            propFile.saveEncrypted(AppEnvironment.charset, digestKey);
        }
        
        this.clientId = propFile.getString("client_id");
        // A stored client id is kept only if it is exactly 36 characters long, the length of a
        // hyphenated UUID string. Anything else triggers a new registration.
        if( this.clientId == null || this.clientId.length() != 36 ){
            try {
                this.clientId = apiConnector.registerClient(context, this.deviceId);
                propFile.setValue("client_id", this.clientId);
                propFile.saveEncrypted(AppEnvironment.charset, digestKey);
            } catch (Exception e) {
                ErrorLog.log(e);
            }
        }
    }
    
    public void showMonsterList(final Activity activity, final GameSession session){
        // Final boxes let the anonymous Runnables hand results from the fetch step to the display
        // step.
        final Box<Object> breaks = new Box<>();
        final Box<String> list = new Box<>();
        
        UiHelper.showProcessingDialog(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    breaks.value = GameSaveManager.getInstance().getEnemyBreakCounts(activity, session);
                    list.value = apiConnector.getMonsterList();
                } catch (Exception e) {
                    ErrorLog.log(e);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Only the list decides failure. Null break counts still reach the page, as the
                // JSON text null.
                if( list.value == null ){
                    MessageBox.show(activity, activity.getString(R.string.서버와통신하는중에오류가발생했습니다));
                }
                else {
                    Acceptor<WebView> webInit = new Acceptor<WebView>() {
                        @Override
                        public void accept(WebView wv) {
                            // Page script sees this object as atClient. Only methods marked
                            // @JavascriptInterface can be called from it.
                            wv.addJavascriptInterface(new Object(){
                                @JavascriptInterface
                                public String getLanguage(){
                                    String lang = "en";
                                    try {
                                        // Only Korean and Japanese pass through. Any other
                                        // language, or an error, gives "en".
                                        lang = Locale.getDefault().getLanguage();
                                        if( Checks.containsStringQuietly(lang, new String[]{ "ko", "ja" }) == false )
                                            lang = "en";
                                    } catch (Throwable t) {
                                        ErrorLog.log(t);
                                        lang = "en";
                                    }
                                    
                                    return lang;
                                }
                            }, "atClient");
                            wv.addJavascriptInterface(new Object(){
                                @JavascriptInterface
                                public String getBreaks(){
                                    // Break counts are turned into JSON on each call, while the
                                    // list is handed over as the raw server string.
                                    return new Gson().toJson(breaks.value);
                                }
                                @JavascriptInterface
                                public String getList(){
                                    return list.value;
                                }
                            }, "atClientData");
                            wv.loadUrl("file:///android_asset/html/monsterList.html");
                        }
                    };
                    
                    // An OverlayHost shows the page as an overlay whose close action hides it. Any
                    // other activity gets a dialog fragment that runs the same WebView setup.
                    if( activity instanceof OverlayHost){
                        BrowserView bv = new BrowserView(activity, new Runnable() {
                            @Override
                            public void run() {
                                ((OverlayHost)activity).hideOverlay();
                            }
                        });
                        webInit.accept(bv.getWebView());
                        ((OverlayHost)activity).uiSetOverlay(bv);
                    }
                    else {
                        WebDialogFragment wdf = new WebDialogFragment(webInit);
                        wdf.show( activity.getFragmentManager(), wdf.getClass().getName());
                    }
                }
            }
        });
    }
    
    public void startup(final Context context){
        // The flag is set before any work, so later calls return at once even if the first startup
        // failed.
        synchronized (initStarted) {
            if( initStarted.value )
                return;
            this.initStarted.value = true;
        }
        
        final Box<Throwable> error = new Box<Throwable>(null);
        UiHelper.showProcessingDialog(context, new Runnable() {
            public void run() {
                try {
                    // Runs first so that the registration request in registerDevice uses the
                    // installed trust settings.
                    apiConnector.trustServerCertificate();
                    
                    loadTrigTables(context);
                    registerDevice(context);
                } catch (Throwable e) {
                    error.value = e;
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Any startup error is fatal: the dialog cannot be cancelled, and its only button
                // ends the process.
                if( error.value != null ){
                    ErrorLog.log(error.value);
                    new AlertDialog.Builder(context)
                    .setMessage(error.value.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    }).show();
                }
            }
        });        
    }
}
