/*
 * Retrofit service that POSTs to blog_list_new.php, putting limit, start and category_name in the
 * URL query, and parses the reply as DevOpsPojo items.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.DevOpsPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DevopsDataInterface {

    @POST("blog_list_new.php")
    Call<List<DevOpsPojo>> getDevOpsData(
            @Query("limit") String limit,
            @Query("start") String start,
            @Query("category_name") String category
    );
}
