/*
 * Retrofit service that POSTs to coursse_date_list.php, with country, city and course_name as URL
 * query parameters, and parses a Training list.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.Training;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProgramWorkShopInterface {

    @POST("coursse_date_list.php")
    Call<List<Training>> getProgramForEnroll(
            @Query("country") String countryID,
            @Query("city") String cityID,
            @Query("course_name") String courseName
    );


}
