/*
 * Lists the IT Service Management category in a RecyclerView, fetched through Retrofit in batches
 * of ten. onCreateView attaches an empty adapter, resets the paging fields and calls
 * fetchDataFromServer. That method requests offset 0 and installs a scroll listener. The listener
 * advances the offset when the user scrolls down near the end and calls performPagination, which
 * appends the next batch and redraws the list. A failed batch restores the offset so that the same
 * batch is requested again.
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
import com.altetra.module.adapters.ITServiceAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.ITServiceDataInterface;
import com.altetra.module.pojo.ITServicePojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ITServiceManagementDetails extends Fragment {

    private RecyclerView it_management_rv;
    private ITServiceAdapter itServiceAdapter;
    private LinearLayoutManager linearLayoutManager;


    //..To perform Pagination Operation..
    private ProgressBar prgressBar;
    /**
     * Only the initial adapter is built over this list; the first reply replaces that adapter with
     * one over the server's list.
     */
    private List<ITServicePojo> itServicesPojoList = new ArrayList<>();
    /**
     * An item offset, stepping by itemcount: 0, 10, 20.
     */
    private int page_number = 0;
    private int itemcount = 10;
    private int visibleItemsCount;
    private int totalItemsCount;
    private int pastVisibleItems;
    /**
     * True while a batch is in flight, and from the start because the first fetch is pending.
     */
    private boolean isLoading = true;
    /**
     * The item count last seen after a batch arrived; the listener compares it with the current
     * count to detect the next batch.
     */
    private int previus_total = 0;
    /**
     * How near the end, in items, a downward scroll may come before the next request.
     */
    private int viewthreshold = 10;
    /**
     * Sent with every request to choose the category.
     */
    private String category_name = "IT Service Management";

    public ITServiceManagementDetails() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.it_service_management_fragment, container, false);
        prgressBar = view.findViewById(R.id.progress_bar_it_service);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        it_management_rv = view.findViewById(R.id.it_management_rv);
        it_management_rv.setLayoutManager(linearLayoutManager);
        // Empty at first, so the list shows nothing until the first reply.
        itServiceAdapter = new ITServiceAdapter(itServicesPojoList, getActivity());
        it_management_rv.setAdapter(itServiceAdapter);
        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = true;
        // Needs the progress bar, layout manager and adapter assigned above, since the callbacks
        // and listener use them.
        fetchDataFromServer();
        return view;
    }

    /**
     * Requests offset 0, shows the bar while waiting and registers the listener for later batches;
     * it is called once per created view.
     */
    private void fetchDataFromServer() {
        //..Implementing Retrofit Call From Api Client Class using ITServiceDataInterface...
        Call<List<ITServicePojo>> call = ApiClient.getRetrofit().create(ITServiceDataInterface.class).getITServiceData(String.valueOf(itemcount),
                String.valueOf(page_number), category_name);
        call.enqueue(new Callback<List<ITServicePojo>>() {
            @Override
            public void onResponse(Call<List<ITServicePojo>> call, Response<List<ITServicePojo>> response) {
                List<ITServicePojo> list = response.body();
                // Replaces the empty adapter; later batches are appended to this one through the
                // field.
                itServiceAdapter = new ITServiceAdapter(list, getActivity());
                it_management_rv.setAdapter(itServiceAdapter);
                itServiceAdapter.notifyDataSetChanged();
                prgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<ITServicePojo>> call, Throwable t) {
                prgressBar.setVisibility(View.GONE);
                // A reply can arrive after the fragment is detached, when getActivity gives null,
                // so the Toast needs isAdded.
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        //..To Perform Pagination...
        prgressBar.setVisibility(View.VISIBLE);
        // Decides on each scroll whether the next batch should be requested.
        it_management_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (dy > 0) {
                    if (isLoading) {//currentlly true
                        // Growth past the recorded count, for example to 20 from 10, marks the
                        // batch as arrived and frees the next request.
                        if (totalItemsCount > previus_total) {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            prgressBar.setVisibility(View.GONE);
                        }
                    }
                    // Example: 40 items, 8 on screen and first visible at 23 give 40 - 8 = 32 <=
                    // 23 + 10 = 33, so offset 40 is requested.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {
                        page_number = page_number + itemcount;
                        performPagination();
                        // Set after the call because the enqueued reply arrives only after this
                        // handler returns, so a failure can still clear it.
                        isLoading = true;
                        prgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Fetches the batch at the advanced offset, appends it to the adapter in the field and redraws
     * the list. A delayed check keeps the bar visible while no reply has come.
     */
    private void performPagination() {
        // Bound to the main thread, so the delayed post may change the progress bar. It shows the
        // bar only while the reply has not come yet.
        final Handler handler = new Handler();
        // A one-element array, so the lambdas and callbacks can share a flag they can change.
        final boolean[] replied = {false};
        // Waits only 100 ms before posting the check, so the bar returns quickly if no reply has
        // arrived.
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(() -> {
                if (!replied[0]) prgressBar.setVisibility(View.VISIBLE);
            });
        });
        thread.start();
        //..To Perform Pagination for server request...
        Call<List<ITServicePojo>> call = ApiClient.getRetrofit().create(ITServiceDataInterface.class).getITServiceData(String.valueOf(itemcount),
                String.valueOf(page_number), category_name);
        call.enqueue(new Callback<List<ITServicePojo>>() {
            @Override
            public void onResponse(Call<List<ITServicePojo>> call, Response<List<ITServicePojo>> response) {
                // Marked first so a delayed check that runs afterwards does not show the bar
                // again.
                replied[0] = true;
                List<ITServicePojo> list = response.body();
                // A null body appends nothing and does not hide the bar.
                if (list != null) {
                    itServiceAdapter.addITServiceData(list);
                    // Makes the list redraw all rows after the append.
                    itServiceAdapter.notifyDataSetChanged();
                    prgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ITServicePojo>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                replied[0] = true;
                // Example: a failure at offset 30 sets this back to 20; the next trigger adds 10
                // and retries 30.
                page_number = page_number - itemcount;
                // Lets the next downward scroll near the end request again without waiting for the
                // item count to grow.
                isLoading = false;
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
