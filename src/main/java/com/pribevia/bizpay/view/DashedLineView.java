/*
 * Draws a single dashed line in a fixed gray across this view, either down its left edge or along
 * its top edge, depending on the orientation field. The paint, path and dash effect are built once
 * in initPaint, which runs from the three-argument constructor that the other constructors chain
 * into. onDraw then extends the path to the current width or height and strokes it.
 */
package com.pribevia.bizpay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.util.ScreenUtils;

public class DashedLineView extends View {
    /**
     * 画笔
     */
    private Paint paint = null;
    /**
     * 路径
     */
    private Path path = null;
    /**
     * 路径效果
     */
    private PathEffect pathEffect;
    /**
     * 线的方向
     */
    private int orientation;
    /**
     * 虚线的长度
     */
    private int dashLength = 5;

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Paint keeps its default stroke width of 0, which Android draws as a one-pixel hairline.
     */
    private void initPaint() {
        orientation = 0;
        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorGrayPrimary));
        paint.setAntiAlias(true);
        dashLength = ScreenUtils.dp2px(getContext(), 4);
        // The interval array alternates on and off lengths, so dashes and gaps are both dashLength
        // pixels long; the final 1 shifts where the pattern starts by one pixel. For example, with
        // dashLength 12 a 120-pixel line gets roughly five dashes and five gaps.
        pathEffect = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 1);
        paint.setPathEffect(pathEffect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.moveTo(0, 0);
        // A vertical line runs down x = 0 for the full height; otherwise it runs along y = 0 for
        // the full width.
        if (orientation == LinearLayout.VERTICAL) {
            path.lineTo(0, getHeight());
        } else {
            path.lineTo(getWidth(), 0);
        }
        canvas.drawPath(path, paint);
    }
}
