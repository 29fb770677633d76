/*
 * Supplies ViewPager pages that each show one Slider's drawable resource. instantiateItem inflates
 * slider_layout for a page and returns its root view as the page key; isViewFromObject matches
 * that key by equality, and destroyItem removes it from the container.
 */
package com.altetra.module.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.altetra.module.R;
import com.altetra.module.pojo.Slider;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends PagerAdapter {

    /**
     * The empty default list is replaced by the constructor argument, which must be non-null
     * because getCount calls size on it.
     */
    private List<Slider> sliderList = new ArrayList<>();
    Context context;
   private LayoutInflater layoutInflater;
    public PageAdapter(List<Slider> sliders, Context context) {

        this.sliderList = sliders;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // The system-service lookup overwrites the inflater obtained from LayoutInflater.from, so
        // this second one is the one used.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return sliderList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned from instantiateItem is the page view itself, so equality alone
        // identifies the page.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each page shows the slider at its own position, whatever order pages are built in.
        Slider slider=  sliderList.get(position);
        View view = layoutInflater.inflate(R.layout.slider_layout,container,false);

        ImageView imageView = view.findViewById(R.id.sliderImage);
        // getSlider_image must return a drawable resource id, because setImageResource takes one.
        imageView.setImageResource(slider.getSlider_image());


        container.addView(imageView);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the key returned by instantiateItem, which is why the cast to
        // View holds.
        container.removeView((View)object);

    }
}
