/*
 * Tests the rating dialog that back on HomeScreen opens. pressBack shows it and keeps it in the
 * dialog field, and submit sets the stars and presses submit. Five stars closes it and opens the
 * store page, zero stars shows a toast and keeps it open, and two stars only closes it. After a
 * rating, back finishes with no new dialog. Feedback opens a mail chooser, while cancel finishes
 * the screen.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.midetix.editstudio.Activities.HomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rating dialog that back on HomeScreen opens. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private HomeScreen home;
    /**
     * This holds the dialog shown by the most recent pressBack, so submit and the assertions act
     * on the same one.
     */
    private Dialog dialog;

    @Before
    public void setUp() {
        // A fresh HomeScreen is built for each test.
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    @Test
    public void highRatingOpensTheMarketPage() {
        pressBack();
        submit(5);
        assertFalse(dialog.isShowing());
        // Started activities come back last first; with no market app the page opens on the web.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.midetix.editstudio", market.getDataString());
        // The intent started before the market page targets HomeScreen itself.
        assertEquals(HomeScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zeroAsksToRateLowJustClosesAndThenBackFinishes() {
        pressBack();
        submit(0);
        assertEquals("Please Rate App...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        submit(2);
        assertFalse(dialog.isShowing());
        // A low rating starts nothing and leaves the screen open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The latest dialog is still the same one, which shows that the second back opened no new
        // dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackSendsAMailAndCancelFinishes() {
        pressBack();
        dialog.findViewById(R.id.btn_feedback).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertFalse(home.isFinishing());

        // Not rated yet: back asks again.
        pressBack();
        // Cancel both closes the dialog and finishes the screen.
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    private void pressBack() {
        home.onBackPressed();
        // getLatestDialog returns the most recently shown dialog.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    private void submit(int stars) {
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(stars);
        dialog.findViewById(R.id.btnsubmit).performClick();
    }
}
