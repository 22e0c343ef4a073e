/*
 * Builds the category checklist for one post. It reads the post's saved category ids, refreshes
 * the blog's category table from the admin API when the saved refresh time is not today, then
 * pairs each stored category with a selected flag. The database is the hand-off point: the list
 * always comes from the table, so a skipped or failed download still yields the previously stored
 * categories.
 */
package com.weltanix.core.data.task;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.DateUtil;
import com.weltanix.core.data.adapter.dto.PostCategoryDto;
import com.weltanix.core.data.room.RoomUtil;
import com.weltanix.core.data.room.entities.CategoryEntity;
import com.weltanix.core.data.server.wordpress.WpDataUtils;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.data.server.wordpress.dto.WpTaxonomy;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetCategoriesTask extends MojoAsyncTask<List<PostCategoryDto>> {

    /**
     * Local uid of the post whose saved categories mark entries as selected.
     */
    private long postId;

    public GetCategoriesTask(Context context, long postId, BaseTaskCallback<List<PostCategoryDto>> callback) {
        super(context, callback);
        this.postId = postId;
    }

    @Override
    protected List<PostCategoryDto> exec() throws Exception {
        List<PostCategoryDto> categoryList = new ArrayList<>();

        // Get list of currently selected categories (if any)
        List<Long> selected = new ArrayList<>();
        String categories = getMojoDatabase().postDao().getCategories(postId);
        // A null or empty category string leaves the selection list empty, so every category comes
        // back unselected.
        if (!TextUtils.isEmpty(categories)) {
            selected = WpDataUtils.makeCategoryIdList(categories);
        }

        // Download updated category list if necessary
        long savedDate = WpPreferences.get().getCategoriesUpdateTime(context);
        // The download runs only when the saved refresh time is not today. A failed response never
        // updates the timestamp, so the next run tries again.
        if (!DateUtil.isToday(savedDate)) {
            Response<List<WpTaxonomy>> response = getAdminClientRetrofit().getCategories().execute();
            List<WpTaxonomy> taxonomyList;

            if (response.isSuccessful()) {
                taxonomyList = response.body();
                // A null or empty body keeps the existing rows, because deleteAll runs only once a
                // non-empty list has arrived.
                if (taxonomyList != null && taxonomyList.size() != 0) {
                    getMojoDatabase().categoryDao().deleteAll(blogId);
                    for (WpTaxonomy category : taxonomyList) {
                        // filter out UGC categories
                        if (category.slug.contains("ugc")) {
                            continue;
                        }

                        CategoryEntity localCategory = new CategoryEntity();
                        localCategory.blogId = blogId;
                        // Html.fromHtml decodes entities in the server name, so "News &amp;
                        // Events" is stored as "News & Events".
                        localCategory.title = Html.fromHtml(category.name).toString();
                        localCategory.slug = category.slug;
                        localCategory.extId = category.id;
                        localCategory.extParentId = category.parent;

                        RoomUtil.insertCategory(getMojoDatabase(), localCategory);
                    }
                }

                // The timestamp is set on any successful response, even an empty one, so an empty
                // list also suppresses further downloads for the rest of the day.
                WpPreferences.get().setCategoriesUpdateTime(context, System.currentTimeMillis());
            }
        }

        // Merge list of categories with those currently selected
        List<CategoryEntity> category = getMojoDatabase().categoryDao().getAll(blogId);
        for (CategoryEntity entity : category) {
            PostCategoryDto postCategoryDto = new PostCategoryDto();
            postCategoryDto.categoryEntity = entity;
            // An entry is selected when its extId appears in the ids parsed from the post's
            // category string.
            postCategoryDto.selected = selected.contains(entity.extId);

            categoryList.add(postCategoryDto);
        }

        return categoryList;
    }
}
