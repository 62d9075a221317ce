/*
 * Robolectric tests for MainActivity, the Cordova host activity. Each test starts it through
 * launch, which drives the lifecycle to resumed and drains the main looper, then checks the
 * SystemWebView, the splash image and the window flags. Page loads and errors are replayed by
 * calling the web view's own WebViewClient directly. The controller field and the static
 * MainActivity.hasSplashPlugin are state shared across tests, and tearDown clears both.
 */
package com.app.aviationnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The asset page the activity is expected to load first; the replayed client callbacks report
     * this same URL.
     */
    private static final String LAUNCH_URL = "file:///android_asset/www/index.html";

    /**
     * Set by launch and destroyed by tearDown, so every test must call launch before tearDown
     * runs.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch(Intent intent) {
        // setup drives the activity through create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the tasks that startup posted to the main looper, so the asserts see their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // The flag is static and outlives the activity, so it is reset to keep one test's splash
        // state out of the next.
        MainActivity.hasSplashPlugin = false;
    }

    private static SystemWebView webView(MainActivity activity) {
        return activity.findViewById(100);
    }

    /** Plays a page load the way the web view reports it to Cordova's client. */
    private static void finishPage(MainActivity activity) {
        // The client is the one Cordova installed on the web view, so these calls run Cordova's
        // page handling as a real load would.
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // Started comes before finished, the order in which a real load reports them.
        client.onPageStarted(webView(activity), LAUNCH_URL, null);
        client.onPageFinished(webView(activity), LAUNCH_URL);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean fullscreen(MainActivity activity) {
        // True only while the FLAG_FULLSCREEN bit is set among the window's flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void launchLoadsStartPageUnderSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent first also checks that the manifest's launcher entry
        // points at MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = launch(launcher);

        assertEquals(LAUNCH_URL, shadowOf(webView(activity)).getLastLoadedUrl());
        // The splash shows the drawable built from R.drawable.screen.
        assertEquals(R.drawable.screen, shadowOf(activity.getSplashImageView().getDrawable()).getCreatedFromResId());
        // A non-null parent means the splash is still attached to the view tree.
        assertNotNull(activity.getSplashImageView().getParent());
        assertTrue(fullscreen(activity));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void startInBackgroundMovesTaskBack() {
        // With this extra set to true, startup must move the whole task to the back instead of
        // showing it.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("cdvStartInBackground", true);
        assertTrue(shadowOf(launch(intent)).isTaskMovedToBack());
    }

    @Test
    public void pageFinishedRemovesSplashAndAppliesFullscreenPreference() {
        MainActivity activity = launch(null);
        // Cleared after launch so a finished page removes the splash itself, rather than leaving
        // that to the countdown.
        MainActivity.hasSplashPlugin = false;

        finishPage(activity);
        assertNull(activity.getSplashImageView().getParent());
        // With no Fullscreen preference set, finishing the page clears the fullscreen flag.
        assertFalse(fullscreen(activity));

        // With the preference on and the flag set again, the second finish must leave the flag in
        // place.
        webView(activity).getCordovaWebView().getPreferences().set("Fullscreen", true);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        finishPage(activity);
        assertTrue(fullscreen(activity));
    }

    @Test
    public void loadErrorRemovesSplashAndShowsCordovaError() {
        MainActivity activity = launch(null);
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();

        client.onPageStarted(webView(activity), LAUNCH_URL, null);
        // ERROR_FILE_NOT_FOUND arrives after the start callback, as a failed load of the start
        // page would report it.
        client.onReceivedError(webView(activity), WebViewClient.ERROR_FILE_NOT_FOUND, "not found", LAUNCH_URL);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSplashImageView().getParent());
        // An error hides the web view and brings up Cordova's error dialog, the latest dialog
        // shown.
        assertEquals(View.GONE, webView(activity).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fitScreenSetsWebSettings() throws InterruptedException {
        MainActivity activity = launch(null);
        WebSettings settings = webView(activity).getSettings();
        // Set away from 100 so the test can see fitScreen reset it.
        settings.setTextZoom(150);

        activity.fitScreen();
        // fitScreen's change arrives later, so the loop sleeps and drains the looper up to 100
        // times, about one second, until the zoom reads 100.
        for (int i = 0; i < 100 && settings.getTextZoom() != 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(100, settings.getTextZoom());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, settings.getLayoutAlgorithm());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        assertTrue(settings.getDomStorageEnabled());
    }

    @Test
    public void navigationBarShortensWindowOrIsHidden() {
        MainActivity activity = launch(null);
        // The display's full height, navigation bar included.
        int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        assertTrue(activity.checkDeviceHasNavigationBar(activity));
        // On start the window is shortened by the navigation bar: display height minus bar height.
        assertEquals(displayHeight - activity.getNavigationBarHeight(activity),
                activity.getWindow().getAttributes().height);

        activity.hideBottomUIMenu();
        // Exactly these two flags, hide-navigation and immersive-sticky, and no others are set.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
