/*
 * Builds a button-like view from an inflated layout holding an icon and a text view, filled from
 * the btnText and btnIcon XML attributes, and forwards its selected state to both children so
 * their own state drawables can follow.
 */
package com.symeria.athena.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeria.athena.R;

public class TextButton extends RelativeLayout {

    private ImageView iconView;
    private TextView textView;

    public TextButton(Context context) {
        this(context, null);
    }

    public TextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_text_button_view, this);

        // The layout must contain views with the framework icon and text1 ids, since both
        // references are used without null checks.
        iconView = (ImageView) findViewById(android.R.id.icon);
        textView = (TextView) findViewById(android.R.id.text1);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextButton, defStyleAttr, 0);
            if (a != null) {

                String buttonText = a.getString(R.styleable.TextButton_btnText);
                // -1 marks an absent icon attribute, leaving the image view as inflated.
                int iconResourceId = a.getResourceId(R.styleable.TextButton_btnIcon, -1);

                // Assign properties to views
                textView.setText(buttonText);
                if (iconResourceId != -1) {
                    iconView.setImageResource(iconResourceId);
                }

                // Recycling hands the TypedArray back to the resources once both values are read.
                a.recycle();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        iconView.setSelected(selected);
        textView.setSelected(selected);
    }
}
