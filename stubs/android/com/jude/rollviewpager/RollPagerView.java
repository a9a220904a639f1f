/*
 * Stand-in for the com.jude.rollviewpager library (not served by any registry),
 * only the members this app calls.
 */
package com.jude.rollviewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * 自动循环轮播：ViewPager + 底部居中的圆点指示器
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private ColorPointHintView hintView;
    private LoopPagerAdapter adapter;
    private int playDelay = 3000;
    private int animationDuration = 500;
    private ValueAnimator animator;
    private int lastDrag;

    //定时翻页
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (getRealCount() > 1) {
                turnNext();
                postDelayed(this, playDelay);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = getRealCount();
                if (hintView != null && real > 0) {
                    hintView.setCurrent(position % real);
                }
            }
        });
    }

    /** 翻页间隔（毫秒） */
    public void setPlayDelay(int ms) {
        playDelay = ms;
        startPlay();
    }

    /** 翻页动画时长（毫秒） */
    public void setAnimationDurtion(int ms) {
        animationDuration = ms;
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        //从中间开始，第一页为真实的第 0 页
        viewPager.setCurrentItem(startPosition(), false);
        updateHint();
        startPlay();
    }

    public void setHintView(ColorPointHintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = hint;
        if (hint != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            addView(hint, lp);
            updateHint();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    private int startPosition() {
        int real = getRealCount();
        if (real <= 1) {
            return 0;
        }
        int middle = adapter.getCount() / 2;
        return middle - middle % real;
    }

    private void updateHint() {
        if (hintView == null) {
            return;
        }
        int real = getRealCount();
        hintView.initView(real);
        if (real > 0) {
            hintView.setCurrent(viewPager.getCurrentItem() % real);
        }
    }

    private void startPlay() {
        removeCallbacks(playTask);
        if (isAttachedToWindow() && getRealCount() > 1 && playDelay > 0) {
            postDelayed(playTask, playDelay);
        }
    }

    private void stopPlay() {
        removeCallbacks(playTask);
    }

    //用假拖动翻到下一页，动画时长为 animationDuration
    private void turnNext() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        int width = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        if (width <= 0 || animationDuration <= 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
            return;
        }
        if (!viewPager.beginFakeDrag()) {
            return; //用户正在拖动
        }
        lastDrag = 0;
        //拖满一页，endFakeDrag 时正好停在下一页，无需再滑动
        animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (viewPager.isFakeDragging()) {
                    viewPager.fakeDragBy(-(value - lastDrag));
                }
                lastDrag = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //手指按下时暂停轮播，抬起后继续
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
