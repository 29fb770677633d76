/*
 * Shows a vertical list of one category's items, loaded from the server through Retrofit ten at a
 * time. onCreateView builds the list over an empty adapter, resets the paging fields and calls
 * fetchDataFromServer. That method requests offset 0 and installs a scroll listener. When the user
 * scrolls down near the end, the listener advances the offset and calls performPagination, which
 * appends the next batch to the current adapter. The fields page_number, isLoading and
 * previus_total are shared by the listener and the network callbacks.
 */
package com.altetra.module.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.adapters.BusinessAnalysisAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.BusinessAnalysisDataInterface;
import com.altetra.module.pojo.BusinessAnalysisPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessAnalysisDetails extends Fragment {

    private RecyclerView business_analysis_rv;
    private BusinessAnalysisAdapter businessAnalysisAdapter;
    private LinearLayoutManager linearLayoutManager;

    //...To perform Pagination Operation...
    private List<BusinessAnalysisPojo> businessAnalysisPojoList = new ArrayList<>();
    /**
     * Sent with every request as the third argument, selecting the category the server returns.
     */
    private String category_name = "Business Analysis";
    /**
     * An item offset, not a page index: it grows by itemcount, so successive batches ask for 0,
     * 10, 20.
     */
    private int page_number = 0;
    /**
     * Batch size sent with each request, and also the step added to page_number.
     */
    private int itemcount = 10;
    /**
     * These three are recomputed from the layout manager on every scroll event and read only
     * inside the listener.
     */
    private int visibleItemsCount;
    private int totalItemsCount;
    private int pastVisibleItems;
    /**
     * True while a batch is in flight, which blocks further requests until the listener sees the
     * item count grow past previus_total. It starts true because the first fetch is already under
     * way.
     */
    private boolean isLoading = true;
    /**
     * The item count when the last batch was seen arriving; a batch counts as loaded only once the
     * count exceeds it.
     */
    private int previus_total = 0;
    /**
     * How close to the end, in items, a downward scroll may come before the next batch is
     * requested.
     */
    private int viewthreshold = 10;
    private ProgressBar progressBar;

    public BusinessAnalysisDetails() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("ALEXIS", "Business Anlaysis Details Loaded ");
        View view = inflater.inflate(R.layout.business_analysis_fragment, container, false);
        business_analysis_rv = view.findViewById(R.id.business_analysis_rv);
        progressBar = view.findViewById(R.id.progress_bar_business_analysis);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        business_analysis_rv.setLayoutManager(linearLayoutManager);
        // The list starts empty, so nothing shows until the first reply, which replaces this
        // adapter.
        businessAnalysisAdapter = new BusinessAnalysisAdapter(businessAnalysisPojoList, getActivity());
        business_analysis_rv.setAdapter(businessAnalysisAdapter);
        progressBar = view.findViewById(R.id.progress_bar_business_analysis);
        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = true;
        // Runs after the adapter and progress bar are assigned, since its callbacks and scroll
        // listener use both.
        fetchDataFromServer();
        return view;
    }


    /**
     * Requests the first batch at the offset onCreateView has just reset to 0, then registers the
     * listener that drives later batches. Only onCreateView calls this, so one listener is added
     * per created view.
     */
    private void fetchDataFromServer() {
        //..Implementing Retrofit Call From Api Client Class using BusinessAnalysisDataInterface...
        Call<List<BusinessAnalysisPojo>> call = ApiClient.getRetrofit().create(BusinessAnalysisDataInterface.class).getBusinessAnalysisData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        call.enqueue(new retrofit2.Callback<List<BusinessAnalysisPojo>>() {
            @Override
            public void onResponse(Call<List<BusinessAnalysisPojo>> call, Response<List<BusinessAnalysisPojo>> response) {

                List<BusinessAnalysisPojo> list = response.body();
                // Replaces the empty adapter with one over the reply; performPagination appends
                // later batches to this one through the field.
                businessAnalysisAdapter = new BusinessAnalysisAdapter(list, getActivity());
                business_analysis_rv.setAdapter(businessAnalysisAdapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<BusinessAnalysisPojo>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // getActivity gives null once the fragment is detached, and the reply may come
                // after that, so the Toast is shown only while added.
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        //...To Perform Pagination...
        progressBar.setVisibility(View.VISIBLE);
        // Drives later batches and is registered right after enqueue returns, before any reply
        // arrives.
        business_analysis_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Child count is the number of rows laid out now, item count is the adapter size,
                // and the first visible position shows how far the top has scrolled.
                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls can start a load; a dy of zero or less is ignored.
                if (dy > 0) {
                    if (isLoading) {
                        // A count above the recorded one means the requested batch has arrived.
                        // For example, 10 items after the first reply, with previus_total at 0,
                        // frees the next request and records 10.
                        if (totalItemsCount > previus_total) {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    // Example: 20 items, 6 on screen and first visible at 5 give 20 - 6 = 14 <= 5
                    // + 10 = 15, so the next batch is requested. With first visible at 3, 14 > 13
                    // and nothing happens.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {
                        page_number = page_number + itemcount;
                        performPagination();
                        // Setting this after the call is fine because the enqueued reply is
                        // delivered later, after this handler returns, and a failure then clears
                        // it again.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Requests the batch at the offset already advanced by the scroll listener and appends it to
     * whichever adapter the field holds, with the progress bar shown meanwhile.
     */
    private void performPagination() {
        progressBar.setVisibility(View.VISIBLE);
        // Bound to the calling main thread, so the posted runnable can touch the progress bar. It
        // shows the bar only while the reply has not come yet.
        final Handler handler = new Handler();
        // A one-element array, so the lambdas and callbacks can change a flag that an effectively
        // final local could not.
        final boolean[] replied = {false};
        // Waits one second off the main thread, then posts a check that shows the bar again only
        // if neither callback has run by then.
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(1000);
                } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(() -> {
                if (!replied[0]) progressBar.setVisibility(View.VISIBLE);
            });
        });
        thread.start();
        //...To Perform Pagination...
        Call<List<BusinessAnalysisPojo>> call = ApiClient.getRetrofit().create(BusinessAnalysisDataInterface.class).getBusinessAnalysisData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        call.enqueue(new Callback<List<BusinessAnalysisPojo>>() {
            @Override
            public void onResponse(Call<List<BusinessAnalysisPojo>> call, Response<List<BusinessAnalysisPojo>> response) {
                // Set first, so a delayed check that runs after the reply leaves the bar hidden.
                replied[0] = true;
                List<BusinessAnalysisPojo> list = response.body();
                // A null body, as Retrofit gives for an error status, appends nothing, but the bar
                // below is still hidden.
                if (list != null) {
                    businessAnalysisAdapter.addBusinessAnalysisData(list);
                }
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<BusinessAnalysisPojo>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                replied[0] = true;
                // Example: a failed request for offset 20 sets this back to 10; the next trigger
                // adds 10 and asks for 20 again.
                page_number = page_number - itemcount;
                // Cleared so the next downward scroll near the end can request again without
                // waiting for the item count to grow.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * All view setup happens in onCreateView; this override only calls through to the base class.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
