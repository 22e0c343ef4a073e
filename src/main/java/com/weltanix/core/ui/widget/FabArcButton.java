/*
 * A child button of an arc menu that moves from its resting spot to a given arc point and back.
 * setArcCoordinates stores the target and creates four translation animators. getShowAnimSet and
 * getHideAnimSet then fill those animators with offsets from the button's current centre and pair
 * them with an alpha fade. The show listener makes the button visible as the move out starts, and
 * the hide listener sets it GONE once the return ends. setArcCoordinates must run before either
 * getter, since the animators stay null until it does.
 */
package com.weltanix.core.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class FabArcButton extends FloatingActionButton {

    private float arcX, arcY;
    private ObjectAnimator showTranslateX, showTranslateY;
    private ObjectAnimator hideTranslateX, hideTranslateY;

    public FabArcButton(Context context) {
        super(context);
    }

    public FabArcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FabArcButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setArcCoordinates(float x, float y) {
        arcX = x;
        arcY = y;
        // These targets are placeholders; the real start and end values are set each time an
        // animation set is built.
        showTranslateX = ObjectAnimator.ofFloat(this, TRANSLATION_X, 0f);
        showTranslateY = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f);
        hideTranslateX = ObjectAnimator.ofFloat(this, TRANSLATION_X, 0f);
        hideTranslateY = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f);
    }

    public void setArcCoordinates(float[] xy) {
        // Needs an array of at least two elements, x then y, as PathMeasure.getPosTan fills it.
        setArcCoordinates(xy[0], xy[1]);
    }

    public AnimatorSet getShowAnimSet() {
        // This is the offset of the button's centre from the arc point at call time. With the
        // centre at x 500 and arcX 300 it is 200, so translationX runs from 0 to -200 and the
        // centre ends on the arc point. The width is halved with integer division.
        float fabXRelativeToCenter = getX() + (getMeasuredWidth() / 2) - arcX;
        float fabYRelativeToCenter = getY() + (getMeasuredHeight() / 2) - arcY;

        // The same animators are reused on every call, so building a new set also changes the
        // values of the ones inside any earlier set.
        showTranslateX.setFloatValues(0f, -fabXRelativeToCenter);
        showTranslateY.setFloatValues(0f, -fabYRelativeToCenter);
        
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);

        AnimatorSet showSet = new AnimatorSet();
        showSet.playTogether(showTranslateX, showTranslateY, fadeIn);
        showSet.addListener(getShowListener());

        return showSet;
    }

    public AnimatorSet getHideAnimSet() {
        float fabXRelativeToCenter = getX() + (getMeasuredWidth() / 2) - arcX;
        float fabYRelativeToCenter = getY() + (getMeasuredHeight() / 2) - arcY;
        
        // Runs the show offsets in reverse, bringing the button back to its untranslated spot
        // while it fades out.
        hideTranslateX.setFloatValues(-fabXRelativeToCenter, 0f);
        hideTranslateY.setFloatValues(-fabYRelativeToCenter, 0f);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);

        AnimatorSet hideSet = new AnimatorSet();
        hideSet.playTogether(hideTranslateX, hideTranslateY, fadeOut);
        hideSet.addListener(getHideListener());

        return hideSet;
    }

    private Animator.AnimatorListener getShowListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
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
        };
    }

    private Animator.AnimatorListener getHideListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }
}
