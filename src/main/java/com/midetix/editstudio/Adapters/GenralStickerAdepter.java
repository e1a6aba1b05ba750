/*
 * Strip of sticker categories built from staticlist followed by arrayList, each row showing one
 * icon. Static icons are decoded straight from the file, and the rest are loaded through
 * MyConst.getImage. A tap reports the icon path, its parent folder and whether it came from
 * staticlist to StickerCategoryListener. It also stores the row in the static pos and redraws
 * every row to move the highlight.
 */
package com.midetix.editstudio.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

public class GenralStickerAdepter extends RecyclerView.Adapter<GenralStickerAdepter.MyViewHolder> {

    Activity activity;
    ArrayList<String> arrayList;
    StickerCategoryListener listener;
    ArrayList<String> staticlist;

    /**
     * Highlighted row index, -1 for none; static, so shared across instances and kept when the
     * adapter is recreated.
     */
    public static int pos = -1;


    public GenralStickerAdepter(Activity activity, ArrayList<String> staticlist, ArrayList<String> arrayList, StickerCategoryListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
        this.staticlist = staticlist;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cuve_raw_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The selected row gets the primary colour; every other row is reset to white, so recycled
        // views lose stale highlights.
        if (pos == position) {
            holder.livemenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            holder.livemenu.setBackgroundColor(Color.WHITE);
        }

        // Index mapping: with 2 static paths, position 1 reads staticlist.get(1) and position 4
        // reads arrayList.get(2).
        if (position < staticlist.size()) {
            File file = new File(staticlist.get(position));
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + file.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bitmap);
        } else {
            File fiel = new File(arrayList.get(position - staticlist.size()));
            Bitmap bitmap = MyConst.getImage(activity, fiel.getAbsolutePath());
            Log.d("yuyuyuyuyuuuuuuuuuuu", "" + fiel.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bitmap);
        }


        // The listener uses the position captured at bind time; this is kept current because every
        // click calls notifyDataSetChanged, which rebinds all rows.
        holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (position < staticlist.size()) {
                    File f = new File(staticlist.get(position));
                    String imageParent = f.getParent();
                    // The parent directory of the icon is sent alongside the icon path itself,
                    // with true marking a staticlist entry.
                    listener.onStickerCategorySelected(staticlist.get(position), imageParent, true);
                    pos = position;
                    notifyDataSetChanged();
                } else {

                    File f = new File(arrayList.get(position - staticlist.size()));
                    String imageParent = f.getParent();
                    listener.onStickerCategorySelected(arrayList.get(position - staticlist.size()), imageParent, false);
                    pos = position;
                    notifyDataSetChanged();
                }


            }
        });

    }

    @Override
    public int getItemCount() {

        // Row count is the sum of both lists, matching the index shift above.
        return arrayList.size() + staticlist.size();
    }

    public interface StickerCategoryListener {

        /**
         * sticketPath is the tapped icon file, stickerFolderPath is its parent directory, and
         * asset is true for staticlist rows.
         */
        void onStickerCategorySelected(String sticketPath, String stickerFolderPath, boolean asset);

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


}
