/*
 * Lists the Emerging Technology category, fetched through Retrofit ten items at a time.
 * onCreateView sets no adapter. fetchDataFromServer requests offset 0 and installs the scroll
 * listener, and its first reply builds the adapter. Later batches start when the user scrolls down
 * near the end; performPagination appends them to the adapter built from the first reply. The
 * listener and callbacks share page_number, isLoading and previus_total.
 */
package com.altetra.module.fragments;

import android.os.Bundle;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altetra.module.R;
import com.altetra.module.adapters.EmergingTechAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.EmergingTechDataInterface;
import com.altetra.module.pojo.EmergingTechPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergingTechnologyDetails extends Fragment {

    RecyclerView emerging_technology_rv;
    EmergingTechAdapter emergingTechAdapter;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;

    //..To perform Pagination Operation..
    List<EmergingTechPojo> emergingTechPojoList = new ArrayList<>();
    /**
     * Sent with every request to select the category the server returns.
     */
    private String category_name = "Emerging Technology";
    /**
     * An item offset that moves in steps of itemcount: 0, 10, 20.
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
     * The last item count seen after a batch arrived; a larger count marks the next arrival.
     */
    private int previus_total = 0;
    /**
     * How many items from the end a downward scroll may reach before the next request.
     */
    private int viewthreshold = 10;
    ProgressBar progressBar;

    public EmergingTechnologyDetails() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emerging_technology_fragment, container, false);
        progressBar = view.findViewById(R.id.progress_bar_emerging_technology);
        emerging_technology_rv = view.findViewById(R.id.emerging_technology_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // No adapter is set here; the list stays without one until the first reply.
        emerging_technology_rv.setLayoutManager(linearLayoutManager);
        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = true;
        // Runs after the progress bar and layout manager are assigned, since it uses both.
        fetchDataFromServer();
        return view;
    }

    /**
     * Shows the bar, requests the batch at offset 0 and registers the listener that requests later
     * batches. Only onCreateView calls it, once per created view.
     */
    private void fetchDataFromServer() {
        progressBar.setVisibility(View.VISIBLE);
        //..Implementing Retrofit Call From Api Client Class using EmergingTechDataInterface...
        Call<List<EmergingTechPojo>> call = ApiClient.getRetrofit().create(EmergingTechDataInterface.class).getEmergingTechData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        call.enqueue(new Callback<List<EmergingTechPojo>>() {
            @Override
            public void onResponse(Call<List<EmergingTechPojo>> call, Response<List<EmergingTechPojo>> response) {
                List<EmergingTechPojo> list = response.body();
                // Creates the adapter that performPagination later appends to, so no batch can be
                // appended before this reply.
                emergingTechAdapter = new EmergingTechAdapter(list, getActivity());
                emerging_technology_rv.setAdapter(emergingTechAdapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<EmergingTechPojo>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // getActivity gives null once the fragment is detached, so the Toast is shown only
                // while it is added.
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        //..To Perform Pagination...
        progressBar.setVisibility(View.VISIBLE);
        // Requests further batches as the user scrolls down toward the end.
        emerging_technology_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Upward scrolls and calls with a dy of zero never start a load.
                if (dy > 0) {
                    if (isLoading) {//currentlly true
                        // For example, 10 items after the first reply against a recorded 0 means
                        // the batch has arrived, which frees the next request.
                        if (totalItemsCount > previus_total) {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    // Example: 20 items, 5 on screen and first visible at 6 give 15 <= 16, so the
                    // offset moves to 10 and a request is made.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {
                        page_number = page_number + itemcount;
                        performPagination();
                        // Set after the call because the enqueued reply is delivered later, after
                        // this handler returns; a failure clears it again.
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Requests the batch at the offset the listener has just advanced, while the bar the listener
     * showed stays up until a reply comes.
     */
    private void performPagination() {
        //..To Perform Pagination...
        Call<List<EmergingTechPojo>> call = ApiClient.getRetrofit().create(EmergingTechDataInterface.class).getEmergingTechData(String.valueOf(itemcount), String.valueOf(page_number), category_name);
        call.enqueue(new Callback<List<EmergingTechPojo>>() {
            @Override
            public void onResponse(Call<List<EmergingTechPojo>> call, Response<List<EmergingTechPojo>> response) {
                List<EmergingTechPojo> list = response.body();
                // A null body appends nothing and leaves the bar showing.
                if (list != null) {
                    emergingTechAdapter.addEmergingTechData(list);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<EmergingTechPojo>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                page_number = page_number - itemcount;
                // With the offset rolled back, for example from 30 to 20, clearing this lets the
                // next scroll ask for 30 again.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
