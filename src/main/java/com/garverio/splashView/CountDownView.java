/*
 * Draws a three-second countdown as a black ring arc that grows from the top as time passes, with
 * the whole seconds left shown in blue, and tells an optional listener when time runs out. A
 * CountDownTimer ticking every 100 ms stores the remaining milliseconds and their fraction of the
 * total, then calls invalidate so onDraw repaints from those two fields. Only the single-argument
 * constructor starts the timer. onMeasure falls back to 300 by 300 when the parent does not fix
 * the size.
 */
package com.garverio.splashView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class CountDownView extends View {

    private int countDownTime = 3000;
    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 300;

    private Paint paint;
    private int countDownNow = countDownTime;
    private float timeRatio = 100f;

    /**
     * Built while the fields initialize, so the timer captures the 3000 ms declared above.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countDownTime,100) {
        @Override
        public void onTick(long millisUntilFinished) {
            countDownNow = (int) millisUntilFinished;
            // Fraction of time left, falling from 1 toward 0; at 1500 ms left it is 0.5, so onDraw
            // sweeps 180 degrees.
            timeRatio = (float) countDownNow / countDownTime;
            invalidate();
        }

        @Override
        public void onFinish() {
            // The listener may still be null here, so it is called only if one was set.
            countDownTimer.cancel();
            if(viewCountDownFinishListener!= null) {
                viewCountDownFinishListener.countDownFinish();
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewCountDownFinishListener(ViewCountDownFinishListener viewCountDownFinishListener) {
        this.viewCountDownFinishListener = viewCountDownFinishListener;
    }

    private ViewCountDownFinishListener viewCountDownFinishListener = null;

    public interface ViewCountDownFinishListener {
       void countDownFinish();
    }

    public CountDownView(Context context) {
        // Chains to the three-argument constructor, then starts the timer; views built through the
        // other constructors never call init, so their countdown does not run.
        this(context, null);
        init();
    }

    private void init() {
        if(countDownTimer!=null) {
            countDownTimer.start();
        }
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制圆
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        // The sweep is the elapsed share of a full circle, starting at -90 degrees (twelve
        // o'clock), inside the box from 10 to 100 pixels.
        canvas.drawArc(10,10,100,100,-90,360-timeRatio*360,false, paint);
        // Clears the stroke settings so the text below is drawn filled.
        paint.reset();
        //绘制数字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#3399ff"));
        paint.setAntiAlias(true);
        paint.setTextSize(50);
        // Integer division shows whole seconds rounded down, so 2999 ms shows 2.
        canvas.drawText("" + countDownNow/1000,40,70,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 如果宽或者高的测量模式非精确值，就要进行自定义的操作了。
         * 声明方法：private int measureSpecHandler(int measureSpec,int defaultSize)
         * 作用：返回视图的宽或者高的设置值
         */
        setMeasuredDimension(measureSpecHandler(widthMeasureSpec,DEFAULT_WIDTH), measureSpecHandler(heightMeasureSpec,DEFAULT_HEIGHT));

    }

    private int measureSpecHandler(int measureSpec,int defaultSize){
        //最后实际设置的尺寸大小
        int finalSize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED matches no case and keeps the default; wrap_content inside a 200-pixel
        // parent gives min(300, 200) = 200.
        switch (mode){
            case MeasureSpec.EXACTLY:
                /**
                 * 宽或高的测量模式为精确值时。
                 * MeasureSpec.EXACTLY对应于设置为match_parent和精确的尺寸时
                 */
                finalSize = size;
                break;
            case MeasureSpec.AT_MOST:
                /**
                 * 宽或高的测量模式为包裹内容时
                 * MeasureSpec.AT_MOST对应于设置为wrap_content，取默认值与parent的size中较小者
                 */
                finalSize  = Math.min(defaultSize,size);
                break;
        }
        return finalSize;
    }
}
