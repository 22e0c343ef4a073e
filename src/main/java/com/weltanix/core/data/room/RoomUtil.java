/*
 * Inserts or updates a category, keyed on its blog id and external id rather than its local uid.
 */
package com.weltanix.core.data.room;

import com.weltanix.core.data.room.entities.CategoryEntity;

public class RoomUtil {

    public static void insertCategory(MojoDatabase db, CategoryEntity category) {
        long localUid = db.categoryDao().getUidForCategory(category.blogId, category.extId);

        // A result of 0 is taken to mean no stored row. Otherwise the stored uid replaces whatever
        // uid the caller set, so that the update hits the existing row.
        if (localUid == 0) {
            db.categoryDao().insert(category);
        } else {
            category.uid=localUid;
            db.categoryDao().update(category);
        }
    }
}
