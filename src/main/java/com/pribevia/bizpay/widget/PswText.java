/*
 * Draws a six-box code entry over an EditText and reports the code once six digits are in. The
 * constructor limits input to six numeric characters, hides the cursor and background, and
 * attaches a watcher; the watcher checks the length after every edit and calls the registered
 * callback at six. onDraw repaints the boxes from the current text, so typing, deleting and
 * clear() all show up through the normal redraw.
 */
package com.pribevia.bizpay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-box SMS code input fed by the soft keyboard. It draws one box per digit with the digit in
 * it, and calls InputCallBack.onInputComplete when the sixth digit is typed.
 */
public class PswText extends EditText {
    /**
     * Sets the input length cap, the number of boxes drawn and the length that triggers the
     * callback, so all three stay in step.
     */
    private static final int LENGTH = 6;

    /**
     * Gray outline paint for the boxes. The paint for the digits is next.
     */
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setInputCallBack is called; the watcher skips the call while it is null.
     */
    private InputCallBack inputCallBack;

    public PswText(Context context) {
        this(context, null);
    }

    public PswText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Number-only input plus a six-character length filter means the text is never longer than
        // the number of boxes.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // Removing the background and hiding the cursor leaves only what onDraw paints.
        setBackground(null);
        setFocusableInTouchMode(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so the callback fires each time the text comes back to
                // six characters, including after a digit is deleted and typed again.
                if (s.length() == LENGTH && inputCallBack != null) {
                    inputCallBack.onInputComplete(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /** Empties the input. */
    public void clear() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the EditText's own text drawing is replaced by this. For
        // a 600 px wide view, each box is 100 px wide and inset 4 px at the sides and 2 px at top
        // and bottom.
        float boxWidth = (float) getWidth() / LENGTH;
        float height = getHeight();
        textPaint.setTextSize(height * 0.5f);
        CharSequence text = getText();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * boxWidth;
            canvas.drawRect(left + 4, 2, left + boxWidth - 4, height - 2, boxPaint);
            if (i < text.length()) {
                // The x value is the box centre, matching the centre text alignment. Subtracting
                // half of ascent plus descent from the middle height centres the glyph vertically.
                canvas.drawText(String.valueOf(text.charAt(i)), left + boxWidth / 2,
                        height / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    /** Told the whole code once the sixth digit is typed. */
    public interface InputCallBack {
        void onInputComplete(String code);
    }
}
