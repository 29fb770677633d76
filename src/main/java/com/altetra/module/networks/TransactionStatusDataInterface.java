/*
 * Retrofit service with two POST calls that send id and txn_id as query parameters, one to
 * payment_success.php and one to payment_failed.php.
 */
package com.altetra.module.networks;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TransactionStatusDataInterface {

    /**
     * The raw ResponseBody comes back unparsed, and callers must close it after reading.
     */
    @POST("payment_success.php")
    Call<ResponseBody> getTransactionStatusSucess(@Query("id") String id, @Query("txn_id") String txnId);

    @POST("payment_failed.php")
    Call<ResponseBody> getTransactionStatusFail(@Query("id") String id, @Query("txn_id") String txnId);

}
