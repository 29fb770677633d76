/*
 * Retrofit service for blog_list_new.php. It POSTs limit, start and category_name as URL query
 * parameters and parses the answer into EmergingTechPojo objects.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.EmergingTechPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EmergingTechDataInterface {

    @POST("blog_list_new.php")
    Call<List<EmergingTechPojo>> getEmergingTechData(
            @Query("limit") String limit,
            @Query("start") String start,
            @Query("category_name") String category
    );
}
