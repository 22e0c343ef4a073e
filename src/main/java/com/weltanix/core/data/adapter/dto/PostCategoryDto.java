/*
 * Pairs a category entity with whether it is currently selected.
 */
package com.weltanix.core.data.adapter.dto;

import com.weltanix.core.data.room.entities.CategoryEntity;

public class PostCategoryDto {

    public CategoryEntity categoryEntity;
    public boolean selected;
}
