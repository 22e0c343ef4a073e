package com.weltanix.core.data.blogs.dto;

/**
 * Maps one entry of the user sites response<br>
 */
public class MojoMultiSite {

    /**
     * Key into userBlogNames; entries with id 1 are skipped.
     */
    public long userBlogId;

    public String blogName;

    public String domain;
}
