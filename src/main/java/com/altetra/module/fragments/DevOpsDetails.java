/*
 * Lists the DevOps category in a vertical RecyclerView, loading it from the server through
 * Retrofit in batches of ten. onCreateView attaches an empty adapter, resets the paging fields and
 * calls fetchDataFromServer. That method requests offset 0 and installs the scroll listener.
 * Scrolling down near the end advances the offset and calls performPagination, which appends the
 * new batch to the adapter; a failed batch rolls the offset back. The scroll listener and the
 * network callbacks share the paging fields.
 */
package com.altetra.module.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.altetra.module.adapters.DevopsProgramAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.DevopsDataInterface;
import com.altetra.module.pojo.DevOpsPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevOpsDetails extends Fragment {

    private RecyclerView devOps_rv;
    private LinearLayoutManager linearLayoutManager;
    private DevopsProgramAdapter devopsProgramAdapter;

    //..To perform Pagination Operation..
    private List<DevOpsPojo> devOpsPojoList = new ArrayList<>();
    private String category_name = "DevOps";
    /**
     * An item offset, not a page index: 0, 10, 20 as batches are requested.
     */
    private int page_number = 0;
    /**
     * Sent as the batch size and used as the step for page_number.
     */
    private int itemcount = 10;
    private int visibleItemsCount;
    private int totalItemsCount;
    private int pastVisibleItems;
    /**
     * True while a batch is in flight; the listener clears it only once the item count grows past
     * previus_total.
     */
    private boolean isLoading = true;
    /**
     * The item count last seen after a batch arrived; it is compared with the current count to
     * detect the next arrival.
     */
    private int previus_total = 0;
    /**
     * The number of items from the end at which a downward scroll starts the next request.
     */
    private int viewthreshold = 10;
    private ProgressBar prgressBar;

    public DevOpsDetails() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.devops_fragment, container, false);
        devOps_rv = view.findViewById(R.id.devops_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        devOps_rv.setLayoutManager(linearLayoutManager);
        // Starts over the empty field list; the first reply installs a different adapter in its
        // place.
        devopsProgramAdapter = new DevopsProgramAdapter(devOpsPojoList, getActivity());
        devOps_rv.setAdapter(devopsProgramAdapter);
        prgressBar = view.findViewById(R.id.progress_bar_devops);
        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = true;
        // Needs the layout manager, adapter and progress bar assigned above, since the listener
        // and callbacks use them.
        fetchDataFromServer();
        return view;
    }

    /**
     * Requests the batch at offset 0, shows the bar while it loads and registers the scroll
     * listener. It is called once per created view.
     */
    private void fetchDataFromServer() {
        //..Implementing Retrofit Call From Api Client Class using DevopsDataInterface...
        Call<List<DevOpsPojo>> call = ApiClient.getRetrofit().create(DevopsDataInterface.class).getDevOpsData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        call.enqueue(new Callback<List<DevOpsPojo>>() {
            @Override
            public void onResponse(Call<List<DevOpsPojo>> call, Response<List<DevOpsPojo>> response) {
                // This local list shadows the field, so the new adapter holds the reply while the
                // field's list stays empty.
                List<DevOpsPojo> devOpsPojoList = response.body();
                // On a null body the empty adapter stays in place and the bar is left visible.
                if (devOpsPojoList != null) {
                    devopsProgramAdapter = new DevopsProgramAdapter(devOpsPojoList, getActivity());
                    devOps_rv.setAdapter(devopsProgramAdapter);
                    devopsProgramAdapter.notifyDataSetChanged();
                    prgressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<List<DevOpsPojo>> call, Throwable t) {
                prgressBar.setVisibility(View.GONE);
                // Checks isAdded because getActivity gives null once the fragment is detached, and
                // a late reply can arrive after that.
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        //..To Perform Pagination...
        prgressBar.setVisibility(View.VISIBLE);
        // Watches scrolling to decide when the next batch should be requested.
        devOps_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (dy > 0) {
                    if (isLoading) {//currentlly true
                        // Growth past the recorded count means the batch has arrived. For example,
                        // 20 items against a recorded 10 frees the next request and records 20.
                        if (totalItemsCount > previus_total) {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            prgressBar.setVisibility(View.GONE);
                        }
                    }
                    // Example: 30 items, 7 on screen and first visible at 14 give 30 - 7 = 23 <=
                    // 14 + 10 = 24, so offset 30 is requested.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {
                        page_number = page_number + itemcount;
                        performPagination();
                        // Set after the call because the enqueued reply is delivered only after
                        // this handler returns, so a failure can still clear it.
                        isLoading = true;
                        // The delayed check in performPagination also shows the bar; either
                        // callback hides it.
                        prgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the batch at the offset the listener has just advanced and appends it to the adapter
     * the field holds. A short delayed check keeps the bar up while no reply has come.
     */
    private void performPagination() {
        // Created on the main thread, so the runnable posted from the worker thread runs there and
        // may touch views. It shows the bar only while the reply has not come yet.
        final Handler handler = new Handler();
        // A one-element array, so the lambdas can set a flag that a plain local could not.
        final boolean[] replied = {false};

        // Sleeps one second off the main thread, then posts the visibility check back through the
        // handler.
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(() -> {
                if (!replied[0]) prgressBar.setVisibility(View.VISIBLE);
            });
        });
        thread.start();
        //..To Perform Pagination...
        Call<List<DevOpsPojo>> call = ApiClient.getRetrofit().create(DevopsDataInterface.class).getDevOpsData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        call.enqueue(new Callback<List<DevOpsPojo>>() {
            @Override
            public void onResponse(Call<List<DevOpsPojo>> call, Response<List<DevOpsPojo>> response) {
                // Marked first so a delayed check that runs later leaves the bar alone.
                replied[0] = true;
                List<DevOpsPojo> list = response.body();
                // With a null body nothing is appended and the bar is not hidden here.
                if (list != null) {
                    devopsProgramAdapter.addDevopsData(list);
                    prgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<DevOpsPojo>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                replied[0] = true;
                // Example: a failure at offset 40 sets it back to 30; the next trigger adds 10 and
                // retries 40.
                page_number = page_number - itemcount;
                // Clearing this lets the next downward scroll near the end request again at once.
                isLoading = false;
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
