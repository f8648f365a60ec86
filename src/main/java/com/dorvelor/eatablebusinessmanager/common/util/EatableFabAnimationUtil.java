/*
 * Places a floating button view under a touch point and then snaps it to the nearer side edge with
 * a short animation, saving where it lands. The constructor records the screen size minus the
 * portrait navigation bar, the density and a 56 dp button size. translateCenterNoAnimation centers
 * the view on a point, clamped to a 10 dp margin and drawn 20 px lower, and records the clamped
 * top-left in current_x and current_y. animateFromPosition then reads the view's position back,
 * chooses the left or right edge, clamps vertically and animates there over 200 ms, writing the
 * result to Prefs when the animation ends.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pixplicity.easyprefs.library.Prefs;

public class EatableFabAnimationUtil {

    Activity context;
    View fabView;

    int screenHeight;
    int screenWidth;

    float density;

    int buttonHeight;
    int buttonWidth;

    /**
     * These boxed values stay null until translateCenterNoAnimation first runs, so the getters
     * return null before that.
     */
    Float current_x;
    Float current_y;

    public EatableFabAnimationUtil(Activity context, View fabView) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.fabView = fabView;
        this.context = context;
        // The portrait navigation bar height is subtracted whatever the current orientation, which
        // keeps vertical clamping above that bar.
        this.screenHeight = displayMetrics.heightPixels - getNavigationBarHeight(this.context, Configuration.ORIENTATION_PORTRAIT);
        this.screenWidth = displayMetrics.widthPixels;
        this.density = displayMetrics.density;
        // 56 dp in pixels, truncated by the cast; for example density 3.0 gives 168 px for both
        // sides.
        this.buttonHeight = (int)(56 * this.density);
        this.buttonWidth = (int)(56 * this.density);
    }

    public Float getCurrent_x() {
        return current_x;
    }

    public void setCurrent_x(Float current_x) {
        this.current_x = current_x;
    }

    public Float getCurrent_y() {
        return current_y;
    }

    public void setCurrent_y(Float current_y) {
        this.current_y = current_y;
    }

    private int getNavigationBarHeight(Context context, int orientation) {
        Resources resources = context.getResources();
        // The platform dimension is looked up by name; an id of 0 means it was not found, so 0 is
        // returned and nothing is subtracted.
        int id = resources.getIdentifier(
                orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape",
                "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    public void translateCenterNoAnimation(float x, float y){
        float ret_x;
        float ret_y;

        // x is taken as the button's center, so half the width is subtracted to get its left edge,
        // which is clamped to the range from 10 dp to screenWidth - buttonWidth - 10 dp. With
        // density 2, width 1080 and a 112 px button, x = 40 gives -16, so 20 is used, and x = 1070
        // gives 1014, above 948, so 948 is used.
        if(x - buttonWidth / 2.0F < (10 * density)){
            ret_x = 10 * density;

        }else if(x - buttonWidth / 2.0F > screenWidth - buttonWidth - (10 * density)){
            ret_x = screenWidth - buttonWidth - (10 * density);

        }else{
            ret_x = x - buttonWidth / 2.0F;
        }

        // The same clamping applies vertically against the reduced screenHeight.
        if(y - buttonHeight / 2.0F < (10 * density)){
            ret_y = 10 * density;

        } else if(y - buttonHeight / 2.0F > screenHeight - buttonHeight - (10 * density)){
            ret_y = screenHeight - buttonHeight - (10 * density);

        }else{
            ret_y = y - buttonHeight / 2.0F;
        }

        fabView.setAlpha(1.0F);
        fabView.setX(ret_x);
        // The view is drawn 20 px below the clamped top, while current_y keeps the unshifted
        // value.
        fabView.setY(ret_y + 20);
        fabView.invalidate();

        current_x = ret_x;
        current_y = ret_y;
    }

    public void animateFromPosition(){
        float fin_x;
        float fin_y;

        // The left edge, not the center, is compared with half the integer screen width to pick a
        // side.
        if(fabView.getX() < (screenWidth / 2)){
            fin_x = 10 * density;

        }else{
            fin_x = screenWidth - buttonWidth - (10 * density);
        }

        // getY() here is the on-screen position, which already includes the 20 px offset applied
        // by translateCenterNoAnimation, so it is taken off before clamping; the animation below
        // adds it back once.
        if(fabView.getY() - 20 < (10 * density)){
            fin_y = 10 * density;

        } else if(fabView.getY() - 20 > screenHeight - buttonHeight - (10 * density)){
            fin_y = screenHeight - buttonHeight - (10 * density);

        } else {
            fin_y = fabView.getY() - 20;

        }

        // The target re-adds the 20 px shift, and only a completed animation writes x and the
        // shifted y to Prefs; a cancel writes nothing.
        fabView.animate().x(fin_x).y(fin_y + 20).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
            }
            @Override public void onAnimationEnd(Animator animator) {
                Prefs.putFloat("Fab Position X",fin_x);Prefs.putFloat("Fab Position Y",fin_y+20);
            }
            @Override public void onAnimationCancel(Animator animator) {
            }
            @Override public void onAnimationRepeat(Animator animator) {
            }
        }).setDuration(200).start();

    }

}
