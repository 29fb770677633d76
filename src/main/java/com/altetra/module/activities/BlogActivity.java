/*
 * Lists blog posts fetched with Retrofit and adds further pages as the user scrolls. onCreate
 * checks connectivity first; when offline it swaps in the no-internet layout, whose button returns
 * to HomeBeforeLoginActivity. fetchData loads the first page, shows it through a new BlogAdapter
 * and attaches a scroll listener. That listener advances the offset in page_number and calls
 * performPagination, which appends the next page to the adapter. The isLoading flag and
 * previus_total, shared between the listener and the callbacks, keep one page request in flight at
 * a time.
 */
package com.altetra.module.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.module.R;
import com.altetra.module.adapters.BlogAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.BlogDataInterface;
import com.altetra.module.pojo.BlogData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogActivity extends AppCompatActivity {

    private List<BlogData> blogDataList = new ArrayList<>();
    private ProgressBar prgressBar;
    private RecyclerView blog_rv_view;
    private BlogAdapter blogAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Offset sent with each request; it grows by itemcount for every page, so requests go out with
     * 0, 10, 20 and so on.
     */
    private int page_number = 0;
    /**
     * Page size, sent alongside page_number in every request.
     */
    private int itemcount = 10;
    /**
     * Starts true so the first downward scroll only records the size of the first page before any
     * further page can be requested.
     */
    private boolean isLoading = true;
    private int pastVisibleItems;
    /**
     * Item count at which the last page was seen to arrive; a larger count means the pending page
     * has landed.
     */
    private int previus_total = 0;
    private int visibleItemsCount;
    private int totalItemsCount;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int viewthreshold = 10;
    Toolbar toolbar_blog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);



        if (isOnline()) {

            toolbar_blog = findViewById(R.id.blog_toolbar);
            toolbar_blog.setTitle(getString(R.string.blogs));
            toolbar_blog.setTitleTextColor(Color.WHITE);
            toolbar_blog.setNavigationIcon(R.drawable.ic_left_arrow_2);
            toolbar_blog.setNavigationOnClickListener(v->finish());

            prgressBar = findViewById(R.id.progressLoadingBar);
            blog_rv_view = findViewById(R.id.blog_recyclerview);
            blogAdapter = new BlogAdapter(this, blogDataList);
            linearLayoutManager = new LinearLayoutManager(this);
            blog_rv_view.setLayoutManager(linearLayoutManager);
            blog_rv_view.setHasFixedSize(true);
            blog_rv_view.setAdapter(blogAdapter);
            blog_rv_view.setItemAnimator(new DefaultItemAnimator());
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            blog_rv_view.addItemDecoration(dividerItemDecoration);
            fetchData();
     }else {

            // Replaces the whole layout, so none of the list views exist on this path and
            // fetchData is never run.
            setContentView(R.layout.activity_no_internet_connection);
            Button tryAgain = findViewById(R.id.btn_try_again_no_internet);
            tryAgain.setOnClickListener(v->
            {
                Intent intent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
                startActivity(intent);
                finish();

            });



    }



    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void fetchData() {
        prgressBar.setVisibility(View.VISIBLE);
        // Both values go to getBlogData as strings; the response replaces the adapter rather than
        // adding to it, since this is the first page.
        ApiClient.getRetrofit().create(BlogDataInterface.class)
                .getBlogData(String.valueOf(itemcount), String.valueOf(page_number))
                .enqueue(new Callback<List<BlogData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<BlogData>> call, @NonNull Response<List<BlogData>> response) {
                        List<BlogData> temp = response.body();
                        blogAdapter = new BlogAdapter(BlogActivity.this, temp);
                        blog_rv_view.setAdapter(blogAdapter);

                        prgressBar.setVisibility(View.GONE);


                    }

                    @Override
                    public void onFailure(@NonNull Call<List<BlogData>> call, @NonNull Throwable t) {
                        prgressBar.setVisibility(View.GONE);
                        Toast.makeText(BlogActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
        prgressBar.setVisibility(View.VISIBLE);
        // Trace with a first page of 10 and 5 rows on screen: the first downward scroll sees 10 >
        // 0, clears isLoading and stores 10; then 10 - 5 = 5 <= 0 + 10, so page_number becomes 10
        // and the next page is requested. Further scrolls do nothing until the item count exceeds
        // 10.
        blog_rv_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls count; scrolling up never triggers a load.
                if (dy > 0) {
                    if (isLoading) {
                        if (totalItemsCount > previus_total) {
                            isLoading = false;
                            previus_total = totalItemsCount;
                            prgressBar.setVisibility(View.GONE);
                        }
                    }
                    if (!isLoading && (totalItemsCount - visibleItemsCount)
                            <= (pastVisibleItems + viewthreshold)) {
                        page_number += itemcount;
                        performPagination();
                        isLoading = true;
                        prgressBar.setVisibility(View.VISIBLE);


                    }
                }
            }
        });
    }

    private void performPagination() {
        // The Handler is created on the main thread, so the post after the 3 s sleep touches the
        // view there, and shows the bar only while the reply has not come yet; the request below
        // is enqueued at once, not after the delay.
        final Handler stopHandler = new Handler();
        // A one-element array lets both the timer lambda and the Retrofit callback set and read
        // the same flag.
        final boolean[] replied = {false};
        new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            stopHandler.post(() ->{
                if (!replied[0]) prgressBar.setVisibility(View.VISIBLE);
                });
        }).start();

        ApiClient.getRetrofit().create(BlogDataInterface.class)
                .getBlogData(String.valueOf(itemcount), String.valueOf(page_number))
                .enqueue(new Callback<List<BlogData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<BlogData>> call, @NonNull Response<List<BlogData>> response) {
                        replied[0] = true;
                        List<BlogData> data = response.body();
                        // Appends rather than replaces, so earlier pages stay in place and the
                        // list keeps its scroll position.
                        blogAdapter.addBlog(data);
                        blogAdapter.notifyDataSetChanged();
                        prgressBar.setVisibility(View.GONE);


                    }

                    @Override
                    public void onFailure(@NonNull Call<List<BlogData>> call, @NonNull Throwable t) {
                        // The page was not loaded: the next scroll asks for the same offset again.
                        replied[0] = true;
                        page_number -= itemcount;
                        isLoading = false;
                        prgressBar.setVisibility(View.GONE);
                        Toast.makeText(BlogActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * True only when an active network exists and reports itself both connected and available;
     * with no network getActiveNetworkInfo returns null, which gives false.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
    }
}
