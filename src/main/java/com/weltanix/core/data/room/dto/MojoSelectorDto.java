/*
 * Plain row holding a numeric id, a name and a logo string.
 */
package com.weltanix.core.data.room.dto;

public class MojoSelectorDto {
    public long id;
    public String name;
    public String appLogo;
}
