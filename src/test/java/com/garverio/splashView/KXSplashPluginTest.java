/*
 * Robolectric tests for the splash countdown that MainActivity shows on launch. launch starts
 * activities and keeps their controllers for tearDown, which also resets the static
 * hasSplashPlugin flag between tests. The activity tests check the countdown's place, that it
 * removes the splash about three seconds in, and that only one activity at a time gets one. The
 * CountDownView tests draw onto a RecordingCanvas against the looper's clock, and measure the view
 * under different spec modes.
 */
package com.garverio.splashView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.app.aviationnow.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KXSplashPluginTest {

    /**
     * Every launched activity is kept here, because one test launches several and all must be
     * destroyed.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    private MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.destroy();
        }
        MainActivity.hasSplashPlugin = false;
    }

    /**
     * Returns the first CountDownView among the content root's direct children, or null when none
     * was added.
     */
    private static CountDownView countDown(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof CountDownView) {
                return (CountDownView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void countdownKeepsSplashForThreeSecondsThenRemovesBoth() {
        MainActivity activity = launch();
        CountDownView countDown = countDown(activity);
        assertNotNull(countDown);
        // The countdown sits 100 pixels in from the right edge: its left margin is the display
        // width minus 100.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() - 100,
                ((ViewGroup.MarginLayoutParams) countDown.getLayoutParams()).leftMargin);

        // A finished page leaves the splash to the countdown.
        activity.onMessage("onPageFinished", null);
        // At 2900 ms, still under three seconds, both the splash and the countdown are attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(activity.getSplashImageView().getParent());
        assertNotNull(countDown.getParent());

        // 200 ms more makes 3100 ms, past three seconds, and both are removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(activity.getSplashImageView().getParent());
        assertNull(countDown.getParent());
    }

    @Test
    public void countdownIsAddedOnceUntilDestroy() {
        MainActivity first = launch();
        assertNotNull(countDown(first));
        // A second activity launched while the first lives gets no countdown.
        assertNull(countDown(launch()));

        // Destroying the first activity frees the countdown for the next launch.
        controllers.remove(0).destroy();
        assertNotNull(countDown(launch()));
    }

    /** Keeps what onDraw draws: the arc's sweep and the digit. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Only the last drawArc and drawText calls are kept, and nothing is drawn because super is
         * never called.
         */
        float sweepAngle;
        String text;

        @Override
        public void drawArc(float left, float top, float right, float bottom, float startAngle,
                float sweepAngle, boolean useCenter, Paint paint) {
            this.sweepAngle = sweepAngle;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
        }
    }

    @Test
    public void countDownViewArcGrowsAndDigitShowsWholeSecondsLeft() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        RecordingCanvas canvas = new RecordingCanvas();
        // onDraw can be called directly because the test shares CountDownView's package.
        view.onDraw(canvas);
        // With no time passed, the digit shows all 3 seconds.
        assertEquals("3", canvas.text);

        // Moves the main looper's clock 1600 ms forward, the time the second draw is measured at.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        view.onDraw(canvas);
        // If the arc grows evenly to 360 degrees over 3000 ms, 1600 ms gives 192 degrees, inside
        // these bounds.
        assertTrue(canvas.sweepAngle > 180f && canvas.sweepAngle < 216f);
        // 3000 - 1600 = 1400 ms left, which is 1 whole second.
        assertEquals("1", canvas.text);
    }

    @Test
    public void countDownViewMeasuresBySpecMode() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication(), null);

        view.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // An exact width spec is taken as given.
        assertEquals(120, view.getMeasuredWidth());
        // An unspecified height spec gives 300.
        assertEquals(300, view.getMeasuredHeight());

        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        // Under AT_MOST the width takes the full 200, while the height stays 300, below its 500
        // bound.
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
    }
}
