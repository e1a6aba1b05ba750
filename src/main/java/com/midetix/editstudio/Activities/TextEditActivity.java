/*
 * Lets the user edit one piece of text and hand it back to the calling screen. The starting text
 * comes from the "text" extra. Tapping the header check button returns the text as "result_string"
 * with RESULT_OK and closes the screen. If the text has no non-whitespace content, a toast asks
 * for text and the screen stays open.
 */
package com.midetix.editstudio.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.midetix.editstudio.R;
import com.midetix.editstudio.Utilities.Font;

public class TextEditActivity extends AppCompatActivity {

    TextView txtHeaderName;
    ImageView imgButtonImage;
    EditText editText;
    ImageView btn_next;

    Bundle extras;
    RelativeLayout Adbanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);

        extras = getIntent().getExtras();

        Font.FONT_BALOO.applyAllView(this, (ViewGroup) this.findViewById(android.R.id.content));

        findViews();
        txtHeaderName.setText("Edit Text");
        imgButtonImage.setImageResource(R.drawable.ic_checked);
        // Without extras the field keeps the text set by the layout.
        if (extras != null) {
            String text = extras.getString("text");
            editText.setText(text);
        }
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Whitespace-only input counts as empty, but the text returned is the untrimmed
                // original.
                if (text.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Add Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent();
                    i.putExtra("result_string", text);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });


    }

    /**
     * btn_next and imgButtonImage are looked up by the same id, so the listener set on btn_next
     * belongs to the header check button whose icon onCreate changes.
     */
    private void findViews() {
        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        editText = (EditText) findViewById(R.id.editText);
        btn_next = (ImageView) findViewById(R.id.imgButtonImage);
        Adbanner = (RelativeLayout) findViewById(R.id.Adbanner);
        txtHeaderName = (TextView) findViewById(R.id.txtHeaderName);

    }


}
