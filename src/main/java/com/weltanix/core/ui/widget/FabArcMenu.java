/*
 * Builds a fan-out action menu: a main floating button at bottom centre that, when tapped, spreads
 * up to six child buttons along the upper half of a circle around it and dims the content behind
 * with a full-size overlay. Callers register children with addChildFab, then call layoutChildFabs
 * once the main button is laid out; it inflates FabArcButtons, places each on the arc and merges
 * their show and hide sets into showAnimSet and hideAnimSet. toggleFabFan plays one of those with
 * the overlay fade and a 270-degree turn of the main button, and the animating flag blocks toggles
 * until that set ends.
 */
package com.weltanix.core.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.weltanix.core.R;

import java.util.ArrayList;
import java.util.List;

public class FabArcMenu extends FrameLayout {
    
    /**
     * Fractions of the arc length where children sit, one array per supported child count; each is
     * symmetric about 0.5, so an odd count puts its middle child at the top, and positions6 puts
     * its outer two on the arc's ends.
     */
    private static final float[] positions2 = {0.2f, 0.8f};
    private static final float[] positions3 = {0.2f, 0.5f, 0.8f};
    private static final float[] positions4 = {0.2f, 0.4f, 0.6f, 0.8f};
    private static final float[] positions5 = {0.1f, 0.3f, 0.5f, 0.7f, 0.9f};
    private static final float[] positions6 = {0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

    /**
     * Radius in pixels of the circle the children sit on; 350 when attrs exist but lack the
     * attribute, 0 when the view is built without attrs.
     */
    private float arcRadius;
    @DrawableRes private int mainIcon;
    private int mainIconColor;
    private ColorStateList mainBgColor;
    private ColorStateList childBgColor;
    private int rippleColor;

    private FloatingActionButton fab;
    private List<ChildFabItem> childFabs;

    private View overlay;

    private AnimatorSet showAnimSet;
    private AnimatorSet hideAnimSet;
    private ObjectAnimator overlayFadeIn;
    private ObjectAnimator overlayFadeOut;
    private ObjectAnimator fabRotation;
    private List<AnimatorSet> childShowAnims;
    private List<AnimatorSet> childHideAnims;
    
    /**
     * expanded flips as soon as a toggle starts, not when its animation ends; animating is set in
     * toggleFabFan and cleared by the end listener of showAnimSet or hideAnimSet.
     */
    private boolean expanded;
    private boolean animating;

    public FabArcMenu(Context context) {
        this(context, null);
    }

    public FabArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabArcMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Without attrs every field read here keeps its Java default of 0 or null.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FabArcMenu, defStyleAttr, 0);
            if (ta != null) {
                mainIcon = ta.getResourceId(R.styleable.FabArcMenu_fabArcMainIcon, -1);
                // -1 marks an unset icon colour, which createFab replaces with white.
                mainIconColor = ta.getColor(R.styleable.FabArcMenu_fabArcMainIconColor, -1);
                mainBgColor = ta.getColorStateList(R.styleable.FabArcMenu_fabArcMainBgColor);
                childBgColor = ta.getColorStateList(R.styleable.FabArcMenu_fabArcChildBgColor);
                arcRadius = ta.getDimensionPixelSize(R.styleable.FabArcMenu_fabArcRadius, 350);
                ta.recycle();
            }
        }
        rippleColor = Color.parseColor("#88000000");
        // The overlay must exist before its fade animators target it, and it is added before the
        // main button so FrameLayout draws it beneath the buttons.
        createOverlay();
        overlayFadeIn = ObjectAnimator.ofFloat(overlay, "alpha", 0f, 1f);
        overlayFadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                overlay.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        overlayFadeOut = ObjectAnimator.ofFloat(overlay, "alpha", 1f, 0f);
        overlayFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE only after the fade finishes, so the dimming stays visible during the
                // collapse and stops taking touches afterwards.
                overlay.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        
        createFab();

        childFabs = new ArrayList<>();
        
        showAnimSet = new AnimatorSet();
        showAnimSet.addListener(getAnimListener());
        showAnimSet.setInterpolator(new OvershootInterpolator());
        showAnimSet.setDuration(400);
        hideAnimSet = new AnimatorSet();
        hideAnimSet.addListener(getAnimListener());
        hideAnimSet.setInterpolator(new AccelerateInterpolator());
        
        childShowAnims = new ArrayList<>();
        childHideAnims = new ArrayList<>();
    }

    private void createFab() {
        fab = new FloatingActionButton(getContext());
        fab.setImageResource(mainIcon);
        Drawable d = fab.getDrawable();
        if (d != null) {
            d = DrawableCompat.wrap(d);
            // Wrapping and mutating gives this button its own drawable state, so the tint does not
            // spread to other users of the same icon resource.
            d.mutate();
            if (mainIconColor == -1) {
                mainIconColor = getResources().getColor(android.R.color.white);
            }
            DrawableCompat.setTint(d, mainIconColor);
            fab.setImageDrawable(d);
        }
        fab.setBackgroundTintList(mainBgColor);
        fab.setRippleColor(rippleColor);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabFan();
            }
        });
        // toggleFabFan sets the start and end angles on each toggle.
        fabRotation = ObjectAnimator.ofFloat(fab, View.ROTATION, 0f);

        addView(fab, getFabLayoutParams());
    }

    private void createOverlay() {
        overlay = new View(getContext());
        overlay.setBackgroundResource(R.color.transparent_black);
        overlay.setAlpha(0f);
        overlay.setVisibility(GONE);
        // Clickable so that, while shown, it takes taps meant for the content beneath; a tap
        // collapses the menu only when it is expanded.
        overlay.setClickable(true);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    toggleFabFan();
                }
            }
        });
        
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlay, params);
    }

    public void toggleFabFan() {
        // Taps are ignored until the current set ends, so show and hide never run at once on the
        // same child animators.
        if (animating)
            return;
        
        animating = true;
        
        // A new parent set on each toggle plays the stored child set, the overlay fade and the
        // rotation together: 0 to 270 degrees when expanding, back to 0 when collapsing. The local
        // name shadows the overlay field.
        AnimatorSet overlay = new AnimatorSet();
        if (expanded) {
            fabRotation.setFloatValues(270, 0);
            overlay.playTogether(hideAnimSet, overlayFadeOut, fabRotation);
            expanded = false;
        } else {
            fabRotation.setFloatValues(0, 270);
            overlay.playTogether(showAnimSet, overlayFadeIn, fabRotation);
            expanded = true;
        }
        overlay.start();
    }

    public FabArcMenu addChildFab(final String label, @DrawableRes int icon, @ColorRes int color, final FabArcButtonInteraction listener) {
        // Caps children at six, the largest count placeOnArc has positions for; one child passes
        // here but makes layoutChildFabs throw.
        if (childFabs.size() == 6) {
            throw new IllegalStateException("Fab children already at max size (6)");
        }
        
        ChildFabItem c = new ChildFabItem(label, icon, color,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while expanded and with a listener: it runs the callback, then
                        // collapses the menu.
                        if (expanded && listener != null) {
                            listener.onButtonClicked();
                            toggleFabFan();
                        }
                    }
                },
                new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // A long press shows the label as a toast and consumes the event; with an
                        // empty or null label it returns false and leaves the press unconsumed.
                        if (!TextUtils.isEmpty(label)) {
                            Toast.makeText(getContext(), label, Toast.LENGTH_LONG).show();
                            return true;
                        }
                        return false;
                    }
                });
        childFabs.add(c);
        return this;
    }
    
    public void layoutChildFabs() {
        // The main button's centre in this layout's coordinates, read from its right and bottom
        // edges, so it only makes sense once that button has been laid out.
        int centerX = fab.getRight() - (fab.getMeasuredWidth() / 2);
        int centerY = fab.getBottom() - (fab.getMeasuredHeight() / 2);
        RectF arcRect = new RectF();
        arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        Path p = new Path();
        // Starting at -180 degrees and sweeping 180 clockwise traces the upper half from the left
        // point over the top to the right point, since y grows downward; with radius 350 its
        // length is about 1099.6 px.
        p.addArc(arcRect, -180, 180);
        PathMeasure measure = new PathMeasure(p, false);
        float[] coordinates = {0, 0};
        for (int i = 0; i < childFabs.size(); i++) {
            ChildFabItem c = childFabs.get(i);
            FabArcButton f = (FabArcButton) LayoutInflater.from(getContext()).inflate(R.layout.layout_fab_item, this, false);
            try {
                final Drawable drawable = getResources().getDrawable(c.iconRes);
                drawable.mutate();
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrappedDrawable, getResources().getColor(c.colorRes));
                f.setImageDrawable(wrappedDrawable);
                f.setBackgroundTintList(childBgColor);
            } catch (Exception e) {
                Log.w("FabArcMenu", "Unable to get drawable for item", e);
            }
            f.setOnClickListener(c.clickListener);
            f.setOnLongClickListener(c.longClickListener);
            // One coordinates array serves every child: placeOnArc overwrites it, and
            // setArcCoordinates reads x and y out before the next pass.
            placeOnArc(childFabs.size(), i, measure, coordinates);
            f.setArcCoordinates(coordinates);
            // Both sets are built before addView, so the position and size they read are those of
            // the freshly inflated button, not yet attached.
            childShowAnims.add(f.getShowAnimSet());
            childHideAnims.add(f.getHideAnimSet());
            addView(f, getFabLayoutParams());
        }
        
        // playTogether takes varargs, so the collected sets are copied into arrays.
        AnimatorSet[] show = new AnimatorSet[childShowAnims.size()];
        for (int i = 0; i < childShowAnims.size(); i++) {
            show[i] = childShowAnims.get(i);
        }
        
        showAnimSet.playTogether(show);
        
        AnimatorSet[] hide = new AnimatorSet[childHideAnims.size()];
        for (int i = 0; i < childHideAnims.size(); i++) {
            hide[i] = childHideAnims.get(i);
        }
        
        hideAnimSet.playTogether(hide);
    }
    
    private LayoutParams getFabLayoutParams() {
        LayoutParams params = 
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Main and child buttons share this slot at bottom centre, 20 px above the edge, so each
        // child starts on top of the main button before moving to its arc point.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = 20;
        return params;
    }

    private void placeOnArc(int count, int position, PathMeasure measure, float[]coordinates) {
        // Positions past the count are rejected before lookup, and counts other than 2 to 6 throw
        // from the switch.
        if (position > count - 1) {
            throw new IllegalArgumentException("Position is bigger than child count!");
        }
        float[] positions;
        switch (count) {
            case 2:
                positions = positions2;
                break;
            case 3:
                positions = positions3;
                break;
            case 4:
                positions = positions4;
                break;
            case 5:
                positions = positions5;
                break;
            case 6:
                positions = positions6;
                break;
            default:
                throw new IllegalArgumentException("Child count \'" + count + "\' not supported. Valid counts 2-6");
        }
        // With 3 children and radius 350, position 0 uses 0.2: getPosTan walks 20% of the arc, 36
        // degrees past the left point, to about (centerX - 283, centerY - 206). Position 1 uses
        // 0.5 and lands at (centerX, centerY - 350).
        float percentage = positions[position];
        measure.getPosTan(measure.getLength() * percentage, coordinates, null);
    }

    private Animator.AnimatorListener getAnimListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both showAnimSet and hideAnimSet use this listener, and the end of either one
                // allows toggling again.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }
    
    /**
     * Holds a child's settings from addChildFab until layoutChildFabs builds its button.
     */
    class ChildFabItem {
        String label;
        @DrawableRes int iconRes;
        @ColorRes int colorRes;
        View.OnClickListener clickListener;
        View.OnLongClickListener longClickListener;

        public ChildFabItem(String label, int iconRes, int colorRes, OnClickListener clickListener, OnLongClickListener longClickListener) {
            this.label = label;
            this.iconRes = iconRes;
            this.colorRes = colorRes;
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
        }
    }
    
    /**
     * Callback run when an expanded child button is tapped, just before the menu collapses.
     */
    public interface FabArcButtonInteraction {
        void onButtonClicked();
    }
}
