/*
 * Retrofit service that POSTs to blog_list_new.php, passing limit, start and category_name in the
 * query string, and parses the reply as BlogDataNew items.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.BlogDataNew;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BlogNewDataInterface {

    @POST("blog_list_new.php")
    Call<List<BlogDataNew>> getBlogDataNew(
            @Query("limit") String limit,
            @Query("start") String start,
            @Query("category_name") String category
    );

}
