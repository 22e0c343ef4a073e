/*
 * Row holding a post's uid and status, with the ext_id column mapped onto extId.
 */
package com.weltanix.core.data.room.dto;

import android.arch.persistence.room.ColumnInfo;

public class PostStatusDto {
    public long uid;
    public String status;
    @ColumnInfo(name = "ext_id")
    public long extId;
}
