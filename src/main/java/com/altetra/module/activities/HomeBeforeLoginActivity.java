/*
 * Builds the landing screen shown before sign-in: a drawer linking to other screens, an
 * auto-cycling image slider, a search field that opens the course list, a contact button, and
 * three grids of tiles. onCreate shows a progress dialog, clears the "FILE" preferences, sets up
 * the toolbar and drawer, then checks connectivity with isOnline. Offline, it swaps in a
 * no-connection layout whose retry button restarts this activity. Online, it wires the views and
 * calls callNetWork, which attaches three adapters to lists that the fetchDataFor methods then
 * fill from values fixed in the code, and finally closes the dialog.
 */
package com.altetra.module.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.altetra.module.R;
import com.altetra.module.adapters.Screen1Adapter;
import com.altetra.module.adapters.Screen2Adapter;
import com.altetra.module.adapters.Screen3Adapter;
import com.altetra.module.adapters.SliderAdapterExample;
import com.altetra.module.helper.DialogsUtils;
import com.altetra.module.pojo.AllCourses;
import com.altetra.module.pojo.LearningMode;
import com.altetra.module.pojo.SalientFeatures;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeBeforeLoginActivity extends AppCompatActivity {
    DrawerLayout home_drawerLayout;
    ActionBarDrawerToggle home_mActionBarDrawerToggle;
    NavigationView home_navigationView;
    Toolbar toolbar_home;

    SliderView sliderView;

    /**
     * Three grids, one per tile list: course links, learning modes and salient features.
     */
    RecyclerView recyclerView1, recycleview2, recyclerview3;

    Screen1Adapter screen1Adapter;

    /**
     * Name of the preferences file that onCreate empties each time this screen is created.
     */
    private static final String SECRET_FILE = "FILE";

    Screen2Adapter screen2Adapter;

    Screen3Adapter screen3Adapter;

    /**
     * Each list is replaced in onCreate before callNetWork runs; the adapters keep those
     * replacement objects, which the fetchDataFor methods then add to.
     */
    private List<AllCourses> allCoursesList = new ArrayList<>();

    private List<LearningMode> allLearningModeList = new ArrayList<>();

    private List<SalientFeatures> salientFeaturesList = new ArrayList<>();

    private static final String HOME_TITLE = "Home";

    ProgressDialog progressDialog;

    Button contactus;

    AppCompatEditText searchViewHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_before_login);

        //===Search View Before Login=====
        searchViewHome = findViewById(R.id.search_in_before_login);


        // The dialog stays up until one of two paths dismisses it: the offline branch, or the end
        // of callNetWork.
        progressDialog = DialogsUtils.showProgressDialog(HomeBeforeLoginActivity.this, "Loading Please Wait");
        // Removes all entries from the "FILE" preferences; apply writes the change in the
        // background.
        SharedPreferences preferences = getSharedPreferences(SECRET_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();

        toolbar_home = findViewById(R.id.home_toolbar);
        toolbar_home.setTitle(HOME_TITLE);
        toolbar_home.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar_home);


        home_drawerLayout = findViewById(R.id.loginBeforeDrawerlayout);
        home_mActionBarDrawerToggle = new ActionBarDrawerToggle(HomeBeforeLoginActivity.this, home_drawerLayout, R.string.open, R.string.close);
        home_drawerLayout.addDrawerListener(home_mActionBarDrawerToggle);
        home_mActionBarDrawerToggle.syncState();

        // requireNonNull would throw if no action bar were set; setSupportActionBar above installs
        // the toolbar as one. Below KITKAT the home arrow is not enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }




        // Runs after the toolbar and drawer are set up. In the offline case setContentView swaps
        // the whole layout, so the views found above are no longer shown and the online wiring
        // below never runs.
        if (!isOnline()) {
            progressDialog.dismiss();
            setContentView(R.layout.activity_no_internet_connection);
            Button try_again = findViewById(R.id.btn_try_again_no_internet);
            try_again.setOnClickListener(view -> {
                // Starts a fresh copy of this activity and finishes the current one, so onCreate
                // and the connectivity check run again from the start.
                Intent startAppIntent = new Intent(getApplicationContext(), HomeBeforeLoginActivity.class);
                 startActivity(startAppIntent);
                 finish();
            });


        } else {

            home_navigationView = findViewById(R.id.home_navigation_view);
            home_navigationView.setItemIconTintList(null);



            home_navigationView.setNavigationItemSelectedListener(menuItem -> {
                // Each case opens its screen on top of this one without finishing it, so back
                // returns here; an id with no case opens nothing and only closes the drawer.
                switch (menuItem.getItemId()){

                    case  R.id.courses :
                        Intent exploreCoursesIntent = new Intent(HomeBeforeLoginActivity.this, ExploreCoursesActivity.class);
                        startActivity(exploreCoursesIntent);
                        break;
                    case  R.id.articles :
                        Intent exploreArticlesIntent = new Intent(HomeBeforeLoginActivity.this, ExploreArticlesActivity.class);
                        startActivity(exploreArticlesIntent);
                        break;
                    case R.id.contactus:
                        Intent contactusIntent = new Intent(HomeBeforeLoginActivity.this, ContactUs.class);
                        startActivity(contactusIntent);
                        break;
                    case R.id.free_resources:
                        Intent freeResourcesIntent = new Intent(HomeBeforeLoginActivity.this, FreeResourcesActivity.class);
                        startActivity(freeResourcesIntent);
                        break;
                    case R.id.help_and_support:
                        Intent helpandsupport = new Intent(HomeBeforeLoginActivity.this,HelpAndSupportActivity.class);
                        startActivity(helpandsupport);
                        break;
                    case  R.id.login:
                        Intent loginIntent = new Intent(HomeBeforeLoginActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        break;
                }
                // Closes the drawer for every item; returning true marks the item as selected.
                home_drawerLayout.closeDrawers();
                return true;
            });

            sliderView = findViewById(R.id.imageSlider);

            contactus = findViewById(R.id.contactus);


            SliderAdapterExample adapter = new SliderAdapterExample(this);
            // Tells the slider adapter to report three pages.
            adapter.setCount(3);
            sliderView.setSliderAdapter(adapter);
            sliderView.setIndicatorAnimation(IndicatorAnimations.SLIDE);
            sliderView.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
            sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
            sliderView.setIndicatorSelectedColor(Color.WHITE);
            sliderView.setIndicatorUnselectedColor(Color.GRAY);
            // Starts paging automatically to the right, with the fade transition set above between
            // pages.
            sliderView.startAutoCycle();

            // Tapping an indicator dot jumps the slider to that page.
            sliderView.setOnIndicatorClickListener(position -> {
                sliderView.setCurrentPagePosition(position);
            });
            // The search field acts as a button: a click opens CourseListActivity.
            searchViewHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent courseListIntent = new Intent(getApplicationContext(), CourseListActivity.class);
                    startActivity(courseListIntent);
                }
            });

            // Opens the same ContactUs screen as the drawer's contact item.
            contactus.setOnClickListener(view -> {
                Intent contactusIntent = new Intent(HomeBeforeLoginActivity.this, ContactUs.class);
                startActivity(contactusIntent);
            });

            // Fresh empty lists, created right before callNetWork hands them to the adapters.
            allCoursesList = new ArrayList<>();
            allLearningModeList = new ArrayList<>();
            salientFeaturesList = new ArrayList<>();
            callNetWork();
        }

    }

    /**
     * True only when an active network exists and reports itself both connected and available;
     * with no active network, networkInfo is null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
    }

    /**
     * Order matters: the adapters are built around the three lists before the fetchDataFor calls
     * add to them. All of this runs inside onCreate before the first layout pass, so the grids
     * show the filled lists even though no notify follows the additions.
     */
    private void callNetWork() {
        //set id so you can use them later
        recyclerView1 = findViewById(R.id.recyclerview_id_1);

        recycleview2 = findViewById(R.id.recyclerview_id_2);

        recyclerview3 = findViewById(R.id.recyclerview_id_3);


        screen1Adapter = new Screen1Adapter(HomeBeforeLoginActivity.this, allCoursesList);

        screen2Adapter = new Screen2Adapter(HomeBeforeLoginActivity.this, allLearningModeList);

        screen3Adapter = new Screen3Adapter(HomeBeforeLoginActivity.this, salientFeaturesList);




        // Four columns per row: the four course tiles fill one row, the four learning modes fill
        // one, and the eight salient features fill two.
        recyclerView1.setLayoutManager(new GridLayoutManager(HomeBeforeLoginActivity.this, 4));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setAdapter(screen1Adapter);
        // The lists are still empty at this point.
        screen1Adapter.notifyDataSetChanged();

        recycleview2.setLayoutManager(new GridLayoutManager(HomeBeforeLoginActivity.this, 4));
        recycleview2.setHasFixedSize(true);
        recycleview2.setAdapter(screen2Adapter);
        screen2Adapter.notifyDataSetChanged();

        recyclerview3.setLayoutManager(new GridLayoutManager(HomeBeforeLoginActivity.this, 4));
        recyclerview3.setHasFixedSize(true);
        recyclerview3.setAdapter(screen3Adapter);
        screen3Adapter.notifyDataSetChanged();

        fetchDataForCourses();

        fetchDataForLearningMode();

        fetchDataForSalientFeatures();

        // Closes the dialog opened in onCreate; all data above is added in place, so this runs
        // right after the setup.
        progressDialog.dismiss();

    }

    /**
     * Adds eight features, each a text ending in blank lines plus an image URL.
     */
    private void fetchDataForSalientFeatures() {

        SalientFeatures salientFeaturesData = new SalientFeatures("More than 50+ courses across 100+ locations. \n\n", "https://www.brightpath.example/images/more_android.png");
        salientFeaturesList.add(salientFeaturesData);

        salientFeaturesData = new SalientFeatures("Global Approvals and Accreditations. \n\n", "https://www.brightpath.example/images/global_approval_android.png");
        salientFeaturesList.add(salientFeaturesData);


        salientFeaturesData = new SalientFeatures("Complimentary E-learning for all participants. \n\n", "https://www.brightpath.example/images/complimentre_android.png");
        salientFeaturesList.add(salientFeaturesData);

        salientFeaturesData = new SalientFeatures("Classroom and Live Online Training worldwide. \n\n", "https://www.brightpath.example/images/classroom_android.png");
        salientFeaturesList.add(salientFeaturesData);

        salientFeaturesData = new SalientFeatures("24x7 Customer Support. \n\n", "https://www.brightpath.example/images/customer_android.png");
        salientFeaturesList.add(salientFeaturesData);

        salientFeaturesData = new SalientFeatures("100% Money Back Guarantee. \n\n", "https://www.brightpath.example/images/money_back_android.png");
        salientFeaturesList.add(salientFeaturesData);

        salientFeaturesData = new SalientFeatures("Help with Exam Application Process. \n\n", "https://www.brightpath.example/images/help_android.png");
        salientFeaturesList.add(salientFeaturesData);

        salientFeaturesData = new SalientFeatures("Practice tests to benchmark your scores. \n\n", "https://www.brightpath.example/images/pratice_test_android.png");
        salientFeaturesList.add(salientFeaturesData);

    }

    /**
     * Adds four learning modes, each a title, an image URL and a longer description; the first two
     * titles end in spaces and a line break.
     */
    private void fetchDataForLearningMode() {
        LearningMode learningModeData = new LearningMode("E-Learning  \n ", "https://www.brightpath.example/images/elearning_android.png", "Freedom and flexibility are the founding pillars of Brightpaths e-Learning. We know that people prefer to learn in many ways and manner. The freedom to choose one own module or chapters or portions and the flexibility to study at any time, place or pace makes e-Learning one of the preferred mode of Learning.");
        allLearningModeList.add(learningModeData);

        learningModeData = new LearningMode("Classroom  \n ", "https://www.brightpath.example/images/classroom_arndroid.png", "We offer training for Professional Certification courses conducted by leading Instructors renowned as experts in their respective fields in a classroom setting. The face-to-face interactions provide the best opportunities in knowledge transfer and retention, besides enabling to apply the learning through exercises, brainstorming and discussions.");
        allLearningModeList.add(learningModeData);

        learningModeData = new LearningMode("Instructor-led Online Class", "https://www.brightpath.example/images/instructor_led_android.png", "The Instructor-led Online Class is designed exclusively for the \"professionals on the move\" who are unable to enroll for regular classes given their constraints. We impart knowledge in a personalized way by customizing the course and delivered at any location so long there is uninterrupted internet connectivity.");
        allLearningModeList.add(learningModeData);

        learningModeData = new LearningMode("Corporate Training", "https://www.brightpath.example/images/corporate_android.png","Corporate training courses for enterprises to empower their employees. Enterprise training from Brightpath.");
        allLearningModeList.add(learningModeData);

    }

    /**
     * Adds four tiles, each pairing a drawable resource with a label.
     */
    private void fetchDataForCourses() {
        AllCourses course_data = new AllCourses(R.drawable.course_list, "All Courses");
        allCoursesList.add(course_data);

        course_data = new AllCourses(R.drawable.blog, "Blogs");
        allCoursesList.add(course_data);

        course_data = new AllCourses(R.drawable.free_resource, "Free Resources");
        allCoursesList.add(course_data);

        course_data = new AllCourses(R.drawable.ic_phone, "Contact us");
        allCoursesList.add(course_data);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Lets the drawer toggle handle the home button; other items go to the default handling.
        if (home_mActionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer; only a press with the drawer closed leaves the
        // screen.
        if (home_drawerLayout.isDrawerOpen(GravityCompat.START)) {
            home_drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Public with a single View parameter, the form Android needs for a method named in a layout
     * onClick attribute; it asks the input method to show the keyboard for the search field,
     * passing no extra flags.
     */
    public void search_Click(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchViewHome, 0);
    }
}
