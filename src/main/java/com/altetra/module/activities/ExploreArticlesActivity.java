/*
 * Shows nine article categories as swipeable tabs under a collapsing toolbar, with a header image
 * that follows the selected tab. setupViewPager fills a pager adapter with one fragment per
 * category, and setupWithViewPager then builds the tabs from the page titles. While the pager
 * scrolls, a listener reads the selected tab index and loads that category's picture into the
 * header with Glide. Because of this, the cases of the switch must match the order in which
 * fragments are added. The screen runs full-screen without a title bar.
 */
package com.altetra.module.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.altetra.module.R;
import com.altetra.module.fragments.AgileandScrumDetails;
import com.altetra.module.fragments.AllCoursesDetails;
import com.altetra.module.fragments.BusinessAnalysisDetails;
import com.altetra.module.fragments.DevOpsDetails;
import com.altetra.module.fragments.EmergingTechnologyDetails;
import com.altetra.module.fragments.ITServiceManagementDetails;
import com.altetra.module.fragments.OthersDetails;
import com.altetra.module.fragments.ProjectManagementDetails;
import com.altetra.module.fragments.QualityManagementDetails;

import java.util.ArrayList;
import java.util.List;

public class ExploreArticlesActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView switch_images;

    Toolbar toolbar;
    /**
     * Tab titles, one per category fragment, in the order passed to addFragment.
     */
    private static final String ALL="All";
    private static final String PROJECT_MANAGEMENT="Project Management";
    private static final String IT_SERVICE_MANAGEMENT ="IT Service Management";
    private static final String AGILE_AND_SCRUM="Agile and Scrum";
    private static final String QUALITY_MANAGEMENT="Quality Management";
    private static final String EMERGING_TECHNOLOGY="Emerging Technology";
    private static final String BUSINESS_ANALYSIS="Business Analysis";
    private static final String DEVEOPS="DevOps";
    private static final String OTHERS="Others";
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window settings must come before setContentView; the platform rejects a window
        // feature request made after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_explore_articles);

        toolbar=findViewById(R.id.htab_toolbar);
        switch_images=findViewById(R.id.htab_header);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_2);
        toolbar.setNavigationOnClickListener(v -> finish());
        collapsingToolbarLayout=findViewById(R.id.htab_collapse_toolbar);
        tabLayout=findViewById(R.id.htab_tabs);
        viewPager=findViewById(R.id.htab_viewpager);
        setupViewPager(viewPager);
        // Only onPageScrolled does any work; the other two callbacks are empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Uses the tab layout's selected index instead of the position argument, so the
                // header follows the tab that is currently selected. This runs on every scroll
                // callback, and each call starts a new Glide load into the same view; Glide
                // cancels the earlier load on that target.
                switch(tabLayout.getSelectedTabPosition()) {
                    case 0:
                        // fitCenter with override(400, 400) decodes the image scaled to fit within
                        // 400 by 400 pixels, keeping its aspect ratio.
                        RequestOptions requestOptions = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions).load("https://www.course-portal.example/images/All.jpg").into(switch_images);
                        break;
                    case 1:
                        RequestOptions requestOptions2 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions2).load("https://www.course-portal.example/images/Project_Management.jpg").into(switch_images);
                        break;
                    case 2:
                        RequestOptions requestOptions3 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions3).load("https://www.course-portal.example/images/IT_Services.jpg").into(switch_images);
                        break;
                    case 3:
                        RequestOptions requestOptions4 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions4).load("https://www.course-portal.example/images/Agile_and_Scrum.jpg").into(switch_images);
                        break;
                    case 4:
                        RequestOptions requestOptions5 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions5).load("https://www.course-portal.example/images/Quality_Management.jpg").into(switch_images);
                        break;
                    case 5:
                        RequestOptions requestOptions6 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions6).load("https://www.course-portal.example/images/Emerging_Technologies.jpg").into(switch_images);
                        break;
                    case 6:
                        RequestOptions requestOptions7 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions7).load("https://www.course-portal.example/images/Business_Analysis.jpg").into(switch_images);
                        break;
                    case 7:
                        RequestOptions requestOptions8 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions8).load("https://www.course-portal.example/images/DevOps.jpg").into(switch_images);
                        break;
                    // Case 8 matches the ninth fragment, Others; any other index, such as -1 when
                    // no tab is selected, loads nothing and leaves the current image.
                    case 8:
                        RequestOptions requestOptions9 = new RequestOptions().fitCenter().override(400, 400);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions9).load("https://www.course-portal.example/images/Others_andorid_mobile.jpg").into(switch_images);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout=findViewById(R.id.htab_tabs);
        // Builds the tabs from the adapter's page titles and links tab taps to pager swipes; until
        // this runs the tab layout has no tabs.
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Creates all nine fragments up front, and this order fixes both the tab order and the image
     * each case of the header switch loads.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        ExploreArticlesActivity.ViewPagerAdapter adapter=new ExploreArticlesActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AllCoursesDetails(),ALL);
        adapter.addFragment(new ProjectManagementDetails(), PROJECT_MANAGEMENT);
        adapter.addFragment(new ITServiceManagementDetails(), IT_SERVICE_MANAGEMENT);
        adapter.addFragment(new AgileandScrumDetails(), AGILE_AND_SCRUM);
        adapter.addFragment(new QualityManagementDetails(), QUALITY_MANAGEMENT);
        adapter.addFragment(new EmergingTechnologyDetails(), EMERGING_TECHNOLOGY);
        adapter.addFragment(new BusinessAnalysisDetails(), BUSINESS_ANALYSIS);
        adapter.addFragment(new DevOpsDetails(), DEVEOPS);
        adapter.addFragment(new OthersDetails(), OTHERS);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With nine pages, a limit of nine on each side keeps every page's fragment alive once
        // created, so swiping does not destroy and rebuild them.
        viewPager.setOffscreenPageLimit(9);
        // Leaves the pager out of the parent's saved view state, so its current page is not
        // restored through the view hierarchy when the activity is recreated.
        viewPager.setSaveFromParentEnabled(false);
    }
    /**
     * Serves pages from two index-aligned lists, so fragment i always has title i.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList=new ArrayList<>();
        private final List<String> mFragmentTitleList=new ArrayList<>();
        ViewPagerAdapter(FragmentManager Fm)
        {
            super(Fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance; the adapter never creates a fragment on demand.
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        void addFragment(Fragment fragment,String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports every page as gone whenever notifyDataSetChanged runs, so the pager rebuilds
            // all pages instead of keeping the existing ones.
            return POSITION_NONE;
        }
    }
}
