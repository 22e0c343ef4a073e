/*
 * An empty Room DAO interface; it declares no queries or methods.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;

@Dao
public interface MediaVariantDao {
}
