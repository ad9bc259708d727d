/*
 * Animates text between two decimal numbers. setNumberRange stores them and posts startAnimation,
 * which cancels any running animation and drives a ValueAnimator whose fraction interpolates the
 * values with BigDecimal. showNumber raises a flag around its own setText calls, so the override
 * can tell them apart from outside text.
 */
package com.kc.wifi.superflash.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字从 start 变到 end 的动画文字（小数位数取两个数中较多的），可加后缀；结束时回调 OnEndListener。
 * 动画在下一帧开始，所以之后设的时长、后缀也生效；动画中外部 setText 会停止动画，显示外部的文字。
 */
public class NumberAnimTextView extends AppCompatTextView {
    private String numberStart = "0";
    private String numberEnd = "0";
    private long duration = 2000;
    private String postfixString = "";
    private OnEndListener onEndListener;
    private ValueAnimator animator;
    private boolean showingNumber;
    private final Runnable startAnimation = this::startAnimation;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberRange(String start, String end) {
        numberStart = start;
        numberEnd = end;
        // Dropping an already-posted start means several calls before the next frame start only
        // one animation, using the latest range.
        removeCallbacks(startAnimation);
        post(startAnimation);
    }

    public void setRange(String start, String end) {
        setNumberRange(start, end);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString == null ? "" : postfixString;
    }

    public void setOnEndLisenter(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    private void startAnimation() {
        stopAnimation();
        // A start or end that isn't a decimal number makes the BigDecimal constructor throw here,
        // inside the posted runnable.
        final BigDecimal from = new BigDecimal(numberStart);
        final BigDecimal to = new BigDecimal(numberEnd);
        // The wider scale sets the decimals: 0 to 12.5 shows one decimal, so halfway 6.25 rounds
        // HALF_UP to 6.3.
        final int scale = Math.max(from.scale(), to.scale());
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.addUpdateListener(a -> showNumber(
                from.add(to.subtract(from).multiply(BigDecimal.valueOf(a.getAnimatedFraction()))), scale));
        anim.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd, so this flag keeps a cancelled run
            // from showing the final number or calling the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                showNumber(to, scale);
                if (onEndListener != null) {
                    onEndListener.onEndListener();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void showNumber(BigDecimal number, int scale) {
        showingNumber = true;
        // Rounding to the shared scale keeps the number of decimals fixed while the value changes,
        // and the suffix is appended after.
        setText(number.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfixString);
        showingNumber = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor can call setText before this class's field initializers run, so
        // startAnimation may still be null here.
        if (!showingNumber && startAnimation != null) {
            removeCallbacks(startAnimation);
            stopAnimation();
        }
        super.setText(text, type);
    }

    public interface OnEndListener {
        void onEndListener();
    }
}
