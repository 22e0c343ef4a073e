/*
 * Computes the next uid for the named table by reading its highest uid and adding one.
 */
package com.weltanix.core.data.task.post;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteQueryBuilder;
import android.content.Context;
import android.database.Cursor;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

public class QueryNextUidTask extends MojoAsyncTask<Long> {

  private static final String[] columns = {"uid"};

  private String tableName;

  public QueryNextUidTask(Context context, String tableName, BaseTaskCallback<Long> callback) {
    super(context, callback);
    this.tableName = tableName;
  }

  @Override
  protected Long exec() throws Exception {
    // This value is returned when the table has no rows or the cursor is null.
    Long nextUid = 1L;

    // Sorting descending with a limit of 1 returns only the largest uid. For example, a largest
    // uid of 41 gives 42.
    SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(tableName)
        .columns(columns)
        .orderBy("uid DESC")
        .limit("1")
        .create();

    Cursor cursor = getMojoDatabase().query(query);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        nextUid = cursor.getLong(0) + 1;
      }

      cursor.close();
    }

    return nextUid;
  }
}
