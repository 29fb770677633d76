/*
 * Retrofit service that posts to blog_list_new.php and parses the reply into ProjectManagementPojo
 * items.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.ProjectManagementPojo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProjectManagementDataInterface {

    /**
     * limit, start and category_name are all sent as strings in the URL query, not in the request
     * body.
     */
    @POST("blog_list_new.php")
    Call<List<ProjectManagementPojo>> getProjectManagementData(@Query("limit") String limit,
                                                               @Query("start") String start,
                                                               @Query("category_name")
                                                                       String category_name);

}
