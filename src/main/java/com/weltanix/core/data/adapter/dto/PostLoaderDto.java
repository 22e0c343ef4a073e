/*
 * Bundles a post entity with its media entities, category ids and string key-value extras so they
 * can be passed together.
 */
package com.weltanix.core.data.adapter.dto;

import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;

import java.util.List;
import java.util.Map;

public class PostLoaderDto {
    public PostEntity postEntity;
    public List<PostMediaEntity> mediaEntities;
    public List<Long> categories;
    public Map<String, String> postExtras;
}
