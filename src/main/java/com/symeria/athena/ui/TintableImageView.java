/*
 * Tints its image with a color filter picked from a color state list for the current drawable
 * state, reapplying it whenever the state changes and the list is stateful, such as pressed or
 * selected.
 */
package com.symeria.athena.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.symeria.athena.R;

public class TintableImageView extends AppCompatImageView {
    private ColorStateList tintColors;

    /**
     * No attributes are read here, so no tint applies until setColorFilter(ColorStateList) is
     * called.
     */
    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        tintColors = styledAttributes.getColorStateList(R.styleable.TintableImageView_tintColorState);
        styledAttributes.recycle();
        if (tintColors != null) {
            applyTint();
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (tintColors != null && tintColors.isStateful()) {
            applyTint();
        }
    }

    private void applyTint() {
        // 0 is used when no state in the list matches.
        setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
    }

    /**
     * Replaces the stored list, so later state changes use it too; colors must be non-null.
     */
    public void setColorFilter(ColorStateList colors) {
        tintColors = colors;
        super.setColorFilter(colors.getColorForState(getDrawableState(), 0));
    }
}
