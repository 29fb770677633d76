/*
 * Shows the "Other" category as a RecyclerView list and loads more items as the user scrolls down.
 * onCreateView wires up the list and resets the paging state. It then calls fetchDataFromServer,
 * which requests the first page through Retrofit and registers a scroll listener. That listener
 * calls performPagination for each later page, and the results are appended to the adapter.
 * page_number is an item offset that grows by itemcount per page. The listener and the Retrofit
 * callbacks share page_number, isLoading and previus_total, and all of them run on the main
 * thread.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.adapters.OthersAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.OthersDataInterface;
import com.altetra.module.pojo.OthersPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OthersDetails extends Fragment {

    RecyclerView other_details_rv;

    private LinearLayoutManager layout_manager;

    /**
     * Empty list that the first adapter is built on, so the RecyclerView has an adapter before the
     * first reply arrives.
     */
    List<OthersPojo> othersPojoList = new ArrayList<>();

    OthersAdapter othersAdapter;

    private String category_name = "Other";

    /**
     * Offset of the first item to request, not a page index: it moves in steps of itemcount, so 0,
     * 10, 20 with the default size.
     */
    private int page_number = 0;

    /**
     * Number of items asked for in each request, and also the step added to page_number.
     */
    private int itemcount = 10;

    /**
     * True from the moment a page request starts until the scroll listener sees the item count
     * rise above previus_total, or until that request fails.
     */
    private boolean isLoading = false;

    /**
     * Refreshed from the layout manager on every scroll: rows attached on screen, items in the
     * adapter, and the position of the first visible row.
     */
    private int visibleItemsCount, totalItemsCount, pastVisibleItems;

    /**
     * previus_total is the item count recorded the last time isLoading was cleared; viewthreshold
     * is added to the first visible position in the trigger test.
     */
    private int previus_total = 0, viewthreshold = 10;

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.others_details_fragment, container, false);

        progressBar = view.findViewById(R.id.progress_bar_other_details);
        other_details_rv = view.findViewById(R.id.others_details_rv);

        layout_manager = new LinearLayoutManager(getActivity());

        other_details_rv.setLayoutManager(layout_manager);

        // Attaching an adapter before any data arrives lets the list lay out at once; the first
        // reply then swaps in a new adapter.
        othersAdapter = new OthersAdapter(othersPojoList, getActivity());

        other_details_rv.setAdapter(othersAdapter);

        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = false;

        // Runs once per created view, so each view gets one first-page request and one scroll
        // listener.
        fetchDataFromServer();

        return view;
    }

    /**
     * Requests the first page at the current offset and installs the scroll listener that drives
     * every later page.
     */
    private void fetchDataFromServer() {

        progressBar.setVisibility(View.VISIBLE);

        // Retrofit on Android delivers onResponse and onFailure on the main thread, so these
        // callbacks can change views directly.
        ApiClient.getRetrofit().create(OthersDataInterface.class).getOthersData(String.valueOf(itemcount), String.valueOf(page_number), category_name).enqueue(new Callback<List<OthersPojo>>() {
            @Override
            public void onResponse(Call<List<OthersPojo>> call, Response<List<OthersPojo>> response) {

                List<OthersPojo> data = response.body();

                // A null body, as Retrofit gives for an error status, keeps the empty adapter and
                // only shows a toast.
                if (data != null) {
                    // The first page replaces the adapter outright; performPagination later
                    // appends to this new instance through the field.
                    othersAdapter = new OthersAdapter(data, getActivity());
                    other_details_rv.setAdapter(othersAdapter);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // isAdded keeps the toast from being shown after the fragment has left its
                    // activity.
                    if (isAdded()) Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<OthersPojo>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

        // This runs before either callback, because the enqueued call reports back later on the
        // main thread.
        progressBar.setVisibility(View.VISIBLE);

        other_details_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemsCount = layout_manager.getChildCount();
                totalItemsCount = layout_manager.getItemCount();
                pastVisibleItems = layout_manager.findFirstVisibleItemPosition();

                // Only downward scrolls can ask for more; upward scrolls and layout passes with dy
                // of 0 do nothing.
                if(dy > 0)
                {
                    if(isLoading)
                    {
                        // The flag is cleared once the adapter holds more items than at the last
                        // clear, and that count becomes the new baseline.
                        if(totalItemsCount > previus_total)
                        {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    // Worked case with 10 items, 6 on screen and the first at position 0: 10 - 6 =
                    // 4 is at most 0 + 10, so the next page is requested.
                    if(!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold))
                    {
                        // The offset advances before the request so that performPagination reads
                        // the new value, for example from 0 to 10.
                        page_number += itemcount;

                        performPagination();

                        // Blocks further triggers until the item count grows or the request fails.
                        // onScrolled and the Retrofit callbacks both run on the main thread.
                        isLoading = true;

                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Requests the page at the current page_number and appends it to the adapter, while a short
     * background delay shows the bar if no reply has come by then.
     */
    private void performPagination() {

        // Created on the calling thread, which is the main thread when called from onScrolled, so
        // posted runnables run there.
        Handler handler = new Handler();
        // One-element array so that the anonymous callbacks can set the flag that the delayed
        // runnable reads.
        final boolean[] replied = {false};

        new Thread(new Runnable() {
            @Override
            public void run() {
               try
               {
                   Thread.sleep(100);
               }
               catch (InterruptedException e)
               {
                   e.printStackTrace();
               }

               // Views cannot be changed from this background thread, so the visibility change is
               // posted back through handler. It shows the bar only while the reply has not come.
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       if (!replied[0]) progressBar.setVisibility(View.VISIBLE);
                   }
               });
            }
        }).start();

        ApiClient.getRetrofit().create(OthersDataInterface.class).getOthersData(String.valueOf(itemcount), String.valueOf(page_number), category_name).enqueue(new Callback<List<OthersPojo>>() {
            @Override
            public void onResponse(Call<List<OthersPojo>> call, Response<List<OthersPojo>> response) {
                replied[0] = true;
                List<OthersPojo> data = response.body();

                if (data != null) {

                    // Appends to the adapter made from the first reply rather than replacing it,
                    // so earlier rows stay.
                    othersAdapter.addOthersData(data);
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (isAdded()) Toast.makeText(getActivity(), "No Data ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<OthersPojo>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                replied[0] = true;
                // Undoes the step taken in the scroll listener, for example from 20 back to 10.
                page_number -= itemcount;
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
