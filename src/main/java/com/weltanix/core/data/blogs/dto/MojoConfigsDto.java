/*
 * Gson target for the whole config document: top-level credentials plus the sites list that the
 * update tasks iterate over.
 */
package com.weltanix.core.data.blogs.dto;

import java.util.List;

/**
 * Maps the site configuration JSON into a Java object<br>
 */
public class MojoConfigsDto {

    public String siteUser;
    public String sitePass;
    public List<MojoSiteDto> sites;

    @Override
    public String toString() {
        return "MojoConfigsDto{" +
                "siteUser='" + siteUser + '\'' +
                ", sitePass='" + sitePass + '\'' +
                ", sites=" + sites +
                '}';
    }
}
