/*
 * Holds a list of post items plus integer counts keyed by string.
 */
package com.weltanix.core.data.adapter.dto;

import java.util.HashMap;
import java.util.List;

public class PostListDto {
    public HashMap<String, Integer> postCounts;
    public List<PostListItemDto> postList;
}
