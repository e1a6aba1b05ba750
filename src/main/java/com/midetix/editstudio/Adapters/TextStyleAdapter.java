/*
 * Feeds a RecyclerView of font samples, each drawn in its own typeface. The first eight positions
 * load bundled font files from the app assets, and later positions load downloaded fonts through
 * MyConst.getFont. The sample whose name or path equals the shared MyConst.g_fontName is tinted
 * with the accent color. Tapping a card hands the caller that typeface, plus the asset name or
 * download path it came from, through MyListener.
 */
package com.midetix.editstudio.Adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.MyConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.MyViewHolder> {

    private Activity context;
    /**
     * Names of bundled fonts under fonts/. The split in onBindViewHolder treats this list as
     * exactly eight entries, because getItemCount adds its full size while binding uses a fixed
     * offset of eight.
     */
    private List<String> arrayList;
    /**
     * Paths of downloaded fonts, listed after the bundled ones; with eight bundled names, position
     * 9 maps to index 1 here.
     */
    private ArrayList<String> downloadedPath;
    private MyListener listener;

    public TextStyleAdapter(Activity context, List<String> arrayList, ArrayList<String> downloadedPath, MyListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.downloadedPath = downloadedPath;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.text_style_item, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // Reset to black first because recycled holders keep their last color, and the highlight
        // block below runs only when g_fontName is set.
        myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
        final Typeface fontTypeface;
        if (position <= 7) {
            // Builds a path of the form fonts/<name> using a US locale; a new Typeface is created
            // from assets on every bind.
            fontTypeface = Typeface.createFromAsset(context.getAssets(), String.format(Locale.US, "fonts/%s", "" + arrayList.get(position)));
            myViewHolder.myTextStyle.setTypeface(fontTypeface);
        } else {
            fontTypeface = MyConst.getFont(context, downloadedPath.get(position - 8));
            myViewHolder.myTextStyle.setTypeface(fontTypeface);
        }

        // Bundled fonts are matched by asset file name and downloaded ones by full path, so
        // g_fontName must hold the same form that the click callback delivered.
        if (MyConst.g_fontName != null) {
            if (position <= 7) {
                if (MyConst.g_fontName.equals(arrayList.get(position))) {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            } else {
                if (MyConst.g_fontName.equals(downloadedPath.get(position - 8))) {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                } else {
                    myViewHolder.myTextStyle.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
        }
        // position and fontTypeface are captured at bind time, so the listener receives the same
        // typeface shown in the row.
        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position <= 7)
                    listener.callback(fontTypeface, arrayList.get(position));
                else
                    listener.callback(fontTypeface, downloadedPath.get(position - 8));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size() + downloadedPath.size();
    }

    /**
     * Receives the typeface and either the bundled asset file name or the downloaded path.
     */
    public interface MyListener {
        void callback(Typeface typeface, String myFile);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView myTextStyle;
        CardView cardView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            myTextStyle = itemView.findViewById(R.id.myTextStyle);
        }
    }
}
