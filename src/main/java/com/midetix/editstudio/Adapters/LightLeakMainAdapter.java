/*
 * Light-leak picker that shows one card per image path, staticPaths first and then lightLeakPath.
 * Tapping a card stores its index in the static pos and redraws the list so only that card is
 * tinted with the accent colour. It then hands the image's own path to setOverLay, with a flag
 * that is true for staticPaths rows.
 */
package com.midetix.editstudio.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.MyConst;

import java.io.File;
import java.util.ArrayList;

public class LightLeakMainAdapter extends RecyclerView.Adapter<LightLeakMainAdapter.MyViewHolder> {

    Activity activity;
    ArrayList<String> lightLeakPath;
    ArrayList<String> staticPaths;
    /**
     * Selected row, -1 for none; static, so every instance and every rebuild of the adapter shares
     * it.
     */
    public static int pos = -1;

    private setOverLay setMyOverlay;

    public LightLeakMainAdapter(Activity activity, ArrayList<String> staticPaths, ArrayList<String> lightLeakPath, setOverLay setMyOverlay) {
        this.activity = activity;
        this.lightLeakPath = lightLeakPath;
        this.setMyOverlay = setMyOverlay;
        this.staticPaths = staticPaths;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.light_leak, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Declared final so the click listener can reuse the same file whose image was shown.
        final File mFile;
        // Positions at or beyond staticPaths.size() are shifted into lightLeakPath; with 3 static
        // paths, position 3 reads lightLeakPath.get(0).
        if (position < staticPaths.size()) {
            mFile = new File(staticPaths.get(position));
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + mFile.getAbsolutePath());
            holder.imageView.setImageBitmap(bitmap);
        } else {
            mFile = new File(lightLeakPath.get(position - staticPaths.size()));
            Bitmap bitmap = MyConst.getImage(activity, mFile.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + mFile.getAbsolutePath());
            holder.imageView.setImageBitmap(bitmap);
        }

        // If looking up or applying a colour throws, the selection is dropped by resetting pos to
        // -1.
        try {
            if (pos == position) {
                holder.cardViewParent.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            } else {
                holder.cardViewParent.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
            }

        } catch (Exception e) {
            pos = -1;
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is updated before the overlay callback runs, so the list reflects
                // the choice even while the overlay is applied.
                pos = position;
                notifyDataSetChanged();
                if (position < staticPaths.size()) {
                    // The image file itself is passed as the overlay; no folder scan is done,
                    // unlike the filter adapter.
                    setMyOverlay.setOverLay(mFile.getAbsolutePath(), true);
                } else {
                    setMyOverlay.setOverLay(mFile.getAbsolutePath(), false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return staticPaths.size() + lightLeakPath.size();
    }

    /**
     * Inner, non-static class, so it can use the adapter's activity to convert dp sizes.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        CardView cardViewParent;
        ImageView imageView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            cardViewParent = itemView.findViewById(R.id.cardViewParent);
            imageView = itemView.findViewById(R.id.previewImage);

            // The inner card is given a 55 dp square size, centred, with a 3 dp margin on each
            // side, each value converted with MyConst.dpToPx.
            FrameLayout.LayoutParams parameters = new FrameLayout.LayoutParams(MyConst.dpToPx(activity, 55), MyConst.dpToPx(activity, 55));
            parameters.gravity = Gravity.CENTER;
            parameters.setMargins(MyConst.dpToPx(activity, 3), MyConst.dpToPx(activity, 3), MyConst.dpToPx(activity, 3), MyConst.dpToPx(activity, 3));
            cardView.setLayoutParams(parameters);
        }
    }

    /**
     * overlayPath is the tapped image's absolute path; isAsset is true for rows from staticPaths.
     */
    public interface setOverLay {
        void setOverLay(String overlayPath, boolean isAsset);
    }


}
