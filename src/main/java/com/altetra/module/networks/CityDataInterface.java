/*
 * Retrofit service that POSTs to city_list.php with country_id as a query parameter and parses a
 * City list.
 */
package com.altetra.module.networks;

import com.altetra.module.pojo.City;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CityDataInterface {

    @POST("city_list.php")
    Call<ArrayList<City>> getCityData(
            @Query("country_id") String countryID
    );

}
