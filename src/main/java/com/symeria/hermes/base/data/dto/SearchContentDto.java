package com.symeria.hermes.base.data.dto;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;

import java.util.List;

/**
 * Result of a search lookup: the full article(s) for a content key.
 */
public class SearchContentDto {
    public List<ArticleEntity> content;
}
