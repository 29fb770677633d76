/*
 * Retrofit service for blog_list_new.php. It sends limit, start and category_name as URL query
 * parameters and parses the reply into QualityManagementPojo items.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.QualityManagementPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QualityManagementDataInterface {

    @POST("blog_list_new.php")
    Call<List<QualityManagementPojo>> getQaulityManagementData(@Query("limit") String limit,
                                                               @Query("start") String start,
                                                               @Query("category_name") String category_name);

}
