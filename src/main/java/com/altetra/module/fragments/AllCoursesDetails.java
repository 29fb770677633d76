/*
 * Shows the All category of blog entries in a paged list with a layout animation. onCreateView
 * sets up the RecyclerView and resets paging, fetchDataFromServer loads the first page and
 * attaches a scroll listener, and performPagination appends each further page to the current
 * adapter. page_number is an item offset that steps by itemcount. isLoading and previus_total keep
 * one page request in flight and reopen once the list grows past the last recorded size. After
 * each successful load the progress bar is filled and then hidden one second later.
 */
package com.altetra.module.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.adapters.AllCategoriesAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.BlogNewDataInterface;
import com.altetra.module.pojo.BlogDataNew;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCoursesDetails extends Fragment {

    private static final String all_cat_url = ApiClient.BASE_URL + "blog_list.php?limit=10&start=0";
    /**
     * Backs the first adapter only, because the first response replaces that adapter with one over
     * the response list.
     */
    private List<BlogDataNew> allCategoriesList = new ArrayList<>();
    private RecyclerView all_courses_categories_rv;
    private AllCategoriesAdapter allCategoriesAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private int pastVisibleItems, visibleItemsCount, totalItemsCount;
    /**
     * Offset of the latest requested page (0, 10, 20 and so on), sent as text with itemcount as
     * the limit.
     */
    private int page_number = 0;
    private int itemcount = 10;
    /**
     * Starts true so that the first downward scroll after the first page only records the list
     * size instead of requesting another page.
     */
    private boolean isLoading = true;
    private int previus_total = 0, viewthreshold = 10;
    /**
     * Layout animation resource, played on the list's children when the next layout pass runs.
     */
    int animationlist = R.anim.layout_animation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.all_categories_fragment, container, false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        all_courses_categories_rv = v.findViewById(R.id.all_categories_rv);
        all_courses_categories_rv.setLayoutManager(linearLayoutManager);
        allCategoriesAdapter = new AllCategoriesAdapter(getActivity(), allCategoriesList);
        all_courses_categories_rv.setAdapter(allCategoriesAdapter);
        progressBar = v.findViewById(R.id.progress_bar_all);
        // Loaded here but applied only after the first request is enqueued;
        // scheduleLayoutAnimation makes it run on the list's next layout.
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getActivity(), animationlist);
        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = true;
        fetchDataFromServer();
        all_courses_categories_rv.setLayoutAnimation(layoutAnimationController);
        all_courses_categories_rv.scheduleLayoutAnimation();
        return v;
    }

    private void fetchDataFromServer() {
        // Shows the bar before the request is sent; the later call after enqueue sets the same
        // state again.
        progressBar.setVisibility(View.VISIBLE);
        BlogNewDataInterface blogNewDataInterface = ApiClient.getRetrofit().create(BlogNewDataInterface.class);
        Call<List<BlogDataNew>> listCall = blogNewDataInterface.getBlogDataNew(String.valueOf(itemcount), String.valueOf(page_number), "All");
        listCall.enqueue(new Callback<List<BlogDataNew>>() {
            @Override
            public void onResponse(Call<List<BlogDataNew>> call, Response<List<BlogDataNew>> response) {
                List<BlogDataNew> allCategorieses = response.body();
                // The field is updated to the new adapter over the response list, so
                // performPagination appends to the list now on screen.
                allCategoriesAdapter = new AllCategoriesAdapter(getActivity(), allCategorieses);
                all_courses_categories_rv.setAdapter(allCategoriesAdapter);
                allCategoriesAdapter.notifyDataSetChanged();


                // Fills the bar and hides it one second later. The Handler is created inside the
                // callback, which Retrofit runs on the main thread on Android, so the hide runs
                // there too.
                progressBar.setProgress(100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                    }
                }, 1000);


            }

            @Override
            public void onFailure(Call<List<BlogDataNew>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // Load the next page when scrolling down near the end of the list
        all_courses_categories_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls count, since RecyclerView also calls onScrolled with dy 0
                // after a layout change.
                if (dy > 0) {
                    if (isLoading) {
                        // For example, when a first page of 10 arrives, 10 > 0 opens the latch and
                        // stores 10. A second page then makes 20 > 10.
                        if (totalItemsCount > previus_total) {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            progressBar.setProgress(100);
                            // Hides the bar after a second, the same as the response handler; both
                            // may run for the same page.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);

                                }
                            }, 1000);
                        }
                    }
                    // Example: with 20 items, 7 on screen and the first visible at 5, 13 <= 15.
                    // page_number therefore goes from 10 to 20 and that offset is requested.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {
                        page_number = page_number + itemcount;
                        performPagination();
                        // Closes the latch here so further scroll events don't request the next
                        // offset until the list grows.
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void performPagination() {
        BlogNewDataInterface blogNewDataInterface = ApiClient.getRetrofit().create(BlogNewDataInterface.class);
        Call<List<BlogDataNew>> listCall = blogNewDataInterface.getBlogDataNew(String.valueOf(itemcount), String.valueOf(page_number), "All");
        listCall.enqueue(new Callback<List<BlogDataNew>>() {
            @Override
            public void onResponse(Call<List<BlogDataNew>> call, Response<List<BlogDataNew>> response) {
                List<BlogDataNew> blogDataList = response.body();
                // A null body appends nothing and leaves isLoading true, so paging resumes only
                // once the item count grows past previus_total.
                if (blogDataList != null) {
                    allCategoriesAdapter.addBlogDetails(blogDataList);
                    allCategoriesAdapter.notifyDataSetChanged();

                    progressBar.setProgress(100);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);

                        }
                    }, 1000);

                }
            }

            @Override
            public void onFailure(Call<List<BlogDataNew>> call, Throwable t) {
                // The page was not loaded: the next scroll asks for the same offset again.
                page_number = page_number - itemcount;
                // Reopening the latch allows a retry. For example, a failure at offset 30 drops
                // page_number to 20, and the next qualifying scroll raises it back to 30.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
