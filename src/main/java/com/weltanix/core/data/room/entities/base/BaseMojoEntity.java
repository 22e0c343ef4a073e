/*
 * Base for entity rows, giving each row a long primary key uid that Room auto-generates.
 */
package com.weltanix.core.data.room.entities.base;

import android.arch.persistence.room.PrimaryKey;

public abstract class BaseMojoEntity {
  @PrimaryKey(autoGenerate = true)
  public long uid;
}
