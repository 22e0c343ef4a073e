/*
 * Section entries for the feed, either a header made by create or a more entry made by
 * createSectionMore, carrying the section's keys, label and positions. Favourite state is an
 * ObservableBoolean so data-bound views can follow changes to it, and compareTo orders sections
 * with favourites first.
 */
package com.symeria.hermes.base.data.adapter.feed;

import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

public class FeedSectionItem extends BaseFeedItem implements Comparable<FeedSectionItem> {

    public String sectionLabel;

    public boolean isEditingMode;

    public String sectionIcon;
    public String sectionColor;
    public final ObservableBoolean isFavSection = new ObservableBoolean();

    public int sectionIndex;
    public int favSectionIndex;

    /**
     * The argument is stored as itemType; the factories pass ITEM_TYPE_SECTION_HEADER or
     * ITEM_TYPE_SECTION_MORE.
     */
    private FeedSectionItem(int sectionAdapter) {
        super(sectionAdapter);
    }

    public static FeedSectionItem create(String titleKey, long editionId, String dataSetKey, long sectionId,
                                         long parentId, String sectionLabel, String sectionIcon, String sectionColor, int sectionIndex, boolean
                                                 isEditMode, boolean isFavSection, int favSectionIndex) {
        FeedSectionItem obj = new FeedSectionItem(ITEM_TYPE_SECTION_HEADER);
        obj.titleKey = titleKey;
        obj.editionId = editionId;
        obj.dataSetKey = dataSetKey;
        obj.sectionId = sectionId;
        obj.parentId = parentId;
        obj.sectionLabel = sectionLabel;
        obj.sectionIcon = sectionIcon;
        obj.sectionColor = sectionColor;
        obj.sectionIndex = sectionIndex;
        obj.isEditingMode = isEditMode;
        obj.isFavSection.set(isFavSection);
        obj.favSectionIndex = favSectionIndex;
        return obj;
    }

    /**
     * Leaves icon, colour, edit mode and favourite state at their defaults, so isFavSection is
     * false and favSectionIndex is 0.
     */
    public static FeedSectionItem createSectionMore(String titleKey, long editionId, String dataSetKey, long sectionId,
                                                    long parentId, String sectionLabel, int sectionIndex) {
        FeedSectionItem obj = new FeedSectionItem(ITEM_TYPE_SECTION_MORE);
        obj.titleKey = titleKey;
        obj.editionId = editionId;
        obj.dataSetKey = dataSetKey;
        obj.sectionId = sectionId;
        obj.parentId = parentId;
        obj.sectionLabel = sectionLabel;
        obj.sectionIndex = sectionIndex;
        return obj;
    }

    @Override
    public int compareTo(@NonNull FeedSectionItem o) {
        // Arguments are reversed so a favourite sorts before a non-favourite: this a favourite and
        // o not gives Boolean.compare(false, true) = -1.
        int compareTo = Boolean.compare(o.isFavSection.get(), isFavSection.get());
        // When compareTo is 0 both items share the same favourite state, so checking o alone is
        // enough; favourites then order by favSectionIndex, others by sectionIndex, e.g. indices 2
        // and 5 give -1.
        if (compareTo == 0 && o.isFavSection.get()) {
            compareTo = Integer.compare(favSectionIndex, o.favSectionIndex);
        } else if (compareTo == 0 && !o.isFavSection.get()) {
            compareTo = Integer.compare(sectionIndex, o.sectionIndex);
        }
        return compareTo;
    }
}
