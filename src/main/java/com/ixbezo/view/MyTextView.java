/*
 * TextView that draws its own text one character at a time. It wraps to a new row when the next
 * character won't fit in a width worked out from the screen width minus padding and margin
 * attributes, then sets its height from the number of rows drawn. init reads those attributes once
 * at inflation, and onDraw reuses the resulting paint and width on every draw. The two XML
 * constructors cast their Context to Activity, and the one-argument constructor skips init.
 */
package com.ixbezo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.TextView;

public class MyTextView extends TextView {

    private final String namespace = "http://www.angellecho.com/";
    private Paint paint1 = new Paint();
    private String text;
    private float textSize;
    private int textColor;
    private float paddingLeft, paddingRight, marginLeft, marginRight;
    private float textShowWidth;

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init((Activity) context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((Activity) context, attrs);
    }

    public MyTextView(Context context) {
        super(context);
    }

    /**
     * 初始化自定义属性
     */
    private void init(Activity context, AttributeSet attrs) {
        text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        // These are read as integers from the custom namespace. When unset, the size is 15, the
        // colour is white, and the paddings and margins are 0.
        textSize = attrs.getAttributeIntValue(namespace, "textSize", 15);
        textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.WHITE);
        paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
        paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
        marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
        marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
        paint1.setTextSize(textSize);
        paint1.setColor(textColor);
        paint1.setAntiAlias(true);
        Display display = context.getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        // For example, a 1080-pixel-wide display with paddings of 20 and 20 and margins of 10 and
        // 10 leaves 1020 pixels per row.
        textShowWidth = displayWidth - paddingLeft - paddingRight - marginLeft - marginRight;


    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = 0;
        text = getText().toString();
        if (text != null) {
            char[] textCharArray = text.toCharArray();
            float textWidth = 0;
            for (int i = 0; i < textCharArray.length; i++) {
                float w1 = paint1.measureText(textCharArray, i, 1);
                if (textCharArray[i] == '\n') {
                    row++;
                    textWidth = 0;
                } else {
                    // Wrap before any character wider than the space left. With 1020 available and
                    // 1010 used, a 15-pixel character moves to a new row.
                    if ((textShowWidth - textWidth) < w1) {
                        row++;
                        textWidth = 0;
                    }
                    // The baseline of row n sits at textSize*(n+1), so the first row's baseline is
                    // one text size below the top.
                    canvas.drawText(textCharArray, i, 1, paddingLeft + textWidth, textSize * (row + 1), paint1);
                    textWidth += w1;
                }
            }
            // Height is the row count times the text size plus 5. For example, 3 rows at size 15
            // give 50.
            setHeight(((row + 1) * (int) textSize) + 5);
        }
    }
}
