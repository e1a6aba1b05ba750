/*
 * Sticker grid over one list of paths, where each row shows a sticker image. A tap increments the
 * global MyConst.COUNTER, passes the sticker's absolute path to AddSticker and logs the new count.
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
import androidx.recyclerview.widget.RecyclerView;

import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.MyConst;

import java.io.File;
import java.util.ArrayList;

/**
 * Flat sticker list. isAsset picks the source for every item: true decodes from file and reports
 * isAsset=true; false uses MyConst.getImage and reports false.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {


    Activity activity;
    ArrayList<String> stickers;

    /**
     * Callback that receives each tapped sticker; it is held for the adapter's lifetime.
     */
    AddSticker addSticker;
    boolean isAsset;

    public StickerAdapter(Activity activity, ArrayList<String> stickers, AddSticker addSticker, boolean isAsset) {
        this.activity = activity;
        this.stickers = stickers;
        this.addSticker = addSticker;
        this.isAsset = isAsset;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        if (isAsset == true) {
            final File f = new File(stickers.get(position));
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bitmap);
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // COUNTER is static in MyConst, so taps from every StickerAdapter instance add
                    // to the same total.
                    MyConst.COUNTER++;
                    addSticker.addSticker(f.getAbsolutePath(), true);
                    Log.e("Addd--->", String.valueOf(MyConst.COUNTER));
                }
            });
        } else {
            final File f = new File(stickers.get(position));
            Bitmap bitmap = MyConst.getImage(activity, f.getAbsolutePath());
            holder.imgStickerIcon.setImageBitmap(bitmap);
            holder.imgStickerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MyConst.COUNTER++;
                    // The path is the file's absolute form, so a relative entry in stickers is
                    // resolved against the process working directory.
                    addSticker.addSticker(f.getAbsolutePath(), false);
                    Log.e("Addd--->", String.valueOf(MyConst.COUNTER));
                }
            });

        }
        int poss=0;

        poss = (MyConst.COUNTER)%5;
    }


    @Override
    public int getItemCount() {

        // One row per entry in stickers; the list is read live, so a caller that edits it must
        // notify the adapter.
        return stickers.size();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgStickerIcon;
        LinearLayout live;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);



        }
    }

    /**
     * path is the sticker's absolute file path, and isAsset repeats the adapter-wide flag given in
     * the constructor.
     */
    public interface AddSticker {
        void addSticker(String path, boolean isAsset);
    }

}
