/*
 * Supplies ViewPager pages for a list of image URI strings, inflating one full-screen layout per
 * page and loading its image with Glide. instantiateItem adds the page view to the container and
 * returns that same view as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it. Both cast the key to RelativeLayout, so the inflated layout's root must
 * be a RelativeLayout.
 */
package com.midetix.editstudio.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.midetix.editstudio.R;

import java.util.ArrayList;

public class MyworkViewPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> images;
    LayoutInflater layoutInflater;

    public MyworkViewPagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Logs the list size each time the pager asks for the count.
        Log.e("Size-->", images.size() + "");
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated unattached and then added by hand below, because a PagerAdapter must add its
        // own page to the container.
        View itemView = layoutInflater.inflate(R.layout.layout_fullscreen_image, container, false);
        ImageView imageView = itemView.findViewById(R.id.lin);

        // Glide loads the file URI string directly into the page's image view.
        Glide.with(context).
                load(images.get(position)).
                into(imageView);

        container.addView(itemView);

        return itemView;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Any exception while removing, such as a failed cast, is swallowed, leaving that page
        // attached.
        try {

            ((ViewPager) container).removeView((RelativeLayout) object);

        } catch (Exception e) {
        }
    }

    /**
     * Decodes a Base64 string into bytes, then into a Bitmap; malformed Base64 throws, and that is
     * caught, returning null, while bytes that are not an image make decodeByteArray return null.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
