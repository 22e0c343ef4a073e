/*
 * Seeds the local data for the active blog. It inserts the signed-in user as an author, then
 * replaces the blog's categories with the admin API list, skipping slugs containing "ugc". Unlike
 * the category refresh task, it stores names without HTML decoding, inserts through the DAO
 * directly, and leaves the daily refresh timestamp untouched. It returns true whenever no
 * exception escapes, even if the category request failed.
 */
package com.weltanix.core.data.task;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.AuthorEntity;
import com.weltanix.core.data.room.entities.CategoryEntity;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.data.server.wordpress.dto.WpTaxonomy;

import java.util.List;

import retrofit2.Response;

public class InitialSetupTask extends MojoAsyncTask<Boolean> {

	public InitialSetupTask(Context context, BaseTaskCallback<Boolean> callback) {
		super(context, callback);
	}

	@Override
	protected Boolean exec() throws Exception {
		AuthorEntity author = new AuthorEntity();
		author.blogId = blogId;
		// Uses the user id captured when the task was built, with the stored username rather than
		// the display name.
		author.extId = authorId;
		author.username = WpPreferences.get().getWordPressUsername(context);
		// A plain insert with no update attempt; a repeated run depends on the DAO's conflict
		// handling.
		getMojoDatabase().authorDao().insert(author);

		Response<List<WpTaxonomy>> response = getAdminClientRetrofit().getCategories().execute();
		if (response.isSuccessful()) {
			List<WpTaxonomy> categories = response.body();
			if (categories != null && categories.size() > 0) {
				// Old categories are removed only once a non-empty list has arrived.
				getMojoDatabase().categoryDao().deleteAll(blogId);				
				for(WpTaxonomy t : categories) {
					// filter out UGC categories
					if (t.slug.contains("ugc")) {
						continue;
					}

					CategoryEntity category = new CategoryEntity();
					category.blogId = blogId;
					category.extId = t.id;
					category.extParentId = t.parent;
					category.title = t.name;
					category.slug = t.slug;
					getMojoDatabase().categoryDao().insert(category);
				}
			}
		}

		return true;
	}
}
