/*
 * Stand-in for the com.jude.rollviewpager library (not served by any registry),
 * only the members this app calls.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 圆点指示器：当前页用 focusColor，其余用 normalColor
 */
public class ColorPointHintView extends View {
    private final int focusColor;
    private final int normalColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dot;   //圆点直径
    private final int gap;   //圆点间距
    private int count;
    private int current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        float density = context.getResources().getDisplayMetrics().density;
        dot = Math.round(8 * density);
        gap = Math.round(6 * density);
        int pad = Math.round(8 * density);
        setPadding(pad, pad, pad, pad);
    }

    /** 设置圆点个数 */
    public void initView(int count) {
        this.count = Math.max(0, count);
        if (current >= this.count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    /** 设置当前页（真实位置） */
    public void setCurrent(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = count > 0 ? count * dot + (count - 1) * gap : 0;
        w += getPaddingLeft() + getPaddingRight();
        int h = dot + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        int total = count * dot + (count - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + dot / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x, y, dot / 2f, paint);
            x += dot + gap;
        }
    }
}
