/*
 * Draws a circular countdown: a background ring, a progress arc starting at the top, a filled dot
 * at the arc's head, and the view's own text centered inside. setTimeMillis sets the total
 * duration and derives how many percent each one-second tick adds. start posts tickTask, which on
 * each tick advances progress, lowers the remaining time by 1000 ms, recolors the arc once the
 * warning threshold is passed, reports to the listener and reposts itself. pause and stop change
 * state, so the next tick returns without rescheduling. Ticks run through the view's post queue,
 * so state changes on the main thread.
 */
package com.dorrara.core.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dorrara.core.R;
import com.dorrara.core.util.DateFormatter;
import com.dorrara.core.util.DisplayUtil;

/**
 * @description: 圆形带进度的计时器
 */
@SuppressLint("AppCompatCustomView")
public class StepCircleTimer extends TextView {
    /**
     * 动画状态
     */
    private final int stopState = -1;
    private final int runningState = 0;
    private final int pausedState = 1;

    /**
     * Starts stopped. Only runningState lets tickTask advance, and isRunning checks only that
     * state.
     */
    private int state = stopState;

    /**
     * Reused by every onDraw call. getDrawingRect fills it with the visible bounds, including
     * scroll offsets.
     */
    private final Rect drawingRect;
    //进度条的宽度
    private float progressBarWidth;
    //进度条的颜色
    private int progressBarColor;
    //进度条的宽度，默认为3dp
    private float defaultBarWidth;
    //进度条的颜色，默认为黑色
    private int defaultBarColor = Color.BLACK;
    //进度条背景圆的颜色
    private int progressColor;
    //进度条前端带圆点的半径
    private float progressHeaderRadius;
    //进度条前端带圆点的颜色
    private int progressHeaderColor;
    //默认进度条背景圆的颜色
    private int defaultProgressColor = Color.BLACK;
    //默认进度条前端圆点半径为7dp
    private float defaultHeaderRadius;
    //默认进度条前端圆点颜色
    private int defaultHeaderColor = Color.BLACK;
    //进度条警告色
    private int progressWarningColor;
    //默认进度条警告色
    private int defaultWarningColor = Color.RED;
    // 进度条警告位置
    private float progressWarning;
    // 默认进度条警告位置
    private float defaultWarningProgress = 70;
    //进度条
    private float progress = 0;

    /**
     * Percent added per tick, set by setTimeMillis as 100 divided by the duration in seconds. For
     * example, 60000 ms gives 100 / 60 ≈ 1.667, so 60 ticks reach 100.
     */
    private float progressStep = 1;

    private RectF arcRect;
    private Paint paint;

    /**
     * Counts down by 1000 per tick from timeMillis. setTimeMillis compares it with the old total
     * to decide whether a new duration resets progress.
     */
    private long remainTimeMillis;
    private long timeMillis;

    private boolean showHour;
    private boolean showTextShadow;
    // 是否进入警告色
    private boolean warningShown = false;
    // 进入警告色之前的进度条颜色
    private int barColorBeforeWarning;

    // 刷新进度的Task
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending copy so only one tick is queued; start does the same before
            // posting.
            removeCallbacks(this);
            // When paused or stopped, it returns without reposting, which ends the tick loop until
            // start posts again.
            if (state == stopState || state == pausedState) {
                return;
            }
            progress += progressStep;
            remainTimeMillis -= 1000;

