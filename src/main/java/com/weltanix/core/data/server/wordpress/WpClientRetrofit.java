/*
 * Wraps one site's WordPress REST endpoints in plain methods that return unexecuted Retrofit
 * calls, so callers choose between execute and enqueue. The constructor builds one OkHttp client
 * with timeouts and an auth interceptor, optionally adds a logging interceptor, and gives the
 * client to Retrofit with Gson conversion. Each method then forwards to the WpRestService proxy
 * and fills in fixed arguments such as the page size, the edit context or force.
 */
package com.weltanix.core.data.server.wordpress;

import com.symeria.athena.okhttp.OkHttpBasicAuthInterceptor;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.server.wordpress.dto.WpMedia;
import com.weltanix.core.data.server.wordpress.dto.WpMetadata;
import com.weltanix.core.data.server.wordpress.dto.WpPost;
import com.weltanix.core.data.server.wordpress.dto.WpTaxonomy;
import com.weltanix.core.data.server.wordpress.dto.WpUser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Client for the WordPress REST API (wp/v2) of one site, signing every request with basic auth
 * for the given user.
 */
public class WpClientRetrofit {

    /**
     * getCategories asks for a single page of this size and never for further pages, so a site
     * with more categories returns only the first 100.
     */
    private static final int PER_PAGE = 100;

    private final WpRestService service;

    /**
     * @param baseUrl the site's REST root, e.g. https://site/wp-json/wp/v2/
     * @param debug   logs every request and its response status
     */
    public WpClientRetrofit(String baseUrl, String user, String password, boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(new OkHttpBasicAuthInterceptor(user, password));
        if (debug) {
            // The logger is added after the auth interceptor, so it runs later in the chain and
            // sees the request that interceptor passes on.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    // The log line is written after proceed returns, so it carries the final
                    // status code; the response is passed on unread.
                    LogUtils.d(request.method() + " " + request.url() + " : " + response.code());
                    return response;
                }
            });
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(WpRestService.class);
    }

    public Call<List<WpUser>> getUserFromEmail(String email) {
        // Searches users for the email text with context edit; the result is a list because the
        // search can match no user or several.
        return service.getUsers(email, "edit");
    }

    public Call<List<WpTaxonomy>> getCategories() {
        return service.getCategories(PER_PAGE);
    }

    public Call<List<WpTaxonomy>> getCategoryForSlug(String slug) {
        return service.getCategoriesForSlug(slug);
    }

    public Call<WpPost> createPost(WpPost post) {
        return service.createPost(post);
    }

    public Call<WpPost> updatePost(WpPost post) {
        // The post's own id fills the path, so it must already hold the server id; WordPress
        // treats a POST to posts/{id} as an update.
        return service.updatePost(post.id, post);
    }

    /**
     * Without force the post goes to the trash.
     */
    public Call<WpPost> deletePost(long id, boolean force) {
        return service.deletePost(id, force);
    }

    public Call<List<WpMetadata>> getPostMetas(long postId) {
        return service.getPostMetas(postId);
    }

    public Call<WpMetadata> createPostMeta(long postId, WpMetadata metadata) {
        return service.createPostMeta(postId, metadata);
    }

    public Call<WpMetadata> updatePostMeta(long postId, WpMetadata metadata) {
        // The meta entry is addressed by both the post id and the entry's own id.
        return service.updatePostMeta(postId, metadata.id, metadata);
    }

    public Call<WpMetadata> deletePostMeta(long postId, long metaId) {
        // Unlike deletePost, force is always true here.
        return service.deletePostMeta(postId, metaId, true);
    }

    /**
     * Uploads the file as a new media item with the item's caption and post.
     */
    public Call<WpMedia> createMedia(WpMedia media, File file) {
        // The parts come from WpDataUtils.makeMediaItemUploadMap and go out as one multipart POST
        // to media.
        return service.createMedia(WpDataUtils.makeMediaItemUploadMap(media, file));
    }

    public Call<WpMedia> updateMedia(WpMedia media, long id) {
        // The path takes the id argument, not the id field of the media object.
        return service.updateMedia(id, media);
    }

    public Call<List<WpMedia>> getMediaForSlug(String slug) {
        return service.getMediaForSlug(slug);
    }

    interface WpRestService {

        @GET("users")
        Call<List<WpUser>> getUsers(@Query("search") String search, @Query("context") String context);

        @GET("categories")
        Call<List<WpTaxonomy>> getCategories(@Query("per_page") int perPage);

        @GET("categories")
        Call<List<WpTaxonomy>> getCategoriesForSlug(@Query("slug") String slug);

        @POST("posts")
        Call<WpPost> createPost(@Body WpPost post);

        @POST("posts/{id}")
        Call<WpPost> updatePost(@Path("id") long id, @Body WpPost post);

        @DELETE("posts/{id}")
        Call<WpPost> deletePost(@Path("id") long id, @Query("force") boolean force);

        @GET("posts/{id}/meta")
        Call<List<WpMetadata>> getPostMetas(@Path("id") long postId);

        @POST("posts/{id}/meta")
        Call<WpMetadata> createPostMeta(@Path("id") long postId, @Body WpMetadata metadata);

        @POST("posts/{id}/meta/{metaId}")
        Call<WpMetadata> updatePostMeta(@Path("id") long postId, @Path("metaId") long metaId,
                                        @Body WpMetadata metadata);

        @DELETE("posts/{id}/meta/{metaId}")
        Call<WpMetadata> deletePostMeta(@Path("id") long postId, @Path("metaId") long metaId,
                                        @Query("force") boolean force);

        /**
         * Each entry of the part map becomes one form part, named by its map key.
         */
        @Multipart
        @POST("media")
        Call<WpMedia> createMedia(@PartMap Map<String, RequestBody> parts);

        @POST("media/{id}")
        Call<WpMedia> updateMedia(@Path("id") long id, @Body WpMedia media);

        @GET("media")
        Call<List<WpMedia>> getMediaForSlug(@Query("slug") String slug);
    }
}
