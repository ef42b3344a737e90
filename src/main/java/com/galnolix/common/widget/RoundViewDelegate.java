/*
 * Stores the background values of a rounded view. Every setter saves its value and calls
 * setBgSelector, which builds a fresh GradientDrawable from all four values, so changing one value
 * keeps the others.
 */
package com.galnolix.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/** 圆角视图的背景：底色、圆角、描边，任一改变即重绘背景 */
public class RoundViewDelegate {
    private final View view;
    /**
     * All values start at 0: a fully transparent color, square corners and a zero stroke width.
     */
    private int backgroundColor;
    private int cornerRadius;
    private int strokeColor;
    private float strokeWidth;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
    }

    public void setBgSelector() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadius(cornerRadius);
        // The stroke width is rounded to whole pixels: 1.5 becomes 2 and 0.4 becomes 0.
        bg.setStroke(Math.round(strokeWidth), strokeColor);
        view.setBackground(bg);
    }

    /** 无布局属性要求半高圆角或正方形 */
    public boolean isRadiusHalfHeight() {
        return false;
    }

    public boolean isWidthHeightEqual() {
        return false;
    }

    /**
     * The getters return the stored values; they do not read the current background.
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }
}
