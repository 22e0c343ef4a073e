/*
 * Works out which binding class to build for an inflated view of one of the app's layouts, and
 * converts between layout tags, layout ids and bindable-field ids. layoutIndexes turns a layout
 * resource id into a local index from 1 to 22. getDataBinder then switches on that index and
 * checks the view's tag against the one tag that layout expects. InnerLayoutIdLookup maps the
 * other way, from tag text back to a layout id. All tables are static and filled once when each
 * class is initialised, so the index table, the switch cases and the tag map must be changed
 * together when a layout is added, renamed or removed.
 */
package com.symeria.hermes.base;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.databinding.FragmentArticleBindingImpl;
import com.symeria.hermes.base.databinding.HolderBookmarkItemBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeNoImageBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeSectionBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeSectionNoImageBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentMagBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentMagNoImageBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentMagSectionBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedContentMagSectionNoImageBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedDfpAdBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedSectionGridBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedSectionHeaderBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedSectionMoreBindingImpl;
import com.symeria.hermes.base.databinding.HolderFeedWebItemBindingImpl;
import com.symeria.hermes.base.databinding.HolderSearchItemBindingImpl;
import com.symeria.hermes.base.databinding.HolderSectionGridItemBindingImpl;
import com.symeria.hermes.base.databinding.HolderVideoContentItemBindingImpl;
import com.symeria.hermes.base.databinding.HolderVideoContentItemLargeBindingImpl;
import com.symeria.hermes.base.databinding.HolderVideoItemBindingImpl;
import com.symeria.hermes.base.databinding.HolderVideoSectionItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids and view tags to binding classes for the 22 hermes binding layouts
 * listed below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout resource id; the value is the case label used in getDataBinder.
   * SparseIntArray.get returns 0 for a missing key, which is why the indexes start at 1: 0 means
   * the layout is not one of these. The initial capacity of 22 matches the number of entries put
   * below.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(22);

  static {
    // Each number here must equal the case label that builds this layout's binding; for example
    // holder_feed_dfp_ad is put as 12, and case 12 is the one that returns
    // HolderFeedDfpAdBindingImpl.
    layoutIndexes.put(R.layout.fragment_article, 1);
    layoutIndexes.put(R.layout.holder_bookmark_item, 2);
    layoutIndexes.put(R.layout.holder_feed_content, 3);
    layoutIndexes.put(R.layout.holder_feed_content_large, 4);
    layoutIndexes.put(R.layout.holder_feed_content_large_no_image, 5);
    layoutIndexes.put(R.layout.holder_feed_content_large_section, 6);
    layoutIndexes.put(R.layout.holder_feed_content_large_section_no_image, 7);
    layoutIndexes.put(R.layout.holder_feed_content_mag, 8);
    layoutIndexes.put(R.layout.holder_feed_content_mag_no_image, 9);
    layoutIndexes.put(R.layout.holder_feed_content_mag_section, 10);
    layoutIndexes.put(R.layout.holder_feed_content_mag_section_no_image, 11);
    layoutIndexes.put(R.layout.holder_feed_dfp_ad, 12);
    layoutIndexes.put(R.layout.holder_feed_section_grid, 13);
    layoutIndexes.put(R.layout.holder_feed_section_header, 14);
    layoutIndexes.put(R.layout.holder_feed_section_more, 15);
    layoutIndexes.put(R.layout.holder_feed_web_item, 16);
    layoutIndexes.put(R.layout.holder_search_item, 17);
    layoutIndexes.put(R.layout.holder_section_grid_item, 18);
    layoutIndexes.put(R.layout.holder_video_content_item, 19);
    layoutIndexes.put(R.layout.holder_video_content_item_large, 20);
    layoutIndexes.put(R.layout.holder_video_item, 21);
    layoutIndexes.put(R.layout.holder_video_section_item, 22);
  }

  /**
   * Builds the binding for a single root view. Example: layoutId R.layout.holder_search_item gives
   * index 17. If the view's tag is "layout/holder_search_item_0", a HolderSearchItemBindingImpl is
   * returned. Any other non-null tag throws IllegalArgumentException naming the layout and the tag
   * received, and a null tag throws RuntimeException before the switch is reached.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, which skips the tag check entirely and falls through
    // to the null return at the end.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // A listed layout inflated without a tag fails here, before any case is tried, so the cases
      // below never compare against null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the same string InnerLayoutIdLookup maps back to
      // that layout's id. Every case either returns or throws, so control never falls from one
      // case into the next.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/fragment_article_0".equals(tag)) {
            return new FragmentArticleBindingImpl(component, view);
          }
          // The message carries the tag actually received, which shows whether a view of another
          // layout was passed in with this layout's id.
          throw new IllegalArgumentException("The tag for fragment_article is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/holder_bookmark_item_0".equals(tag)) {
            return new HolderBookmarkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_bookmark_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/holder_feed_content_0".equals(tag)) {
            return new HolderFeedContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/holder_feed_content_large_0".equals(tag)) {
            return new HolderFeedContentLargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_large is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/holder_feed_content_large_no_image_0".equals(tag)) {
            return new HolderFeedContentLargeNoImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_large_no_image is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/holder_feed_content_large_section_0".equals(tag)) {
            return new HolderFeedContentLargeSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_large_section is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/holder_feed_content_large_section_no_image_0".equals(tag)) {
            return new HolderFeedContentLargeSectionNoImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_large_section_no_image is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/holder_feed_content_mag_0".equals(tag)) {
            return new HolderFeedContentMagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_mag is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/holder_feed_content_mag_no_image_0".equals(tag)) {
            return new HolderFeedContentMagNoImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_mag_no_image is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/holder_feed_content_mag_section_0".equals(tag)) {
            return new HolderFeedContentMagSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_mag_section is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/holder_feed_content_mag_section_no_image_0".equals(tag)) {
            return new HolderFeedContentMagSectionNoImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_content_mag_section_no_image is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/holder_feed_dfp_ad_0".equals(tag)) {
            return new HolderFeedDfpAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_dfp_ad is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/holder_feed_section_grid_0".equals(tag)) {
            return new HolderFeedSectionGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_section_grid is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/holder_feed_section_header_0".equals(tag)) {
            return new HolderFeedSectionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_section_header is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/holder_feed_section_more_0".equals(tag)) {
            return new HolderFeedSectionMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_section_more is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/holder_feed_web_item_0".equals(tag)) {
            return new HolderFeedWebItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_feed_web_item is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/holder_search_item_0".equals(tag)) {
            return new HolderSearchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_search_item is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/holder_section_grid_item_0".equals(tag)) {
            return new HolderSectionGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_section_grid_item is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/holder_video_content_item_0".equals(tag)) {
            return new HolderVideoContentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_video_content_item is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/holder_video_content_item_large_0".equals(tag)) {
            return new HolderVideoContentItemLargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_video_content_item_large is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/holder_video_item_0".equals(tag)) {
            return new HolderVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_video_item is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/holder_video_section_item_0".equals(tag)) {
            return new HolderVideoSectionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_video_section_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutIndexes: any index from 1 to 22 has a case
    // that returns or throws.
    return null;
  }

  /**
   * Variant for a layout with several root views. With a null or empty array it returns null
   * before any lookup. For a listed layout it still requires the first view to carry a tag, and
   * then returns null, since no layout in this mapper has a case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of the other views are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout resource id. A null or unknown tag gives 0, the
   * same "no layout" value that layoutIndexes uses for a missing key.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unknown tag, and unboxing that null straight into the int
    // return would throw NullPointerException, so it is turned into 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable-field id back into its name; an id not in InnerBrLookup gives null, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, naming the data binding library's base-adapters
   * mapper as the one dependency of this mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Tag-to-layout-id table read only by getLayoutId. It is kept in a nested class so the map is
   * filled when the class is first used rather than when the outer class loads.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Each key must be exactly the tag string compared in the matching getDataBinder case;
      // renaming a layout means changing the layout entry, the case and this key together.
      sKeys.put("layout/fragment_article_0", R.layout.fragment_article);
      sKeys.put("layout/holder_bookmark_item_0", R.layout.holder_bookmark_item);
      sKeys.put("layout/holder_feed_content_0", R.layout.holder_feed_content);
      sKeys.put("layout/holder_feed_content_large_0", R.layout.holder_feed_content_large);
      sKeys.put("layout/holder_feed_content_large_no_image_0", R.layout.holder_feed_content_large_no_image);
      sKeys.put("layout/holder_feed_content_large_section_0", R.layout.holder_feed_content_large_section);
      sKeys.put("layout/holder_feed_content_large_section_no_image_0", R.layout.holder_feed_content_large_section_no_image);
      sKeys.put("layout/holder_feed_content_mag_0", R.layout.holder_feed_content_mag);
      sKeys.put("layout/holder_feed_content_mag_no_image_0", R.layout.holder_feed_content_mag_no_image);
      sKeys.put("layout/holder_feed_content_mag_section_0", R.layout.holder_feed_content_mag_section);
      sKeys.put("layout/holder_feed_content_mag_section_no_image_0", R.layout.holder_feed_content_mag_section_no_image);
      sKeys.put("layout/holder_feed_dfp_ad_0", R.layout.holder_feed_dfp_ad);
      sKeys.put("layout/holder_feed_section_grid_0", R.layout.holder_feed_section_grid);
      sKeys.put("layout/holder_feed_section_header_0", R.layout.holder_feed_section_header);
      sKeys.put("layout/holder_feed_section_more_0", R.layout.holder_feed_section_more);
      sKeys.put("layout/holder_feed_web_item_0", R.layout.holder_feed_web_item);
      sKeys.put("layout/holder_search_item_0", R.layout.holder_search_item);
      sKeys.put("layout/holder_section_grid_item_0", R.layout.holder_section_grid_item);
      sKeys.put("layout/holder_video_content_item_0", R.layout.holder_video_content_item);
      sKeys.put("layout/holder_video_content_item_large_0", R.layout.holder_video_content_item_large);
      sKeys.put("layout/holder_video_item_0", R.layout.holder_video_item);
      sKeys.put("layout/holder_video_section_item_0", R.layout.holder_video_section_item);
    }
  }

  /**
   * Bindable-field id-to-name table used by convertBrIdToString. Ids 0 and 1 must stay equal to
   * BR._all and BR.obj, or a name would be reported for the wrong field.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "obj");
    }
  }
}
