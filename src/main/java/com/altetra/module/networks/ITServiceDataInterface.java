/*
 * Retrofit service that POSTs to blog_list_new.php. It sends limit, start and category_name as
 * query-string parameters and parses the JSON reply into a list of ITServicePojo.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.ITServicePojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ITServiceDataInterface {

    @POST("blog_list_new.php")
    Call<List<ITServicePojo>> getITServiceData(@Query("limit") String limit,
                                               @Query("start") String start,
                                               @Query("category_name") String category_name);

}
