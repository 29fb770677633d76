/*
 * Retrofit service for blog_list_new.php. It POSTs limit, start and category_name in the query
 * string and parses the reply into OthersPojo items.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.OthersPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/*CATEGORY = OTHERS*/

public interface OthersDataInterface {

    @POST("blog_list_new.php")
    Call<List<OthersPojo>> getOthersData(
            @Query("limit") String limit,
            @Query("start") String start,
            @Query("category_name") String category
    );

}