            Log.d("StepCircleTimer", "progressChangeTask --> mProgress = " + progress + ", mRemainTime = " + remainTimeMillis + ", mProgress" + progress);
            // The warningShown guard saves the pre-warning color only once. progressWarning uses
            // the same 0–100 units as progress.
            if (progress >= progressWarning && !warningShown) {
                switchToWarning();
            }
            // On the final tick, progress is clamped to exactly 100 and the remaining time to 0
            // ms, the timer stops, and onFinish runs before the onTick below, which then reports 0
            // and 100. The reposted task then returns at once because state is stopped.
            if (progress >= 100) {
                state = stopState;
                progress = 100;
                remainTimeMillis = 0;
                stop();

                if (listener != null) {
                    listener.onFinish();
                }
            }
            if (listener != null) {
                listener.onTick(remainTimeMillis, progress);
            }
            // 更新进度
            if (getVisibility() == VISIBLE)
                invalidate();
            // 一秒后再执行一次任务
            postDelayed(tickTask, 1000);
        }
    };

    public StepCircleTimer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepCircleTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcRect = new RectF();
        drawingRect = new Rect();
        initAttributes(context, attrs);
    }

    /**
     * Reads the StepCircleTimer styleable. Each attribute falls back to the defaults above, with
     * the dp defaults converted to pixels first, and the TypedArray is recycled after the last
     * read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        defaultBarWidth = DisplayUtil.dpToPx(context, 3);
        defaultHeaderRadius = DisplayUtil.dpToPx(context, 7);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StepCircleTimer);
        progressBarColor = array.getColor(R.styleable.StepCircleTimer_progressBarColor, defaultBarColor);
        showHour = array.getBoolean(R.styleable.StepCircleTimer_progressShowHour, true);
        showTextShadow = array.getBoolean(R.styleable.StepCircleTimer_showTextShadow, true);
        progressColor = array.getColor(R.styleable.StepCircleTimer_progressColor, defaultProgressColor);
        progressBarWidth = array.getDimension(R.styleable.StepCircleTimer_progressBarWith, defaultBarWidth);

        progressHeaderColor = array.getColor(R.styleable.StepCircleTimer_progressHeaderColor, defaultHeaderColor);
        progressHeaderRadius =
                array.getDimension(R.styleable.StepCircleTimer_progressHeaderRadius, defaultHeaderRadius);

        progressWarningColor = array.getColor(R.styleable.StepCircleTimer_progressWarningColor, defaultWarningColor);
        progressWarning = array.getFloat(R.styleable.StepCircleTimer_progressWaring, defaultWarningProgress);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a square whose side is the larger measured dimension; for example, 120×80 becomes
        // 120×120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        width = width > height ? width : height;
        setMeasuredDimension(width, width);
    }

    /**
     * super.onDraw is not called, so the text appears only through the drawText call here. Paint
     * order is ring, then text, then arc, then head dot.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("Timer", "draw");
        getDrawingRect(drawingRect);
        // The radius is half the larger side. Drawing the ring at radius minus
        // progressHeaderRadius keeps the head dot inside the bounds.
        float radius = drawingRect.width() > drawingRect.height() ? drawingRect.width() : drawingRect.height();
        radius = radius / 2;
        // 外层大圆
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressBarWidth);
        paint.setColor(progressColor);
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(), radius - progressHeaderRadius, paint);
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Once set, the shadow layer stays on the shared text paint; nothing here clears it.
        if(showTextShadow){
            textPaint.setShadowLayer(16,0,0,Color.parseColor("#262626"));
        }
        // Shifts the baseline so the ascent-to-descent box is centered on centerY. Ascent is
        // negative, so this lowers the baseline.
        float y = drawingRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getText().toString(), drawingRect.centerX(), y, textPaint);
        // 画圆弧
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressBarWidth);
        paint.setColor(progressBarColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The arc box is inset by the head radius on each side, matching the ring. The arc starts
        // at -90 (12 o'clock) and sweeps clockwise by progress * 3.6 degrees.
        arcRect.set(drawingRect.left + progressHeaderRadius, drawingRect.top + progressHeaderRadius,
                drawingRect.right - progressHeaderRadius, drawingRect.bottom - progressHeaderRadius);
        // 先画圆弧
        canvas.drawArc(arcRect, -90, progress * 360 / 100, false, paint);
        // 画进度尖尖
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressHeaderColor);
        float angle = progress * 360 / 100;
        // Adding 270° puts angle 0 at the top, since screen y grows downward. For example,
        // progress 25 gives angle 90 and a total of 360°, so cos is 1, sin is 0, and the dot sits
        // at the right edge.
        float headerX = drawingRect.centerX() + (radius - progressHeaderRadius) * (float) Math.cos(Math.toRadians(270) + Math.toRadians(angle));
        float headerY = drawingRect.centerY() + (radius - progressHeaderRadius) * (float) Math.sin(Math.toRadians(270) + Math.toRadians(angle));
        // A full 360° sweep with useCenter draws a filled circle of radius progressHeaderRadius.
        canvas.drawArc(headerX - progressHeaderRadius, headerY - progressHeaderRadius, headerX + progressHeaderRadius, headerY + progressHeaderRadius, 0, 360, true, paint);
    }

    /**
     * Progress, remaining time and warning color reset only when the remaining time equals the old
     * total or is 0. Otherwise they are kept and only the step changes. A duration of 0 makes the
     * float step Infinity, so the first tick finishes immediately.
     */
    public void setTimeMillis(long timeMillis) {
        long oldTimeMillis = this.timeMillis;
        this.timeMillis = timeMillis;
        if (remainTimeMillis == oldTimeMillis || remainTimeMillis == 0) {
            remainTimeMillis = timeMillis;
            progress = 0;
            if (warningShown) {
                warningShown = false;
                progressBarColor = barColorBeforeWarning;
            }
        }
        progressStep = 100 / (this.timeMillis / 1000f);
        setText(DateFormatter.formatDuration(timeMillis, showHour));
        invalidate();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public long getRemainTimeMillis() {
        return remainTimeMillis;
    }

    public void setProgressBarColor(int color) {
        progressBarColor = color;
        invalidate();
    }

    /**
     * Saves the current bar color so setTimeMillis can restore it on reset, then switches the arc
     * to the warning color.
     */
    public void switchToWarning() {
        warningShown = true;
        barColorBeforeWarning = progressBarColor;
        progressBarColor = progressWarningColor;
        invalidate();
    }

    private TimerListener listener;

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return state == runningState;
    }

    /**
     * Uses post rather than postDelayed, so the first tick runs right away and advances one step
     * without waiting a second. Removing the callback first keeps repeated calls from queuing two
     * loops.
     */
    public void start() {
        if (state != runningState) {
            state = runningState;
        }
        Log.d("StepCircleTimer", "mTimeMillis = " + timeMillis + ", mRemainTime = " + remainTimeMillis + " , mProgress = " + progress);
        removeCallbacks(tickTask);
        post(tickTask);
    }

    /**
     * Leaves the queued tick in place; that tick returns when it sees pausedState. The centered
     * text is blanked and start does not restore it.
     */
    public void pause() {
        if (state != pausedState) {
            state = pausedState;
        }
        setText("");
        invalidate();
    }

    /**
     * Also called from the final tick. Removing the callback cancels the queued next tick.
     */
    public void stop() {
        if (state != stopState) {
            state = stopState;
        }
        removeCallbacks(tickTask);
    }

    /**
     * onTick receives remaining milliseconds and progress from 0 to 100 after each tick. onFinish
     * fires on the tick where progress reaches 100, just before that tick's onTick.
     */
    public interface TimerListener {
        void onTick(long mRemainTime, float mProgress);

        void onFinish();
    }
}
