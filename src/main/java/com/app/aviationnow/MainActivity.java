/*
 * Runs a Cordova web app inside an activity and lays a static splash image over the web view until
 * the first page finishes loading or a load error is reported. onCreate loads the launch URL, adds
 * the splash image on top of it, and then tunes the web view's settings through fitScreen on the
 * UI thread. When the page finishes, onMessage removes the splash unless hasSplashPlugin is true,
 * then drops the full-screen flag unless the "Fullscreen" preference is "true". The navigation-bar
 * helpers either shrink the window by the bar's height or hide the bar.
 */
package com.app.aviationnow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity { 
  
    // for the splashscreen
    private ImageView splashImageView;
   
    
    /**
     * When true, the page-finished handler leaves the splash image in place, but onReceivedError
     * still removes it.
     */
    public static boolean hasSplashPlugin = false;
   
    
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
    
    
	super.onCreate(savedInstanceState);
	getWindow().getDecorView().setBackground(null);
	// The window starts without a title and full-screen only on API 28 and later, and
	// setFullScreen may clear that flag once the page has loaded.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

		Bundle extras = getIntent().getExtras();
		// An intent extra cdvStartInBackground set to true sends the task behind other tasks, and
		// the setup below still runs.
		if (extras != null && extras .getBoolean("cdvStartInBackground", false)) {
		    moveTaskToBack(true);
		}
		splashImageView = new ImageView(this);
		splashImageView.setImageResource(R.drawable.screen);
		splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
		 LinearLayout.LayoutParams.MATCH_PARENT,
		 LinearLayout.LayoutParams.MATCH_PARENT);
		splashImageView.setLayoutParams(layoutParam);
		// The URL is loaded before the splash is added, so addContentView puts the stretched,
		// parent-filling image on top of the web view.
		loadUrl(launchUrl);
		addContentView(splashImageView, layoutParam);
		
		fitScreen();
		
    }
    
    @Override
    public Object onMessage(String id, Object data) { 
            if ("onPageFinished".equalsIgnoreCase(id)) { 
                    // The parent check makes removal a no-op if the splash is already gone, for
                    // example after onReceivedError has removed it.
                    if (splashImageView != null && splashImageView.getParent() != null && !MainActivity.hasSplashPlugin) {
                			((ViewGroup) splashImageView.getParent()).removeView(splashImageView); 
                            
                    }
                    setFullScreen();
            }
       
            return super.onMessage(id, data); 
    } 
    
    public void setFullScreen(){ runOnUiThread(new Runnable() { 
            @Override 
            public void run() { 
                    // Any value other than exactly "true", including the default "false" when the
                    // preference is absent, clears full-screen and forces non-full-screen mode.
                    if(!appView.getPreferences().getString("Fullscreen", "false").equals("true")) 
                           {
                                   getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                   getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                           } 
            } 
    });} 
    
    public ImageView getSplashImageView() {
	    return splashImageView;
	}


    // Removes the splash image when loading fails
    @Override 
    public void onReceivedError(int errorCode, String description, String failingUrl) {

            if (splashImageView != null && splashImageView.getParent() != null ) {
                ((ViewGroup) splashImageView.getParent()).removeView(splashImageView);
          } 
            super.onReceivedError(errorCode, description, failingUrl);

    } 
    
    
    /**
     * get rid of the navigation bar
     */
    protected void hideBottomUIMenu() { 

	    // On API 12 to 18 the bar is hidden only until the next touch, and from API 19
	    // IMMERSIVE_STICKY lets it reappear briefly on a swipe and then hide again.
	    if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api 
		View v = this.getWindow().getDecorView(); 
		v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); 
	    } else if (Build.VERSION.SDK_INT >= 19) { 
		//for new api versions. 
		View decorView = getWindow().getDecorView(); 
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; 
		decorView.setSystemUiVisibility(uiOptions); 
	    } 
	    
    } 
    
    /**
     * check is navigation bar available. If available, set screen height minus 
	navigation bar height to the activity
     */
    public boolean checkDeviceHasNavigationBar(Context context) {

	boolean haveNavigationBar = false; 
	// A device with no hardware back key is taken to have an on-screen bar, and the window height
	// becomes display height minus bar height, for example 1920 − 144 = 1776 px. The context must
	// be an Activity or the cast fails.
	if (!KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) { 
	    int navigationBarHeight = getNavigationBarHeight((Activity)context); 
	    Display display = getWindowManager().getDefaultDisplay();
	    WindowManager.LayoutParams params = getWindow().getAttributes();
	    params.height = display.getHeight() - navigationBarHeight;
	    params.width = display.getWidth();
	    getWindow().setAttributes(params);
	    
	    
	    haveNavigationBar = true; 
	 } else { 
	    hideBottomUIMenu(); 
	    haveNavigationBar = false; 
	 }
	 
	 return haveNavigationBar; 
    } 
    
    /**
     * getting the navigation bar height
     * @param context - the activity
     * @return int - navigation bar height
     */
    public int getNavigationBarHeight(Activity context) {
	Resources resources = context.getResources();
	// getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize(0) then
	// throws Resources.NotFoundException.
	int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
	return resources.getDimensionPixelSize(resourceId);
    }
    
    public void fitScreen(){
    	// The thread does no work of its own and only posts the settings change to the UI thread.
    	new Thread() {
    		@Override
    		public void run() {
    			cordovaInterface.getActivity().runOnUiThread(new Runnable() {
    				public void run() {
    		    		// The engine's view must be an android WebView or the cast fails. A wide
    		    		// viewport with overview mode zooms out to fit the page width, text zoom
    		    		// 100 fixes text at its normal size, and DOM storage turns on
    		    		// localStorage.
    		    		WebSettings webSettings = ((WebView)appView.getEngine().getView()).getSettings();                
    		    		webSettings.setUseWideViewPort(true);
    		    		webSettings.setLoadWithOverviewMode(true);
    		    		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    		    		webSettings.setTextZoom(100);
    		    		webSettings.setDomStorageEnabled(true); //html5
    				}
    			});
    		}
    	}.start();
        
    }
    
}
