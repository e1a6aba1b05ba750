/*
 * Checks the text editing screen, started with "Hello" as its "text" extra. Edited text comes back
 * under "result_string" with RESULT_OK and the screen finishes. Text that is only spaces is
 * refused with a toast, and no result is set.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.midetix.editstudio.Activities.TextEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditActivityTest {

    /**
     * Every test starts from the same "Hello" extra, so the field's initial text is known.
     */
    private TextEditActivity start() {
        return Robolectric.buildActivity(TextEditActivity.class, new Intent().putExtra("text", "Hello"))
                .setup().get();
    }

    @Test
    public void editedTextIsReturned() {
        TextEditActivity activity = start();
        EditText edit = activity.findViewById(R.id.editText);
        assertEquals("Hello", edit.getText().toString());
        edit.setText("Hello there");
        // This button confirms the edit, finishing with the result.
        activity.findViewById(R.id.imgButtonImage).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hello there", shadowOf(activity).getResultIntent().getStringExtra("result_string"));
    }

    @Test
    public void blankTextIsRefused() {
        TextEditActivity activity = start();
        ((EditText) activity.findViewById(R.id.editText)).setText("   ");
        // Three spaces count as blank, so the confirm is refused.
        activity.findViewById(R.id.imgButtonImage).performClick();
        assertEquals("Please Add Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No result intent is set at all, not even an empty one.
        assertEquals(null, shadowOf(activity).getResultIntent());
    }
}
