/*
 * Covers the app's start and its home screen. The splash screen asks for storage permission, opens
 * Home after a delay and saves a key. Home's first start unpacks the bundled packs once through
 * CopyZipService. The slider timer moves the pages and dots and stops when Home is destroyed. An
 * unresolvable gallery pick starts nothing. The market and privacy links work, including the web
 * view's callbacks. Failed ads leave empty slots while the flow goes on. Dialog state is read
 * through ShadowDialog. Timing comes from the shared idle and waitFor helpers, and onlineDevice
 * switches the device online before the online cases.
 */
package com.midetix.editstudio;

import static com.midetix.editstudio.AppTestSupport.idle;
import static com.midetix.editstudio.AppTestSupport.next;
import static com.midetix.editstudio.AppTestSupport.onlineDevice;
import static com.midetix.editstudio.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.ViewPager;

import com.midetix.editstudio.Activities.CopyZipService;
import com.midetix.editstudio.Activities.HomeScreen;
import com.midetix.editstudio.Activities.MyWork;
import com.midetix.editstudio.Activities.PrivacyPolicy;
import com.midetix.editstudio.Activities.splash_screen;
import com.midetix.editstudio.Utilities.MyConst;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * The exact two permissions, in this order, that the splash must request, since they are
     * compared as lists.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void splashAsksStorageThenOpensHomeWhenTheAdFails() {
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(asked.requestedPermissions));
        // Takes the permission screen's intent off the queue, so later checks see only what the
        // app starts afterwards.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen

        // An interrupted request (no results) starts nothing.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        // Five seconds is well past the splash delay, so anything scheduled would have started by
        // now.
        idle(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // int[2] holds two zeros, and 0 is PackageManager.PERMISSION_GRANTED, so both permissions
        // read as granted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        // After 2900 ms nothing has started yet, but by 3100 ms Home has, so the splash delay
        // falls between the two.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The last dialog is the ad-loading ProgressDialog, and a failed ad must leave it hidden.
        Dialog adLoading = ShadowDialog.getLatestDialog();
        assertTrue(adLoading instanceof ProgressDialog);
        assertFalse(adLoading.isShowing());

        // The key stored in "EditStudioPrefs" must match what generateKey derives for this
        // context.
        String key = splash.getSharedPreferences("EditStudioPrefs", Context.MODE_PRIVATE).getString("key", null);
        assertEquals(MyConst.generateKey(splash), key);
    }

    @Test
    public void firstHomeStartUnzipsTheBundledPacksOnce() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Home's first start must launch CopyZipService; the service is then run with that same
        // intent.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(CopyZipService.class.getName(), service.getComponent().getClassName());
        CopyZipService copy = Robolectric.buildService(CopyZipService.class, service).create().get();
        waitFor(() -> shadowOf(copy).isStoppedBySelf());

        File store = new File(MyConst.getSDCardDownloadPath() + MyConst.Store);
        // Each of the five categories must get exactly two pack folders, each with a preview.png
        // that decodes.
        for (String category : new String[]{"Backgrounds", "Filters", "Typography", "Stickers", "Smileys"}) {
            File[] packs = new File(store, category).listFiles(File::isDirectory);
            assertEquals(category, 2, packs.length);
            for (File pack : packs) {
                assertNotNull(pack.getPath(), BitmapFactory.decodeFile(new File(pack, "preview.png").getPath()));
            }
        }
        // Filter packs also carry their curve file, and it must not be empty.
        assertTrue(new File(store, "Filters/warm/warm.acv").length() > 0);

        // Neither a second Home start nor a second service run copies again.
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // The second Home start launches no service.
        assertNull(shadowOf(again).getNextStartedService());
        File preview = new File(store, "Backgrounds/bg_pack1/preview.png");
        // Deleting one preview and running the service again shows the copy is skipped: the file
        // stays missing.
        assertTrue(preview.delete());
        Robolectric.buildService(CopyZipService.class, service).create();
        assertFalse(preview.exists());
    }

    @Test
    public void sliderAdvancesAndTheDotsFollowUntilHomeCloses() throws InterruptedException {
        // The controller is kept so the activity can be destroyed later in the test.
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        ViewPager pager = home.findViewById(R.id.viewpager1);
        ViewGroup dots = home.findViewById(R.id.spring_dots_indicator);
        // Three dots, one per slider page.
        assertEquals(3, dots.getChildCount());
        // The timer runs on real time, so the page may already have moved on.
        int first = pager.getCurrentItem();
        assertMarked(dots, first);
        // The modulo wraps the last page back to the first, e.g. first = 2 waits for page 0.
        waitFor(() -> pager.getCurrentItem() == (first + 1) % 3);
        assertMarked(dots, (first + 1) % 3);

        // A closed Home's slider stays where it was, past the next slide time.
        controller.destroy();
        // Sleeps 3300 ms of real time, past the next slide time, then idles so any posted page
        // change would have run.
        Thread.sleep(3300);
        idle(100);
        assertEquals((first + 1) % 3, pager.getCurrentItem());
    }

    @Test
    public void aPickedImageTheGalleryCannotFindStartsNoCrop() {
        onlineDevice();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.LL_Splatter).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The content URI resolves to nothing, so no crop activity may start.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere.example/1")));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void moreAppsOpensTheMarketAndPrivacyOpensAfterBothAdsFail() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.LL_MoreApp).performClick();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The More Apps button must open the developer page on Google Play.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Dev+Team", market.getDataString());

        home.findViewById(R.id.LL_Privacy).performClick();
        // Privacy first tries two ads; once both fail, no dialog stays open and PrivacyPolicy is
        // started.
        idle(100);
        assertNoDialogShowing();
        PrivacyPolicy privacy = next(home, PrivacyPolicy.class);
        WebView web = privacy.findViewById(R.id.webView);
        assertEquals("https://privacy.example/home", shadowOf(web).getLastLoadedUrl());
        // A ProgressDialog shows while the page loads, and onPageFinished hides it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://privacy.example/home");
        assertFalse(progress.isShowing());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the code for an unresolved host.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://privacy.example/home");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        // The alert shows the error description as its message, and the toast adds "Oh no! " in
        // front of it.
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(error).getMessage().toString());
        assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAdsLeaveNoAdAndTheFlowGoesOn() {
        // Offline, MyWork's banner slot stays empty.
        MyWork offline = Robolectric.buildActivity(MyWork.class).setup().get();
        idle(100);
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.adds)).getChildCount());

        onlineDevice();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        idle(100);
        // Online but with failing ads, the native ad slot stays empty and the slider is still
        // shown.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.NativeAd)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewpager1).getVisibility());

        home.findViewById(R.id.LL_MyWork).performClick();
        // The MyWork click first shows a dialog and starts nothing; the activity starts only after
        // that dialog closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        idle(100);
        assertNoDialogShowing();
        MyWork work = next(home, MyWork.class);
        idle(100);
        // AdMob banner fails, then the Facebook one; only the empty StartApp fallback is added.
        ViewGroup banner = work.findViewById(R.id.adds);
        assertEquals(1, banner.getChildCount());
        assertEquals(0, ((Banner) banner.getChildAt(0)).getChildCount());
    }

    /** The dot of the given page has a colour of its own; the others share one. */
    private static void assertMarked(ViewGroup dots, int page) {
        // For page p, dot (p + 1) % 3 gives the shared colour; p must differ from it and (p + 2) %
        // 3 must match it. For example, p = 2 compares dots 0 and 1.
        int other = dotColor(dots, (page + 1) % 3);
        assertNotEquals(other, dotColor(dots, page));
        assertEquals(other, dotColor(dots, (page + 2) % 3));
    }

    private static int dotColor(ViewGroup dots, int i) {
        // Reads the dot's GradientDrawable fill; a different background type fails with a
        // ClassCastException.
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    private static void assertNoDialogShowing() {
        // Every dialog shown so far must now be hidden, not just the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }
}
