/*
 * Exercises the store screen against the store server, which is started before each test and
 * stopped after it. The tests cover listing and downloading sticker and gradient packs, the
 * offline dialog and a pack already on disk, failed downloads and a failed list request, and
 * handing a new pack back to the editor's sticker panel. Packs land under the category id's folder
 * in the download path. A folder that already exists marks its pack as downloaded. The helpers
 * open the store for stickers, build pack paths, wait for the two-row grid, fetch a row, and run
 * the download task directly to record how it ended.
 */
package com.midetix.editstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.midetix.editstudio.Activities.GeneralEditingActivity;
import com.midetix.editstudio.Activities.MyStoreActivity;
import com.midetix.editstudio.Utilities.DownloadStickersFromServerAsync;
import com.midetix.editstudio.Utilities.MyConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh server; tearDown stops it again, even for tests that stop it
        // early.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopServer();
    }

    @Test
    public void downloadsPackOpenedFromEditorStickerPanelAndListsItThere() throws Exception {
        AppTestSupport.onlineDevice();
        Intent edit = new Intent().putExtra("imagePath", AppTestSupport.photo(40, 40, 0xff3366cc));
        ActivityController<GeneralEditingActivity> editor =
                Robolectric.buildActivity(GeneralEditingActivity.class, edit).setup();
        editor.get().findViewById(R.id.LL_Sticker).performClick();
        RecyclerView panel = editor.get().findViewById(R.id.light_main_rView);
        AppTestSupport.waitFor(() -> panel.getAdapter() != null);
        // The panel's item count before the download; after the round trip it must be exactly one
        // more.
        int before = panel.getAdapter().getItemCount();

        editor.get().findViewById(R.id.more).performClick();
        MyStoreActivity store = AppTestSupport.next(editor.get(), MyStoreActivity.class);
        RecyclerView grid = listed(store);
        // The store lays out its packs in three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView preview = row(grid, 0).findViewById(R.id.previewImage);
        AppTestSupport.waitFor(() -> preview.getDrawable() != null);
        // tr_lay is shown on a pack that is not yet on disk.
        assertTrue(row(grid, 0).findViewById(R.id.tr_lay).isShown());

        // A tap opens the download dialog, which starts downloading on its own; the button reads
        // "Finish" at progress 100.
        preview.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button download = dialog.findViewById(R.id.btnDownload);
        AppTestSupport.waitFor(() -> download.getText().toString().equals("Finish"));
        assertEquals(100, ((ActionProcessButton) download).getProgress());
        // The pack's images are unpacked into its own folder.
        assertTrue(pack("Diamonds/s1.png").isFile());
        assertTrue(pack("Diamonds/s2.png").isFile());
        // Pressing Finish closes the store and returns to the editor.
        download.performClick();
        assertTrue(store.isFinishing());

        // Pausing and resuming the editor makes the panel pick up the new pack.
        editor.pause().resume();
        AppTestSupport.waitFor(() -> panel.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void offlineShowsNoInternetDialogAndDownloadedPackIsNotDownloadedAgain() throws Exception {
        // No onlineDevice call yet, so the store opens offline and shows the no-internet dialog;
        // its okay button closes both dialog and store.
        MyStoreActivity offline = store();
        Dialog noInternet = ShadowDialog.getLatestDialog();
        noInternet.findViewById(R.id.btn_okay).performClick();
        assertTrue(offline.isFinishing());
        assertFalse(noInternet.isShowing());

        AppTestSupport.onlineDevice();
        // A pre-made Triangles folder marks the second pack as downloaded, so row 1 hides tr_lay.
        assertTrue(pack("Triangles").mkdirs());
        RecyclerView grid = listed(store());
        assertTrue(row(grid, 0).findViewById(R.id.tr_lay).isShown());
        assertFalse(row(grid, 1).findViewById(R.id.tr_lay).isShown());
        row(grid, 1).findViewById(R.id.previewImage).performClick();
        // A tap on a downloaded pack only toasts; the latest dialog is still the old one, so no
        // download dialog opened.
        assertEquals("Already Downloaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(noInternet, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedDownloadClosesDialogAndLeavesNoPackFolder() throws Exception {
        AppTestSupport.onlineDevice();
        MyStoreActivity store = store();
        // a zip the server does not have, and an answer that is not a zip
        assertEquals("fail", download(store, "https://assets.example/admin/stickers/Circles.zip", "Circles"));
        assertFalse(pack("Circles").exists());
        // A PNG answer is not a zip, so this also fails and removes the Diamonds folder.
        assertEquals("fail", download(store, "https://assets.example/admin/stickers/Diamonds/preview.png", "Diamonds"));
        assertFalse(pack("Diamonds").exists());

        RecyclerView grid = listed(store);
        StoreServer.stop(); // the port stays locked until tearDown
        // With the server gone, the dialog opens, then closes itself without reaching "Finish" and
        // without leaving a folder.
        row(grid, 0).findViewById(R.id.previewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppTestSupport.waitFor(() -> !dialog.isShowing());
        assertFalse(pack("Diamonds").exists());
        Button download = dialog.findViewById(R.id.btnDownload);
        assertNotEquals("Finish", download.getText().toString());
    }

    @Test
    public void gradientPacksAreListedAndDownloaded() throws Exception {
        AppTestSupport.onlineDevice();
        Intent intent = new Intent().putExtra("Cat_id", MyConst.GRADIENT_ID);
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class, intent).setup().get();
        RecyclerView grid = store.findViewById(R.id.recycle);
        // The gradient category lists a single pack.
        AppTestSupport.waitFor(() -> grid.getChildCount() == 1);
        assertTrue(row(grid, 0).findViewById(R.id.tr_lay).isShown());
        row(grid, 0).findViewById(R.id.previewImage).performClick();
        Button download = ShadowDialog.getLatestDialog().findViewById(R.id.btnDownload);
        AppTestSupport.waitFor(() -> download.getText().toString().equals("Finish"));
        // Gradient packs unpack under the gradient id's folder, e.g. Dusk/g1.png.
        assertTrue(new File(MyConst.getSDCardDownloadPath() + MyConst.GRADIENT_ID + "/Dusk/g1.png").isFile());
    }

    @Test
    public void failedListRequestHidesTheSpinnerAndSaysSo() throws Exception {
        AppTestSupport.onlineDevice();
        // With the server stopped before the store opens, the list request fails: the spinner
        // hides and a dialog shows.
        StoreServer.stop(); // the port stays locked until tearDown
        MyStoreActivity store = store();
        AppTestSupport.waitFor(() -> !store.findViewById(R.id.progress).isShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A file or folder under the downloaded sticker packs. */
    private static File pack(String path) {
        // Joins the download path, the sticker category id and the given relative path.
        return new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/" + path);
    }

    private MyStoreActivity store() {
        // Opens the store for the sticker category through the "Cat_id" extra.
        Intent intent = new Intent().putExtra("Cat_id", MyConst.STICKERS_CAT_ID);
        return Robolectric.buildActivity(MyStoreActivity.class, intent).setup().get();
    }

    /** Runs the download task and returns how it ended: "done" or "fail". */
    private static String download(MyStoreActivity activity, String url, String item) {
        // A one-element array lets the anonymous listener store the outcome, since a captured
        // local must be effectively final.
        String[] end = new String[1];
        new DownloadStickersFromServerAsync(activity, url, MyConst.STICKERS_CAT_ID, item, false,
                new DownloadStickersFromServerAsync.OnTaskStateListner() {
                    public void onTaskStarted() {
                    }

                    public void onTaskRunning() {
                    }

                    public void onTaskCompleted() {
                        end[0] = "done";
                    }

                    public void onTaskFail() {
                        end[0] = "fail";
                    }
                }).execute();
        // Blocks until onTaskCompleted or onTaskFail has written a result.
        AppTestSupport.waitFor(() -> end[0] != null);
        return end[0];
    }

    /** Waits until the store's grid shows both sticker packs of the server. */
    private static RecyclerView listed(MyStoreActivity store) {
        RecyclerView grid = store.findViewById(R.id.recycle);
        // Waiting for two child views ensures both rows are laid out before callers look them up.
        AppTestSupport.waitFor(() -> grid.getChildCount() == 2);
        return grid;
    }

    private static android.view.View row(RecyclerView grid, int position) {
        // Returns null for a row not yet laid out, so callers wait for the grid first.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
