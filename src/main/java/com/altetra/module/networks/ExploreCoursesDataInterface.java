/*
 * Retrofit service with two calls: courses for a domain, and the list of domains.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.ExploreCategoryPojo;
import com.altetra.module.pojo.ExploreCourses;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExploreCoursesDataInterface {

    /**
     * domain_name travels in the URL query even though the method is POST.
     */
    @POST("course_list.php")
    Call<ArrayList<ExploreCourses>> getExploreData(
            @Query("domain_name") String domainName
    );


    /**
     * A GET with no parameters. The reply is parsed as ExploreCategoryPojo items.
     */
    @GET("domain_name.php")
    Call<ArrayList<ExploreCategoryPojo>> getExploreCategory(
    );



}
