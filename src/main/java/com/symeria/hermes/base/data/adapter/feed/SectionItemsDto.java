/*
 * Pairs a section's feed entries with a showSubsections flag.
 */
package com.symeria.hermes.base.data.adapter.feed;

import java.util.List;

public class SectionItemsDto {
    public List<BaseFeedItem> items;
    public boolean showSubsections;
}
