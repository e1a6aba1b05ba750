/*
 * Horizontal strip of filter thumbnails drawn from two path lists, staticfilter first and then
 * arrayList. Tapping a thumbnail scans that thumbnail's folder for a file ending in ".acv" and
 * passes its path to the setOverLay callback, along with a flag telling which list the row came
 * from. The tapped row is marked in the static pos and every row is redrawn, so the highlight
 * moves to the tapped row.
 */
package com.midetix.editstudio.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.MyConst;

import java.io.File;
import java.util.ArrayList;

public class FilterEffectAdepter extends RecyclerView.Adapter<FilterEffectAdepter.MyViewHolder> {

    Activity activity;
    ArrayList<String> staticfilter;
    ArrayList<String> arrayList;
    private setOverLay setOverLay;
    /**
     * Index of the highlighted row, -1 for none; it is static, so it is shared by every instance
     * and survives the adapter being rebuilt.
     */
    public static int pos = -1;


    public FilterEffectAdepter(Activity activity, ArrayList<String> staticfilter, ArrayList<String> arrayList, setOverLay setOverLay) {
        this.activity = activity;
        this.staticfilter = staticfilter;
        this.arrayList = arrayList;
        this.setOverLay = setOverLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cuve_raw_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Each bind repaints the background, so recycled rows never keep an old highlight.
        if (pos == position) {
            holder.livemenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            holder.livemenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.dull));
        }

        // Positions below staticfilter.size() read staticfilter and the rest are shifted into
        // arrayList; with 3 static and 4 other paths, positions 0–2 are static and position 5
        // reads arrayList.get(2).
        if (position < staticfilter.size()) {
            final File f = new File(staticfilter.get(position));
            // Static thumbnails are decoded directly from the file path, while arrayList entries
            // go through MyConst.getImage.
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bitmap);
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String fileName = null;
                    String imageParent = f.getParent();
                    File dir = new File(imageParent);
                    // Every file in the folder is checked and the last ".acv" match wins; if none
                    // matches, fileName stays null and null is passed to the callback.
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        if (file.getName().endsWith(".acv")) {
                            fileName = file.getAbsolutePath();
                        }
                    }
                    setOverLay.setOverLay(fileName, true);
                    // Storing pos and then calling notifyDataSetChanged rebinds all rows, which
                    // moves the highlight to this row.
                    pos = position;
                    notifyDataSetChanged();


                }
            });
        } else {
            final File f = new File(arrayList.get(position - staticfilter.size()));
            Bitmap bitmap = MyConst.getImage(activity, f.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bitmap);
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = null;
                    String imageParent = f.getParent();
                    File dir = new File(imageParent);
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        if (file.getName().endsWith(".acv")) {
                            fileName = file.getAbsolutePath();
                        }
                    }


                    // Same folder scan as the static branch, but flagged false because the row
                    // came from arrayList.
                    setOverLay.setOverLay(fileName, false);
                    pos = position;
                    notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Total rows are the sum of both lists, which gives the index shift used in
        // onBindViewHolder.
        return arrayList.size() + staticfilter.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgStickerIcon;
        LinearLayout livemenu;


        public MyViewHolder(View itemView) {
            super(itemView);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);
            livemenu = itemView.findViewById(R.id.live);

        }
    }

    /**
     * Receives the found ".acv" path, or null when none was found; isAsset is true for rows from
     * staticfilter.
     */
    public interface setOverLay {
        void setOverLay(String overlayPath, boolean isAsset);
    }

}
