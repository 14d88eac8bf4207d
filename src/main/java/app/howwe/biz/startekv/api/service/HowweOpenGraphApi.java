/*
 * Declares the app API's HTTP calls as a Retrofit interface: the category list, articles by
 * category and count, articles by option word and count, a single post by id, and a per-post
 * option call. Implementations come from retrofit.create on the shared retrofit field.
 */
package app.howwe.biz.startekv.api.service;

import app.howwe.biz.startekv.api.Constant;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.api.model.Category;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HowweOpenGraphApi {

    /**
     * Interface fields are implicitly public static final, so one Retrofit instance is shared by
     * all users; Gson converts the JSON responses into Category and Article.
     */
    final static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Constant._APP_DOMAIN)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * The leading slash resolves from the host root, which matches the other relative paths only
     * while the base URL has no path of its own.
     */
    @GET("/category")
    Call<Category> getPostCategory();

    @GET("category/list/{category_name}/{count}")
    Call<Article> getPostCategory(@Path("category_name") String categoryName, @Path("count") int count);

    @GET("posts")
    Call<Article> getPost();

    @GET("posts/list/{opt}/{count}")
    Call<Article> getPost(@Path("opt") String frequency, @Path("count") int count);

    @GET("post/{id}")
    Call<Article> getPost(@Path("id") Long postID);

    @GET("post_opt/{opt}/{id}")
    Call<Article> getPostOpt(@Path("opt") String opt, @Path("id")Long postID);

}
