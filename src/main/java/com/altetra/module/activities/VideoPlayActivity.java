/*
 * Hosts a single VideoPlay fragment and hands it the "video_url" intent extra under the same key
 * as its argument. Using replace means the container holds only this fragment. If the extra is
 * missing, the argument is null.
 */
package com.altetra.module.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altetra.module.R;
import com.altetra.module.fragments.VideoPlay;

/**
 * Plays the video named by the "video_url" extra in a VideoPlay fragment.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        VideoPlay fragment = new VideoPlay();
        Bundle args = new Bundle();
        args.putString("video_url", getIntent().getStringExtra("video_url"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.video_play_container, fragment).commit();
    }
}
