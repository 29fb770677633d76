/*
 * Plays the video whose URL is passed in the arguments, using ExoPlayer with a progressive HTTP
 * source, and shows a progress bar while it buffers. onCreateView builds the player, prepares it
 * and starts playback. onPause and onResume toggle playWhenReady, which keeps the current
 * position, and onDestroyView releases the player. onConfigurationChanged switches between
 * immersive full-screen in landscape and a 400dp-high player in portrait. That method runs only
 * when the host activity declares it handles orientation changes itself; otherwise the activity is
 * recreated.
 */
package com.altetra.module.fragments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.altetra.module.R;

import java.util.Objects;

public class VideoPlay extends Fragment {
    PlayerView playerView;
    ProgressBar progressBar;
    boolean fullscreen = false;
    ImageView fullscreenButton;
    /**
     * Replaced by the video_url argument in onCreateView.
     */
    String videoUrl = "";
    String thumbnail = "";
    private PlayerView videoView;
    private ImageButton fullscreenbutton;
    SimpleExoPlayer simpleExoPlayer;
    private Boolean configChange = false;
    private String TAG = "Fragment Data Send";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments must be non-null, and video_url must be present, since Uri.parse is given
        // this value.
        videoUrl = bundle.getString("video_url");
        thumbnail = bundle.getString("thumb_nail");
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);
        playerView = view.findViewById(R.id.playerview);
        progressBar = view.findViewById(R.id.progress_bar_buffering);
        final Uri videoUri = Uri.parse(videoUrl);
        //ExoPlayer
        LoadControl loadControl = new DefaultLoadControl();
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        // The player is built with the adaptive track selector, default load control and bandwidth
        // meter created above.
        simpleExoPlayer = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
        // The string is the user agent that this factory sends with its HTTP requests for the
        // video.
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory("exoplayer-video");
        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // This is the MediaSource representing the media to be played.
        final MediaSource videoSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        playerView.setPlayer(simpleExoPlayer);
        playerView.setKeepScreenOn(true);
        // Prepare the player with the source.
        simpleExoPlayer.prepare(videoSource);
        // Playback starts by itself as soon as enough data has buffered, so no play tap is needed.
        simpleExoPlayer.setPlayWhenReady(true);

        // onPlayerStateChanged is the only callback with a body; it drives the buffering
        // indicator.
        simpleExoPlayer.addListener(new com.google.android.exoplayer2.Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }


            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Buffering shows the bar and ready hides it. Idle and ended leave it in its last
                // state.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }


        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused, not stopped, so its buffer and position survive until onResume.
        simpleExoPlayer.setPlayWhenReady(false);
        simpleExoPlayer.getPlaybackState();
    }

    @Override
    public void onResume() {
        super.onResume();
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.getPlaybackState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        simpleExoPlayer.setPlayWhenReady(false);
        // Released with its view; onCreateView builds a new player when the view comes back.
        simpleExoPlayer.release();
    }

    @Override
    public void onStop() {
        // The player is stopped and released here only when configChange is true; otherwise
        // onDestroyView releases it.
        if (configChange) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
        }
        super.onStop();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View decorView = getActivity().getWindow().getDecorView();
            // Hides the navigation and status bars. With IMMERSIVE_STICKY, a swipe shows them
            // briefly and they hide again on their own.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            // The sensor keeps deciding the orientation, so rotating back restores portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // The cast requires the player view's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            params.width = params.MATCH_PARENT;
            params.height = params.MATCH_PARENT;
            playerView.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            View decorView = Objects.requireNonNull(getActivity()).getWindow().getDecorView();
            // SYSTEM_UI_FLAG_VISIBLE clears the immersive flags set for landscape, bringing back
            // the status and navigation bars.
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            params.width = params.MATCH_PARENT;
            // Converts 400dp to pixels. For example, with density 2.0 the player becomes 800
            // pixels high and stays full width.
            params.height = (int) (400 * getActivity().getResources().getDisplayMetrics().density);
            playerView.setLayoutParams(params);
        }
    }
}
