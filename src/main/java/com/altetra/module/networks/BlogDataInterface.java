/*
 * Retrofit service that POSTs to blog_list.php with limit and start as URL query parameters, and
 * parses a BlogData list.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.BlogData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BlogDataInterface {

    @POST("blog_list.php")
    Call<List<BlogData>> getBlogData(
            @Query("limit") String limit,
            @Query("start") String start
    );

}
