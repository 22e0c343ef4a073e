/*
 * One site entry of the config JSON, filled by Gson through matching field names. The update tasks
 * copy id, name, baseUrl and baseUrlStaging into the blog table. Through reflection, every other
 * public field becomes a config row keyed by its exact field name, so adding, renaming or removing
 * a public field here changes which config keys are stored.
 */
package com.weltanix.core.data.blogs.dto;

/**
 * MojoSite represents all of the site config items used by this app.<br>
 */
public class MojoSiteDto {

    // Base config fields
    public long id;
    public String name;
    public String baseUrl;
    public String baseUrlStaging;
    public String cdnHost;
    public String aboutTermsConditions;

    // Theme fields
    public String themeNavLogo;
    public String themeAppLogo;
    public String themeColor;

    // AWS fields
    public String awsRegion;
    /**
     * Overwritten in place with KeyStoreUtil ciphertext before storage, or set to null together
     * with awsSecret when encryption fails.
     */
    public String awsKey;
    public String awsSecret;
    public String awsMojoSite;
    public String awsBucketTranscode;
    public String awsBucketAssets;
    public String awsSnsPlatform;
    public String awsSnsTopicPostNew;
    public String awsSnsTopicPostUpdated;
    public String awsSnsTopicChat;
    public String awsSnsTopicComment;

    @Override
    public String toString() {
        return "MojoSiteDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", baseUrlStaging='" + baseUrlStaging + '\'' +
                ", cdnHost='" + cdnHost + '\'' +
                ", aboutTermsConditions='" + aboutTermsConditions + '\'' +
                ", themeNavLogo='" + themeNavLogo + '\'' +
                ", themeAppLogo='" + themeAppLogo + '\'' +
                ", themeColor='" + themeColor + '\'' +
                ", awsRegion='" + awsRegion + '\'' +
                ", awsKey='" + awsKey + '\'' +
                ", awsSecret='" + awsSecret + '\'' +
                ", awsMojoSite='" + awsMojoSite + '\'' +
                ", awsBucketTranscode='" + awsBucketTranscode + '\'' +
                ", awsBucketAssets='" + awsBucketAssets + '\'' +
                ", awsSnsPlatform='" + awsSnsPlatform + '\'' +
                ", awsSnsTopicPostNew='" + awsSnsTopicPostNew + '\'' +
                ", awsSnsTopicPostUpdated='" + awsSnsTopicPostUpdated + '\'' +
                ", awsSnsTopicChat='" + awsSnsTopicChat + '\'' +
                ", awsSnsTopicComment='" + awsSnsTopicComment + '\'' +
                '}';
    }
}
