/*
 * Shows one category of courses in a paged list. onCreateView builds the RecyclerView and resets
 * paging, fetchDataFromServer loads the first page and attaches a scroll listener, and
 * performPagination requests each further page and appends it. page_number is an offset that grows
 * by itemcount per page. isLoading and previus_total form a latch: it opens once the list grows
 * past the last recorded size and closes when a new page is requested. All three methods share the
 * adapter, the progress bar and the paging fields.
 */
package com.altetra.module.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.adapters.AgileandScrumAdapter;
import com.altetra.module.networks.AgileDataInterface;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.pojo.AgileandScrumPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgileandScrumDetails extends Fragment {
    private RecyclerView agile_and_scrum_rv;
    ProgressBar prgressBar;
    /**
     * Backs the first adapter only, because the first response swaps in a new adapter over the
     * response's own list.
     */
    private List<AgileandScrumPojo> agileandScrumPojoList = new ArrayList<>();
    private AgileandScrumAdapter agileandScrumAdapter;
    private LinearLayoutManager linearLayoutManager;
    private int visibleItemsCount, totalItemsCount, pastVisibleItems;
    private String category_name = "Agile and Scrum";
    /**
     * Offset of the first item of the latest requested page rather than a page index, so it runs
     * 0, 10, 20 and so on.
     */
    private int page_number = 0;
    private int itemcount = 10;
    /**
     * True while a page is awaited. It starts true so that the first downward scroll after the
     * first page only records the list size.
     */
    private boolean isLoading = true;
    /**
     * previus_total is the item count when the latch last opened. viewthreshold is how many items
     * may lie past the first visible one before the next page is requested.
     */
    private int previus_total = 0, viewthreshold = 10;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.agile_and_scrum_fragment, container, false);
        agile_and_scrum_rv = v.findViewById(R.id.agile_and_srum_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        agile_and_scrum_rv.setLayoutManager(linearLayoutManager);
        agileandScrumAdapter = new AgileandScrumAdapter(agileandScrumPojoList, getActivity());
        agile_and_scrum_rv.setAdapter(agileandScrumAdapter);
        prgressBar = v.findViewById(R.id.progress_bar_agile);
        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = true;
        fetchDataFromServer();
        return v;
    }

    private void fetchDataFromServer() {
        AgileDataInterface agileDataInterface = ApiClient.getRetrofit().create(AgileDataInterface.class);
        Call<List<AgileandScrumPojo>> listCall = agileDataInterface
                .getAgileData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        listCall.enqueue(new Callback<List<AgileandScrumPojo>>() {
            @Override
            public void onResponse(Call<List<AgileandScrumPojo>> call, Response<List<AgileandScrumPojo>> response) {
                List<AgileandScrumPojo> agileandScrumList = response.body();
                // Replaces both the adapter and the field, so later appends in performPagination
                // go to the adapter that holds this list.
                agileandScrumAdapter = new AgileandScrumAdapter(agileandScrumList, getActivity());
                agile_and_scrum_rv.setAdapter(agileandScrumAdapter);
                prgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<AgileandScrumPojo>> call, Throwable t) {
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        // Runs right after enqueue, before the response arrives later on the main thread, so the
        // bar shows while the first page loads.
        prgressBar.setVisibility(View.VISIBLE);

        // Load the next page when scrolling down near the end of the list
        agile_and_scrum_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls page, since RecyclerView also calls onScrolled with dy 0
                // after a layout change.
                if (dy > 0) {
                    if (isLoading) {
                        // Opens the latch once the list has grown. For example, when the first
                        // page arrives, 10 > 0, so previus_total becomes 10.
                        if (totalItemsCount > previus_total) {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            prgressBar.setVisibility(View.GONE);
                        }
                    }
                    // Worked case: with 10 items, 6 on screen and the first visible at 0, 10 - 6 =
                    // 4 <= 0 + 10. The first downward scroll therefore requests the next page, and
                    // page_number goes from 0 to 10.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {
                        page_number = page_number + itemcount;
                        performPagination();
                        // Closes the latch so later scroll events don't request another offset
                        // until the list grows again.
                        isLoading = true;
                        prgressBar.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
    }

    private void performPagination() {
        // Created on the main thread, since scroll callbacks run there, so the delayed post
        // touches the progress bar on the UI thread after about 2 seconds, unless the reply has
        // already come.
        final Handler handler = new Handler();
        // A one-element array lets the anonymous callbacks set a flag captured from this method,
        // and the delayed post reads it.
        final boolean[] replied = {false};
        Thread thread = new Thread(() -> {
            try {
                // If the thread is interrupted, the sleep ends early and the post happens at once.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is read on the main thread, where Retrofit's Android callbacks also
                    // set it, so it needs no locking.
                    if (!replied[0]) prgressBar.setVisibility(View.VISIBLE);
                }
            });
        });
        thread.start();
        AgileDataInterface agileDataInterface = ApiClient.getRetrofit().create(AgileDataInterface.class);
        Call<List<AgileandScrumPojo>> listCall = agileDataInterface
                .getAgileData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        listCall.enqueue(new Callback<List<AgileandScrumPojo>>() {
            @Override
            public void onResponse(Call<List<AgileandScrumPojo>> call, Response<List<AgileandScrumPojo>> response) {
                replied[0] = true;
                List<AgileandScrumPojo> agileandScrumList = response.body();
                // On a null body nothing is appended and isLoading stays true, so paging resumes
                // only when a later scroll finds the item count above previus_total.
                if (agileandScrumList != null) {
                    agileandScrumAdapter.addAgileData(agileandScrumList);
                    agileandScrumAdapter.notifyDataSetChanged();
                    prgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<AgileandScrumPojo>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                replied[0] = true;
                // For example, a failed request for offset 20 moves page_number back to 10, and
                // the next qualifying scroll raises it to 20 again.
                page_number = page_number - itemcount;
                isLoading = false;
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
