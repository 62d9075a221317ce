/*
 * Adds the countdown view on top of the host activity when it starts; when the countdown ends, it
 * removes both the host's splash image and the countdown view. A static flag makes onStart add the
 * overlay only once per activity lifetime, and onDestroy clears the flag so a later activity gets
 * a fresh overlay. The host activity is cast to MainActivity, which must supply getSplashImageView
 * and the hasSplashPlugin flag set here.
 */
package com.garverio.splashView;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.aviationnow.MainActivity;

import org.apache.cordova.CordovaPlugin;

public class KXSplashPlugin extends CordovaPlugin {

    private CountDownView countDownView;
    /**
     * Static, so the flag is shared by every instance of this plugin in the process.
     */
    private static boolean shouldInitSplashView = true;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(shouldInitSplashView) {
            initSplashView();
            shouldInitSplashView = false;
        }
    }

    @Override
    public void onDestroy() {
        shouldInitSplashView = true;
    }

    public void initSplashView() {
        final Activity cordovaActivity =  this.cordova.getActivity();
        MainActivity.hasSplashPlugin = true;
        // The single-argument constructor starts the three-second timer right away.
        this.countDownView = new CountDownView(cordovaActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 20;
        // Places the view's left edge 100 pixels in from the display's right edge and 20 pixels
        // below the top.
        params.leftMargin = cordovaActivity.getWindowManager().getDefaultDisplay().getWidth() - 100;
        this.countDownView.setLayoutParams(params);
        cordovaActivity.addContentView(countDownView, params);
        countDownView.setViewCountDownFinishListener(new CountDownView.ViewCountDownFinishListener() {
            @Override
            public void countDownFinish() {
                // Each removal first checks the view's parent, so a null splash image or a view
                // that is already detached is skipped.
                if(((MainActivity)cordovaActivity).getSplashImageView()!=null && ((MainActivity)cordovaActivity).getSplashImageView().getParent()!=null) {
                    ((ViewGroup)((MainActivity)cordovaActivity).getSplashImageView().getParent()).removeView(((MainActivity)cordovaActivity).getSplashImageView());
                }
                if(countDownView != null && countDownView.getParent() != null) {
                    ((ViewGroup)countDownView.getParent()).removeView(countDownView);
                }
            }
        });
    }

    @Override
    public Object onMessage(String id, Object data) {
        if("onPageFinished".equalsIgnoreCase(id)) {
        }
        return super.onMessage(id, data);
    }

}
