/*
 * Lists items of the "Quality Management" category in a RecyclerView and loads more as the user
 * scrolls down. onCreateView resets the paging state and calls fetchDataFromServer, which sends
 * the first request and attaches the scroll listener that calls performPagination for later pages.
 * Unlike a plain counter, the offset moves only inside the listener's reset step, after the
 * adapter reports more items. For that reason isLoading starts out true. The listener and the
 * Retrofit callbacks share page_number, isLoading and previus_total on the main thread.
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
import com.altetra.module.adapters.QualityManagementAdapter;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.QualityManagementDataInterface;
import com.altetra.module.pojo.QualityManagementPojo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QualityManagementDetails extends Fragment {

    RecyclerView quality_management_rv;

    LinearLayoutManager linearLayoutManager;

    /**
     * Empty list for the adapter shown before the first reply arrives.
     */
    List<QualityManagementPojo> qualityManagementPojoList = new ArrayList<>();

    QualityManagementAdapter qualityManagementAdapter;

    private String category_name = "Quality Management";

    /**
     * Item offset sent with each request; it moves by itemcount only when the reset step sees new
     * items.
     */
    private int page_number = 0;

    private int itemcount = 10;

    /**
     * Starts true so that the first downward scroll after the first page passes through the reset
     * step, which is where the offset advances.
     */
    private boolean isLoading = true;

    private int visibleItemsCount, totalItemsCount, pastVisibleItems;

    /**
     * previus_total is the item count at the last reset step; viewthreshold is added to the first
     * visible position in the trigger test.
     */
    private int previus_total = 0, viewthreshold = 10;

    private ProgressBar prgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.quality_management_fragment, container, false);

        quality_management_rv = view.findViewById(R.id.quality_management_rv);

        prgressBar = view.findViewById(R.id._progress_bar_quality_management);

        linearLayoutManager = new LinearLayoutManager(getActivity());

        quality_management_rv.setLayoutManager(linearLayoutManager);

        // Gives the list an adapter at once; the first reply replaces it with an adapter built
        // from the returned items.
        qualityManagementAdapter = new QualityManagementAdapter(qualityManagementPojoList, getActivity());

        quality_management_rv.setAdapter(qualityManagementAdapter);

        // A view recreated from the back stack starts again from the first page.
        page_number = 0;
        previus_total = 0;
        isLoading = true;

        // Called once per created view, so one first request and one scroll listener are set up
        // per view.
        fetchDataFromServer();

        return view;
    }

    /**
     * Sends the first page request at offset page_number, then attaches the scroll listener that
     * handles every later page.
     */
    private void fetchDataFromServer() {

        ApiClient.getRetrofit().create(QualityManagementDataInterface.class).getQaulityManagementData(String.valueOf(itemcount), String.valueOf(page_number), category_name).enqueue(new Callback<List<QualityManagementPojo>>() {
            @Override
            public void onResponse(Call<List<QualityManagementPojo>> call, Response<List<QualityManagementPojo>> response) {

                List<QualityManagementPojo> data = response.body();

                // New adapter over the first page; addQualityManagementData later appends to this
                // instance through the field.
                qualityManagementAdapter = new QualityManagementAdapter(data, getActivity());

                quality_management_rv.setAdapter(qualityManagementAdapter);

                prgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<QualityManagementPojo>> call, Throwable t) {
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

        // Runs before either callback, since the enqueued call reports back later on the main
        // thread.
        prgressBar.setVisibility(View.VISIBLE);

        quality_management_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItemsCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (dy > 0) {
                    // Worked case with 10 items after the first reply: isLoading is true and 10 >
                    // 0, so the flag clears, previus_total becomes 10 and the offset moves to 10
                    // before the trigger test.
                    if (isLoading && totalItemsCount > previus_total) {

                        isLoading = false;

                        previus_total = totalItemsCount;

                        prgressBar.setVisibility(View.GONE);

                        // Next page offset is advanced once the previous page has arrived
                        page_number = page_number + itemcount;
                    }

                    // Trigger test, for example with 10 items, 5 on screen and the first at 0: 10
                    // - 5 = 5 is at most 0 + 10, so a request goes out.
                    if (!isLoading && (totalItemsCount - visibleItemsCount) <= (pastVisibleItems + viewthreshold)) {

                        // Sends page_number as it stands; the offset was already advanced in the
                        // reset step above.
                        performPagination();

                        // Stays true until the item count grows again or the request fails.
                        isLoading = true;

                        prgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Requests the page at page_number and appends it, while a short background delay shows the
     * bar if no reply has come by then.
     */
    private void performPagination() {

        // Bound to the calling thread, which is the main thread from onScrolled, so the posted
        // runnable can change the view.
        Handler handler = new Handler();
        // One-element array so that the anonymous callbacks can set a flag that the delayed
        // runnable reads.
        final boolean[] replied = {false};

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Shows the bar only while the reply has not come yet.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!replied[0]) prgressBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();

        ApiClient.getRetrofit().create(QualityManagementDataInterface.class).getQaulityManagementData(String.valueOf(itemcount), String.valueOf(page_number), category_name).enqueue(new Callback<List<QualityManagementPojo>>() {
            @Override
            public void onResponse(Call<List<QualityManagementPojo>> call, Response<List<QualityManagementPojo>> response) {
                replied[0] = true;
                List<QualityManagementPojo> data = response.body();

                // A null body is ignored here with no toast; only a non-null page is appended.
                if (data != null) {

                    qualityManagementAdapter.addQualityManagementData(data);

                    prgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<QualityManagementPojo>> call, Throwable t) {
                // The offset still names the page that failed, so the next scroll asks for it again.
                replied[0] = true;
                isLoading = false;
                prgressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
