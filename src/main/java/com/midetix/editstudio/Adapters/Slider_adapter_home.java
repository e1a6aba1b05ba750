/*
 * Home-screen banner pager with one page per drawable in image_back. Each page inflates
 * home_slider_row, sets its drawable as the ImageView background, adds itself to the container and
 * returns itself as the page key.
 */
package com.midetix.editstudio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.midetix.editstudio.R;

public class Slider_adapter_home extends PagerAdapter {

    /**
     * The page count follows this array, so adding a drawable here adds a page.
     */
    public int[] image_back = {R.drawable.banner1, R.drawable.banner2,R.drawable.banner3};

    Context context;
    LayoutInflater layoutInflater;

    public Slider_adapter_home(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return image_back.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.home_slider_row, container, false);
        ImageView slideimg = view.findViewById(R.id.lin);
        slideimg.setBackgroundResource(image_back[position]);
        // The pager expects instantiateItem to attach the view itself; the returned view is also
        // the key that isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the page view returned by instantiateItem; any exception raised by the cast or
        // the removal is swallowed.
        try {
            container.removeView((RelativeLayout) object);
        } catch (Exception e) {
        }
    }
}
