/*
 * Retrofit service that POSTs to blog_list_new.php, sending limit, start and category_name as URL
 * query parameters, and parses the reply as AgileandScrumPojo items.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.AgileandScrumPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AgileDataInterface {

    @POST("blog_list_new.php")
    Call<List<AgileandScrumPojo>> getAgileData(@Query("limit") String limit, @Query("start") String start, @Query("category_name") String category);

}
