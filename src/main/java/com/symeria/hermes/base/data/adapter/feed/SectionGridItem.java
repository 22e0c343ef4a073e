/*
 * Feed entry for one cell of a section grid: create tags it ITEM_TYPE_SECTION_GRID and copies the
 * section's keys, parent id, label and icon, leaving contentKey unset.
 */
package com.symeria.hermes.base.data.adapter.feed;

public class SectionGridItem extends BaseFeedItem {

    public String sectionLabel;
    public String sectionIcon;

    private SectionGridItem(int itemType) {
        super(itemType);
    }

    public static SectionGridItem create(String titleKey, long editionId, String dataSetKey, long sectionId, long parentId,
                                         String sectionLabel, String sectionIcon) {
        SectionGridItem obj = new SectionGridItem(ITEM_TYPE_SECTION_GRID);
        obj.titleKey = titleKey;
        obj.editionId = editionId;
        obj.dataSetKey = dataSetKey;
        obj.sectionId = sectionId;
        obj.parentId = parentId;
        obj.sectionLabel = sectionLabel;
        obj.sectionIcon = sectionIcon;
        return obj;
    }
}
