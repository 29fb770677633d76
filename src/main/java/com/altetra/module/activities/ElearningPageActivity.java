/*
 * Loads the chapter list for one course from the server and shows it as a tappable list, and a tap
 * plays that chapter's video in a fragment on the same screen. onCreate builds the RecyclerView
 * around chaptersList and hides it behind a progress bar. It then posts the course name with
 * Volley, and the response handler fills that same list and notifies the adapter. The inner
 * adapter reads the list the activity owns, so rows appear only after the handler adds to it. A
 * click stores the chapter's name and URL in activity fields and swaps a VideoPlay fragment into
 * the player container.
 */
package com.altetra.module.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altetra.module.R;
import com.altetra.module.fragments.VideoPlay;
import com.altetra.module.networks.ApiClient;
import com.altetra.module.networks.SingleTonRequestQueue;
import com.altetra.module.pojo.Chapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElearningPageActivity extends AppCompatActivity
{
    RecyclerView rv_chapters;
    LinearLayoutManager linearLayoutManager;
    /**
     * Shared by the activity and the adapter: the response handler appends parsed chapters here
     * and the adapter reads rows from this same list object.
     */
    List<Chapters> chaptersList=new ArrayList<>();
    String BASE_CHAPTER_URL=ApiClient.BASE_URL + "chapter_list.php";
    private String course_name="";
    private MyElearningAdapter myElearningAdapter;
    ImageButton download_video;
    ProgressBar progress_bar_rv;
    String download_video_url="";
    String chapter_name="";
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearning_page);
        progress_bar_rv=findViewById(R.id.progress_in_rv);
        // Intent extra holding the course; it is sent as the course_name POST parameter, so the
        // server decides which chapters come back.
        course_name=getIntent().getStringExtra("elearning_page");

        // Replaced before the adapter is built so that the adapter holds this exact list;
        // assigning a new list after the adapter exists would leave the adapter reading the old
        // one.
        chaptersList = new ArrayList<>();
        rv_chapters = findViewById(R.id.load_chapters);
        myElearningAdapter = new MyElearningAdapter(this, chaptersList);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_chapters.setLayoutManager(linearLayoutManager);
        rv_chapters.setItemAnimator(new DefaultItemAnimator());
        rv_chapters.setAdapter(myElearningAdapter);
        // The list stays hidden and the progress bar stays visible until the request finishes one
        // way or the other.
        rv_chapters.setVisibility(View.INVISIBLE);

        progress_bar_rv.setVisibility(View.VISIBLE);

        // The response must be a JSON array of objects, each with "chapter_name" and "video_url".
        // If a key is missing, a JSONException ends the loop; rows added so far stay in the list,
        // but the views are not swapped: the progress bar is hidden and the user told.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, BASE_CHAPTER_URL, response -> {
            try {
                JSONArray array = new JSONArray(response);
                for (int i=0; i<array.length();i++)
                {
                    JSONObject jsonObject=array.getJSONObject(i);
                    String chapter_name_data=jsonObject.getString("chapter_name");
                    String chapter_video_url=jsonObject.getString("video_url");
                    Chapters chapter = new Chapters(chapter_name_data, chapter_video_url);
                    chaptersList.add(chapter);
                }
                progress_bar_rv.setVisibility(View.INVISIBLE);
                rv_chapters.setVisibility(View.VISIBLE);
                // Needed because rows were added to the shared list directly; without this call
                // the RecyclerView keeps showing zero items.
                myElearningAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                progress_bar_rv.setVisibility(View.INVISIBLE);
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            progress_bar_rv.setVisibility(View.INVISIBLE);
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put("course_name", course_name);
                return map;
            }
        };
        // Disables Volley's response cache for this request, so each visit fetches the chapter
        // list again.
        stringRequest.setShouldCache(false);
        // The request runs off the main thread; Volley delivers both callbacks back on the main
        // thread, which is why they can touch views directly.
        SingleTonRequestQueue.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Holds the single chapter-name TextView of a row inflated from chapter_row.
     */
    private class MyElearningViewHolder extends RecyclerView.ViewHolder {
        TextView mchapters;
        MyElearningViewHolder(View view) {
            super(view);
            mchapters= view.findViewById(R.id.chapter_name);
        }
    }
    /**
     * Binds the shared chapter list to rows; its item count is the list size, so it shows nothing
     * until the network response has been parsed.
     */
    private class MyElearningAdapter extends RecyclerView.Adapter<MyElearningViewHolder> {
        List<Chapters> chaptersList;
        Context context;
        MyElearningAdapter(Context context,List<Chapters> chaptersList)
        {
            this.context = context;
            this.chaptersList=chaptersList;
        }
        @Override
        public MyElearningViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
            LayoutInflater inflater= LayoutInflater.from(getApplicationContext());
            View view= inflater.inflate(R.layout.chapter_row, parent, false);
            return new MyElearningViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyElearningViewHolder holder, int position) {
            // The position is read once at bind time and captured by the click listener below, so
            // a click uses the index this row had when it was bound.
            int adapter_position= holder.getAdapterPosition();
            holder.mchapters.setText(chaptersList.get((adapter_position)).getChapter_name());

            // Records the chosen chapter in activity fields, then passes its video URL to a new
            // VideoPlay fragment under the "video_url" key. replace swaps out any player already
            // in the container, and because the transaction is not added to the back stack, Back
            // does not return to the previous video.
            holder.mchapters.setOnClickListener(v -> {
                download_video_url=chaptersList.get(adapter_position).getVideo_url();
                chapter_name=chaptersList.get(adapter_position).getChapter_name();
                VideoPlay fragment=new VideoPlay();
                Bundle args = new Bundle();
                args.putString("video_url", chaptersList.get(adapter_position).getVideo_url());
                fragment.setArguments(args);
                FragmentManager fm= getSupportFragmentManager();
                FragmentTransaction ft= fm.beginTransaction();
                ft.replace(R.id.videoplay,fragment);
                ft.commit();
            });
        }
        @Override
        public int getItemCount() {
            return chaptersList.size();
        }
    }
}
