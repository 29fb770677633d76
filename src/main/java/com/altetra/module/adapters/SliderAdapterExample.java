/*
 * Feeds an auto image slider: the host sets how many slides exist through setCount, the slider
 * inflates one item layout per slide, and onBindViewHolder picks a fixed remote image by slide
 * position and loads it with Glide. Only the count is held as state, and the constructor argument
 * is not kept.
 */
package com.altetra.module.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altetra.module.R;
import com.altetra.module.activities.HomeBeforeLoginActivity;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    /**
     * Number of slides reported to the slider; it stays 0 until setCount is called, so no slides
     * are shown before then.
     */
    private int mCount;


    public SliderAdapterExample(HomeBeforeLoginActivity context) {

    }

    public void setCount(int count) {
        this.mCount = count;
    }

    @Override
    public SliderAdapterExample.SliderAdapterVH onCreateViewHolder(ViewGroup parent) {

        // Inflated without a parent, so the root layout params from the XML are not resolved
        // against the slider container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterExample.SliderAdapterVH viewHolder, final int position) {


        viewHolder.itemView.setOnClickListener(view -> {
        });
        // Only positions 0 to 2 have an image; with a count above 3, the remaining slides bind no
        // image here.
        switch (position) {
            case 0:
                // fitCenter scales the whole picture to fit inside the ImageView and keeps its
                // aspect ratio.
                Glide.with(viewHolder.itemView)
                        .load("https://www.course-provider.example/images/Instructor-led-Live-Online-Training.jpg")
                        .fitCenter()
                        .into(viewHolder.imageViewBackground);

                break;

            case 1:
                Glide.with(viewHolder.itemView)
                        .load("https://www.course-provider.example/images/Anytime-anywhere-E-Learning.jpg")
                        .fitCenter()
                        .into(viewHolder.imageViewBackground);
                break;
            case 2:
                Glide.with(viewHolder.itemView)
                        .load("https://www.course-provider.example/images/Instructor-led-Classroom-Training.jpg")
                        .fitCenter()
                        .into(viewHolder.imageViewBackground);

                break;


        }
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mCount;

    }

    /**
     * Holds one slide's root view and its two image views, which are looked up once for each
     * inflated slide.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;


        SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            this.itemView = itemView;
        }
    }
}
