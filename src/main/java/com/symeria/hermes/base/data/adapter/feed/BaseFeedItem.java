/*
 * Common base for every feed entry: stores the layout code in itemType plus the edition, data set,
 * section and content keys, and reports the inherited uid as the item id.
 */
package com.symeria.hermes.base.data.adapter.feed;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

public abstract class BaseFeedItem extends BaseRoomEntity implements FeedItemTypes {

    public int itemType;

    public String titleKey;
    public long editionId;
    public String dataSetKey;
    public long sectionId;
    public long parentId;
    public String contentKey;

    BaseFeedItem(int itemType) {
        super();
        this.itemType = itemType;
    }

    public long getItemId() {
        return uid;
    }
}
