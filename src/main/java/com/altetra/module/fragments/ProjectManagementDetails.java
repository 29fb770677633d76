/*
 * Shows the "Project Management" category as a RecyclerView list and fetches further items in
 * chunks as the user scrolls down. onCreateView resets the paging state and calls
 * fetchDataFromServer. That method sends the first request and attaches the scroll listener that
 * starts every later request through performPagination. page_number holds an item offset, moved by
 * itemcount: it moves forward when a request starts and back when one fails. The scroll listener
 * and the Retrofit callbacks read and write page_number, isLoading and previus_total on the main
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
import com.altetra.module.adapters.ProjectManagementAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.ProjectManagementDataInterface;
import com.altetra.module.pojo.ProjectManagementPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectManagementDetails extends Fragment {

    RecyclerView project_management_rv;

    ProjectManagementAdapter projectManagementAdapter;

    /**
     * Item offset sent with each request; it goes 0, 10, 20 as pages are requested with the
     * default itemcount.
     */
    private int page_number = 0;

    private String url;

    private int visibleItemsCount;

    private int totalItemsCount;

    private int previousTotal = 0;

    LinearLayoutManager linearLayoutManager;

    /**
     * Empty list for the adapter that is shown until the first reply replaces it.
     */
    List<ProjectManagementPojo> projectManagementPojoList = new ArrayList<>();

    /**
     * Items per request, and also the step by which page_number moves.
     */
    private int itemcount = 10;

    /**
     * Set when a page request starts and cleared when the item count grows past previus_total or
     * when the request fails.
     */
    private boolean isLoading = false;

    /**
     * Item count recorded when isLoading was last cleared by the scroll listener.
     */
    private int previus_total = 0;

    /**
     * Added to the first visible position in the trigger test; a larger value asks for the next
     * page earlier.
     */
    private int viewthreshold = 10;

    private int pastVisibleItems;

    private int firstVisibleItemCount = 0, totalItemCount;

    ProgressBar prgressBar;


    private String category_name = "Project Management";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.project_management_fragment_layout, container, false);

        linearLayoutManager = new LinearLayoutManager(getActivity());

        prgressBar = view.findViewById(R.id.progress_bar_project_management);

        project_management_rv = view.findViewById(R.id.project_management_rv);
        project_management_rv.setLayoutManager(linearLayoutManager);

        // Gives the RecyclerView an adapter before any data, so it can lay out immediately.
        projectManagementAdapter = new ProjectManagementAdapter(getActivity(), projectManagementPojoList);

        project_management_rv.setAdapter(projectManagementAdapter);

        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = false;

        // Called once per created view; it sends the first request and adds one scroll listener.
        fetchDataFromServer();

        return view;
    }

    /**
     * Sends the first page request for category_name at offset page_number and then installs the
     * scroll listener.
     */
    private void fetchDataFromServer() {

        ApiClient.getRetrofit().create(ProjectManagementDataInterface.class).getProjectManagementData(String.valueOf(itemcount), String.valueOf(page_number), category_name).enqueue(new Callback<List<ProjectManagementPojo>>() {
            @Override
            public void onResponse(Call<List<ProjectManagementPojo>> call, Response<List<ProjectManagementPojo>> response) {

                List<ProjectManagementPojo> data = response.body();

                // The first page gets a fresh adapter instead of being added to the empty one;
                // later pages are appended to this instance.
                projectManagementAdapter = new ProjectManagementAdapter(getActivity(), data);

                project_management_rv.setAdapter(projectManagementAdapter);
                projectManagementAdapter.notifyDataSetChanged();

                prgressBar.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<List<ProjectManagementPojo>> call, Throwable t) {
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });


        // Runs before either callback, since the enqueued call reports back later on the main
        // thread.
        prgressBar.setVisibility(View.VISIBLE);

        project_management_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // Only downward movement counts; layout passes report dy of 0 and upward scrolls
                // are negative.
                if (dy > 0) {
                    // Once the adapter holds more items than at the last clear, the previous page
                    // has landed: the flag is dropped and that count becomes the baseline.
                    if (isLoading && totalItemsCount > previus_total) {

                        isLoading = false;

                        previus_total = totalItemsCount;

                        prgressBar.setVisibility(View.GONE);

                    }

                    // Worked case with 20 items, 7 on screen and the first at position 4: 20 - 7 =
                    // 13 is at most 4 + 10 = 14, so the next page is requested.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {

                        // The step is taken before the call so that performPagination sends the
                        // new offset, for example 10 after 0.
                        page_number = page_number + itemcount;


                        performPagination();

                        // Prevents a second request for the same offset until new items raise the
                        // count or the request fails.
                        isLoading = true;

                        prgressBar.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Requests the page at page_number and appends it, with a delayed background task that shows
     * the bar only while no reply has come.
     */
    private void performPagination() {
        // Bound to the calling thread, which is the main thread from onScrolled, so the posted
        // runnable can touch the view.
        Handler handler = new Handler();
        // One-element array so that the lambda and the callbacks can share a mutable flag.
        final boolean[] replied = {false};

        new Thread(() -> {
            // Short delay, then show the progress bar on the main thread unless the reply has come
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!replied[0]) prgressBar.setVisibility(View.VISIBLE);
                }
            });
        }).start();

        ApiClient.getRetrofit().create(ProjectManagementDataInterface.class).getProjectManagementData(String.valueOf(itemcount), String.valueOf(page_number), category_name).enqueue(new Callback<List<ProjectManagementPojo>>() {
            @Override
            public void onResponse(Call<List<ProjectManagementPojo>> call, Response<List<ProjectManagementPojo>> response) {
                replied[0] = true;
                List<ProjectManagementPojo> data = response.body();

                if (data != null) {

                    // Adds the new items to the current adapter, so earlier rows remain in the
                    // list.
                    projectManagementAdapter.addProjectManagementData(data);

                    projectManagementAdapter.notifyDataSetChanged();

                    prgressBar.setVisibility(View.GONE);

                } else {
                    if (isAdded()) Toast.makeText(getActivity(), "No Data to Show", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ProjectManagementPojo>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                replied[0] = true;
                // Steps the offset back by one page, for example from 30 to 20, matching the step
                // taken in the scroll listener.
                page_number = page_number - itemcount;
                isLoading = false;
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
