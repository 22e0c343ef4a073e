package com.symeria.hermes.base.data.dto;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;

import java.util.List;

/**
 * One page of search results.
 */
public class SearchResultsDto {
    public List<ArticleEntity> content;
}
