/*
 * Maps Android data binding layout resources to the binding classes for 18 list and grid holder
 * layouts. A static table turns a layout resource id into a small index from 1 to 18.
 * getDataBinder switches on that index and checks the root view's tag against the matching
 * "layout/<name>_0" string before it constructs the binding. InnerLayoutIdLookup holds the reverse
 * path, from tag string to resource id. InnerBrLookup turns the property ids declared in BR back
 * into their names. All three tables are filled in static initializers before first use.
 */
package com.weltanix.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.weltanix.core.databinding.HolderAudioItemListBindingImpl;
import com.weltanix.core.databinding.HolderGridItemAudioBindingImpl;
import com.weltanix.core.databinding.HolderGridItemBindingImpl;
import com.weltanix.core.databinding.HolderMediaInfoItemBindingImpl;
import com.weltanix.core.databinding.HolderMediaItemGridBindingImpl;
import com.weltanix.core.databinding.HolderMediaItemListBindingImpl;
import com.weltanix.core.databinding.HolderMediaPreviewItemAudioBindingImpl;
import com.weltanix.core.databinding.HolderMediaPreviewItemBindingImpl;
import com.weltanix.core.databinding.HolderMediaPreviewItemChooserBindingImpl;
import com.weltanix.core.databinding.HolderMediaVariantItemGridBindingImpl;
import com.weltanix.core.databinding.HolderMediaVariantOrigGridBindingImpl;
import com.weltanix.core.databinding.HolderPostCategoryItemBindingImpl;
import com.weltanix.core.databinding.HolderPostListItemBindingImpl;
import com.weltanix.core.databinding.HolderPostListMediaItemBindingImpl;
import com.weltanix.core.databinding.HolderPostManagerItemBindingImpl;
import com.weltanix.core.databinding.HolderPostMediaItemBindingImpl;
import com.weltanix.core.databinding.HolderPostMediaMoreBindingImpl;
import com.weltanix.core.databinding.HolderUploadAwsItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each resource id to a switch index. SparseIntArray.get yields 0 for an id that was never
   * put, which is why the indexes start at 1 and 0 means the layout is not handled by this mapper.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(18);

  static {
    // Each index here must match a case in getDataBinder, and the same layout needs a tag entry in
    // InnerLayoutIdLookup, so adding a layout means changing all three places.
    layoutIndexes.put(R.layout.holder_audio_item_list, 1);
    layoutIndexes.put(R.layout.holder_grid_item, 2);
    layoutIndexes.put(R.layout.holder_grid_item_audio, 3);
    layoutIndexes.put(R.layout.holder_media_info_item, 4);
    layoutIndexes.put(R.layout.holder_media_item_grid, 5);
    layoutIndexes.put(R.layout.holder_media_item_list, 6);
    layoutIndexes.put(R.layout.holder_media_preview_item, 7);
    layoutIndexes.put(R.layout.holder_media_preview_item_audio, 8);
    layoutIndexes.put(R.layout.holder_media_preview_item_chooser, 9);
    layoutIndexes.put(R.layout.holder_media_variant_item_grid, 10);
    layoutIndexes.put(R.layout.holder_media_variant_orig_grid, 11);
    layoutIndexes.put(R.layout.holder_post_category_item, 12);
    layoutIndexes.put(R.layout.holder_post_list_item, 13);
    layoutIndexes.put(R.layout.holder_post_list_media_item, 14);
    layoutIndexes.put(R.layout.holder_post_manager_item, 15);
    layoutIndexes.put(R.layout.holder_post_media_item, 16);
    layoutIndexes.put(R.layout.holder_post_media_more, 17);
    layoutIndexes.put(R.layout.holder_upload_aws_item, 18);
  }

  /**
   * Builds the binding for a single inflated root view. Example: R.layout.holder_grid_item gives
   * index 2, the view's tag must then equal "layout/holder_grid_item_0", and a
   * HolderGridItemBindingImpl wrapping that view is returned. A layout id absent from
   * layoutIndexes returns null instead of throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // Zero is the miss value, so any layout outside the 18 listed goes straight to the null
    // return.
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // The root of a mapped layout that carries no tag cannot be matched, so this throws rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag string pins the exact layout. Any tag other than the expected "_0" string reaches
      // the IllegalArgumentException in its case, whose message names the layout and the tag
      // actually received.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/holder_audio_item_list_0".equals(tag)) {
            return new HolderAudioItemListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_audio_item_list is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/holder_grid_item_0".equals(tag)) {
            return new HolderGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_grid_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/holder_grid_item_audio_0".equals(tag)) {
            return new HolderGridItemAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_grid_item_audio is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/holder_media_info_item_0".equals(tag)) {
            return new HolderMediaInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_info_item is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/holder_media_item_grid_0".equals(tag)) {
            return new HolderMediaItemGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_item_grid is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/holder_media_item_list_0".equals(tag)) {
            return new HolderMediaItemListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_item_list is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/holder_media_preview_item_0".equals(tag)) {
            return new HolderMediaPreviewItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_preview_item is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/holder_media_preview_item_audio_0".equals(tag)) {
            return new HolderMediaPreviewItemAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_preview_item_audio is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/holder_media_preview_item_chooser_0".equals(tag)) {
            return new HolderMediaPreviewItemChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_preview_item_chooser is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/holder_media_variant_item_grid_0".equals(tag)) {
            return new HolderMediaVariantItemGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_variant_item_grid is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/holder_media_variant_orig_grid_0".equals(tag)) {
            return new HolderMediaVariantOrigGridBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_media_variant_orig_grid is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/holder_post_category_item_0".equals(tag)) {
            return new HolderPostCategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_post_category_item is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/holder_post_list_item_0".equals(tag)) {
            return new HolderPostListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_post_list_item is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/holder_post_list_media_item_0".equals(tag)) {
            return new HolderPostListMediaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_post_list_media_item is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/holder_post_manager_item_0".equals(tag)) {
            return new HolderPostManagerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_post_manager_item is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/holder_post_media_item_0".equals(tag)) {
            return new HolderPostMediaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_post_media_item is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/holder_post_media_more_0".equals(tag)) {
            return new HolderPostMediaMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_post_media_more is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/holder_upload_aws_item_0".equals(tag)) {
            return new HolderUploadAwsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_upload_aws_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in layoutIndexes, because every case above either returns or
    // throws.
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array and for unmapped layouts. For a
   * mapped layout it checks that the first view has a tag and then returns null as well.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; the rest of the array is not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/holder_grid_item_0" gives
   * R.layout.holder_grid_item. A null or unknown tag gives 0, the same miss value that
   * layoutIndexes uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds Integer values, so a miss comes back as null and is turned into 0 here instead
    // of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "_all" for 0 and "obj" for 1, matching BR. Any other id yields null from
    // SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, holding a fresh instance of the data binding
   * library's base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested class means this map is built only when getLayoutId first reads it, because Java
   * initializes a class on first access to its static field.
   */
  static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Keys are the exact tag strings compared in getDataBinder. They must stay identical, or a
      // layout can be bound but not found again by its tag.
      sKeys.put("layout/holder_audio_item_list_0", R.layout.holder_audio_item_list);
      sKeys.put("layout/holder_grid_item_0", R.layout.holder_grid_item);
      sKeys.put("layout/holder_grid_item_audio_0", R.layout.holder_grid_item_audio);
      sKeys.put("layout/holder_media_info_item_0", R.layout.holder_media_info_item);
      sKeys.put("layout/holder_media_item_grid_0", R.layout.holder_media_item_grid);
      sKeys.put("layout/holder_media_item_list_0", R.layout.holder_media_item_list);
      sKeys.put("layout/holder_media_preview_item_0", R.layout.holder_media_preview_item);
      sKeys.put("layout/holder_media_preview_item_audio_0", R.layout.holder_media_preview_item_audio);
      sKeys.put("layout/holder_media_preview_item_chooser_0", R.layout.holder_media_preview_item_chooser);
      sKeys.put("layout/holder_media_variant_item_grid_0", R.layout.holder_media_variant_item_grid);
      sKeys.put("layout/holder_media_variant_orig_grid_0", R.layout.holder_media_variant_orig_grid);
      sKeys.put("layout/holder_post_category_item_0", R.layout.holder_post_category_item);
      sKeys.put("layout/holder_post_list_item_0", R.layout.holder_post_list_item);
      sKeys.put("layout/holder_post_list_media_item_0", R.layout.holder_post_list_media_item);
      sKeys.put("layout/holder_post_manager_item_0", R.layout.holder_post_manager_item);
      sKeys.put("layout/holder_post_media_item_0", R.layout.holder_post_media_item);
      sKeys.put("layout/holder_post_media_more_0", R.layout.holder_post_media_more);
      sKeys.put("layout/holder_upload_aws_item_0", R.layout.holder_upload_aws_item);
    }
  }

  /**
   * Ids here must mirror the constants in BR. A new BR field without an entry here makes
   * convertBrIdToString return null for it.
   */
  static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "obj");
    }
  }
}
