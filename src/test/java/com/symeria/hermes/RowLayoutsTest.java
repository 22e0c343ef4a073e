/*
 * Inflates each row layout named in LAYOUTS twice through data binding and fills every text view
 * with a numbered text. It lays the pair out at a fixed width with unbounded height. The test then
 * walks each row's visible, non-empty text views and maps their bounds into the row's coordinates.
 * It records every text that lies outside the row horizontally or intersects an earlier text of
 * the same row. Failures from all layouts are gathered and reported in one assertion.
 */
package com.symeria.hermes;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The list rows: two items of each row kind, inflated through their bindings, a text
 * in every text view, laid out at phone width; no two shown texts of a row overlap, and each lies
 * inside its row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RowLayoutsTest {

    /**
     * Layout resource names, resolved at run time with getIdentifier; each one must inflate to a
     * data binding.
     */
    private static final String[] LAYOUTS = {
        "holder_feed_content_large", "holder_feed_content_large_no_image",
        "holder_feed_content_large_section", "holder_feed_content_large_section_no_image",
        "holder_feed_content_mag", "holder_feed_content_mag_no_image",
        "holder_feed_content_mag_section", "holder_feed_content_mag_section_no_image",
        "holder_bookmark_item", "holder_search_item", "holder_video_content_item",
        "holder_video_content_item_large", "holder_audio_item_list", "holder_grid_item",
        "holder_media_info_item", "holder_media_preview_item", "holder_media_item_grid",
        "holder_media_variant_item_grid", "holder_media_variant_orig_grid",
        "holder_post_list_media_item", "holder_post_manager_item", "holder_post_media_item",
        "holder_post_media_more",
    };

    @Test
    public void eachTextOfARowHasItsOwnPlace() {
        // Collected rather than asserted on the spot, so a single run lists every broken layout.
        List<String> failures = new ArrayList<>();
        for (String layout : LAYOUTS) {
            LinearLayout list = twoRows(layout);
            for (int r = 0; r < list.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) list.getChildAt(r);
                List<TextView> texts = new ArrayList<>();
                collectShownTexts(row, texts);
                List<Rect> rects = new ArrayList<>();
                for (TextView text : texts) {
                    // Starts in the text view's own coordinates; offsetDescendantRectToMyCoords
                    // shifts it by each parent's offset up to the row.
                    Rect rect = new Rect(0, 0, text.getWidth(), text.getHeight());
                    row.offsetDescendantRectToMyCoords(text, rect);
                    // Only left and right are checked against the row, and a zero width or height
                    // also counts as not inside.
                    if (rect.isEmpty() || rect.left < 0 || rect.right > row.getWidth()) {
                        failures.add(layout + ": \"" + text.getText() + "\" not inside its row: " + rect);
                    }
                    // Each text is compared only with those collected before it in the same row,
                    // so every pair is checked once and rows are never compared with each other.
                    for (int i = 0; i < rects.size(); i++) {
                        // Rect.intersects needs a positive overlap, so texts whose edges merely
                        // touch pass.
                        if (Rect.intersects(rects.get(i), rect)) {
                            failures.add(layout + ": \"" + text.getText() + "\" " + rect + " overlaps \""
                                    + texts.get(i).getText() + "\" " + rects.get(i));
                        }
                    }
                    rects.add(rect);
                }
            }
        }
        // The message lists one failure per line.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** Two items of one row kind in a vertical list, measured and laid out at 360dp. */
    private static LinearLayout twoRows(String layout) {
        Context context = RuntimeEnvironment.getApplication();
        // Returns 0 when no layout of that name exists in the app package.
        int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int r = 1; r <= 2; r++) {
            // Passing the list as parent with attachToRoot false gives the root LinearLayout
            // params; addView attaches it afterwards.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), id, list, false);
            assertNotNull(layout + " has a binding", binding);
            list.addView(binding.getRoot());
            // A new counter for each row numbers its texts from 1 in depth-first view order, e.g.
            // Item 2, text 1, then Item 2, text 2.
            setTexts(binding.getRoot(), "Item " + r + ", text ", new int[] {0});
        }
        // 360dp in pixels; at the mdpi qualifier the density is 1, so this gives 360 px.
        int width = Math.round(360 * context.getResources().getDisplayMetrics().density);
        // The width is exact, as on a phone, and the height unspecified, so each row takes its
        // natural height.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    private static void setTexts(View view, String prefix, int[] count) {
        // Any TextView subclass also gets a text; the pre-increment numbers texts from 1, and the
        // shared array carries the count through the recursion.
        if (view instanceof TextView) {
            ((TextView) view).setText(prefix + (++count[0]));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTexts(((ViewGroup) view).getChildAt(i), prefix, count);
            }
        }
    }

    private static void collectShownTexts(View view, List<TextView> texts) {
        // A hidden or gone view drops its whole subtree, since none of it is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped as not shown.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
