/*
 * Loads drawables across API levels, tints them with a color from a resource or a hex string, and
 * does small color and text-size arithmetic. The tint helpers follow one sequence: mutate the
 * drawable, wrap it with DrawableCompat, set the tint, then return the wrapper or install it. The
 * menu-item and image-view helpers feed their current drawable into that sequence and put the
 * wrapped result back in place.
 */
package com.symeria.athena.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

public class ResourceUtil {

    public static Drawable getDrawable(@NonNull Resources res, @DrawableRes int drawableRes) {
        // From Lollipop the two-argument getDrawable is used with a null theme; older API levels
        // fall back to the single-argument form.
        if(ApiUtil.supportsLollipop()) {
            return res.getDrawable(drawableRes, null);
        }
        return res.getDrawable(drawableRes);
    }

    public static Drawable getDrawableTinted(@NonNull Resources res, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        Drawable drawable = getDrawable(res, drawableRes);
        // mutate() gives this drawable its own state, so tinting it does not recolor other
        // drawables loaded from the same resource that share constant state.
        drawable.mutate();
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, res.getColor(colorRes));
        return wrapped;
    }

    public static Drawable getDrawableTinted(@NonNull Resources res, @DrawableRes int drawableRes, String colorStr) {
        Drawable drawable = getDrawable(res, drawableRes);
        drawable.mutate();
        Drawable wrapped = DrawableCompat.wrap(drawable);
        // A null or empty string tints black. A non-empty string that Color.parseColor rejects
        // throws here, unlike tintImageView(ImageView, String), which falls back to black.
        DrawableCompat.setTint(wrapped, TextUtils.isEmpty(colorStr) ? Color.BLACK : Color.parseColor(colorStr));
        return wrapped;
    }

    public static Drawable getDrawableTinted(@NonNull Resources res, @NonNull Drawable drawable, @ColorRes int colorRes) {
        drawable.mutate();
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, res.getColor(colorRes));
        return wrapped;
    }

    public static Drawable getDrawableTintedWhite(@NonNull Resources res, @DrawableRes int drawableRes) {
        return getDrawableTinted(res, drawableRes, android.R.color.white);
    }

    public static void tintMenuItem(@NonNull Resources resources, @NonNull MenuItem menuItem, @ColorRes int tintColorRes) {
        // Menu items without an icon are left untouched.
        if(menuItem.getIcon() == null) {
            return;
        }

        menuItem.setIcon(getDrawableTinted(resources, menuItem.getIcon(), tintColorRes));
    }

    public static void tintMenuItemWhite(@NonNull Resources resources, @NonNull MenuItem menuItem) {
        tintMenuItem(resources, menuItem, android.R.color.white);
    }

    public static void tintImageView(@NonNull ImageView imageView, @ColorRes int tintColorRes) {
        imageView.setImageDrawable(getDrawableTinted(imageView.getResources(), imageView.getDrawable(), tintColorRes));
    }

    public static void tintImageView(@NonNull ImageView imageView, String colorStr) {
        Drawable drawable = imageView.getDrawable();
        drawable.mutate();
        Drawable wrapped = DrawableCompat.wrap(drawable);
        int color;
        try {
            // Any exception from parsing leaves the tint black.
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            color = Color.BLACK;
        }
        DrawableCompat.setTint(wrapped, color);
        imageView.setImageDrawable(wrapped);
    }

    public static String calculateColorShade(@NonNull Resources res, @StringRes int colorStrRes) {
        return calculateColorShade(res.getString(colorStrRes));
    }

    public static String calculateColorShade(@NonNull String color) {
        // Darkens each channel by 20%, truncating. For "#FF8000": red 255 - 51 = 204 ("cc"), green
        // 128 - (int) 25.6 = 103 ("67"), blue 0 stays 0 and is padded to "00", giving "#cc6700".
        // The input needs at least six hex digits after an optional '#', and the output is
        // lowercase.
        if(color.startsWith("#")) {
            color = color.substring(1);
        }
        String rHex = color.substring(0,2);
        String gHex = color.substring(2,4);
        String bHex = color.substring(4,6);

        int r = Integer.parseInt(rHex, 16);
        float rf = (float) r;
        String r2Hex = Integer.toHexString(r - (int) (rf * .2f));
        // toHexString drops leading zeros, so a single-digit channel is padded back to two
        // characters.
        r2Hex = r2Hex.length() < 2 ? "0" + r2Hex : r2Hex;

        int g = Integer.parseInt(gHex, 16);
        float gf = (float) g;
        String g2Hex = Integer.toHexString(g - (int) (gf * .2f));
        g2Hex = g2Hex.length() < 2 ? "0" + g2Hex : g2Hex;

        int b = Integer.parseInt(bHex, 16);
        float bf = (float) b;
        String b2Hex = Integer.toHexString(b - (int) (bf * .2f));
        b2Hex = b2Hex.length() < 2 ? "0" + b2Hex : b2Hex;

        return "#" + r2Hex + g2Hex + b2Hex;
    }

    public static String getColorStringFromInt(@ColorInt int color) {
        // The mask keeps only RGB and drops alpha: 0xFF336699 becomes "#336699", always six
        // uppercase digits.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public static float getTextSizeForScale(float defaultTextSize, @IntRange(from=0, to=3) int scale) {
        // Each scale step adds 12: a default size of 14 at scale 2 gives 38.
        return defaultTextSize + (scale * 12.0f);
    }

}
