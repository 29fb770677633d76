/*
 * Retrofit service for blog_list_new.php. Its POST carries limit, start and category_name as query
 * parameters, and the response is parsed into BusinessAnalysisPojo objects.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.BusinessAnalysisPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BusinessAnalysisDataInterface {

    @POST("blog_list_new.php")
    Call<List<BusinessAnalysisPojo>> getBusinessAnalysisData(
            @Query("limit") String limit,
            @Query("start") String start,
            @Query("category_name") String category
    );

}
