package com.weltanix.core.data.server.wordpress.dto;

/**
 * A WordPress user (wp/v2/users, edit context).
 */
public class WpUser {

    public long id;
    public String username;
    public String name;
    public String email;
}
