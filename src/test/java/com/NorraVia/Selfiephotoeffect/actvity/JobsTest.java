/*
 * Robolectric tests that drive the app's screens through the jobs a user does. The flows covered
 * are pick a photo, filter it, save it, see it in the album, and share it. setUp gives each test a
 * GLES 2 device, an album folder under external storage, and a 6 by 4 photo in
 * Utility.effect_bitmap. Because that field and shareFile are static, each test sets what it
 * reads, and the asserts go through the same fields the screens share.
 */
package com.NorraVia.Selfiephotoeffect.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.NorraVia.Selfiephotoeffect.R;
import com.NorraVia.Selfiephotoeffect.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the width
 * checks below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's save folder; tests expect shareFile and saved pictures to land here.
     */
    private final File album = new File(Environment.getExternalStorageDirectory(), "Pictures/Selfie_Editor_Photo_Editor");

    /** The phone's part: GLES 2, and Pictures under the external storage root. */
    @Before
    public void setUp() {
        ConfigurationInfo info = new ConfigurationInfo();
        // 0x20000 encodes GLES 2.0, with the major version in the high 16 bits, which GPUImage
        // requires before it will render.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // Makes the public Pictures folder resolve under the external storage root, matching the
        // album path above.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        album.mkdirs();
        // Gives the editor a photo, so tests that open ActivityGallery directly do not need to go
        // through the launcher.
        Utility.effect_bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes a real PNG of the given width and height 4, so a decoded width identifies which file
     * was read.
     */
    private static File savePng(File file, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void launcherPicksAPhotoForTheEditorAndOpensTheAlbum() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled result must start nothing.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A 9-pixel-wide file tells this decode apart from the 6-pixel bitmap set in setUp.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(savePng(new File(album, "picked.png"), 9))));
        assertEquals(ActivityGallery.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(9, Utility.effect_bitmap.getWidth());

        main.findViewById(R.id.btn_album).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyThirdClickInTheEditorLoadsAFullScreenAdWhenOnline() {
        // An array so the anonymous receiver can change the count.
        final int[] sent = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                sent[0] += intent.getBooleanExtra("adLoaded", false) ? 1 : 0;
            }
        }, new IntentFilter("AdLoadedNotification"));
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        View seekBar = gallery.findViewById(R.id.seekBar);

        gallery.onClick(seekBar);
        gallery.onClick(seekBar);
        // LocalBroadcastManager delivers through the main looper, so the queue has to run before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Two clicks send no broadcast; the third one does.
        assertEquals(0, sent[0]);
        gallery.onClick(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent[0]);

        // With no active network, isNetworkAvailable is false; three more clicks must then send
        // nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 0; i < 3; i++) {
            gallery.onClick(seekBar);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent[0]);
    }

    @Test
    public void editorShowsThePhotoAndAppliesAndAdjustsTheChosenFilter() throws Exception {
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        GPUImageView image = gallery.findViewById(R.id.gpuimage);
        Field shown = GPUImage.class.getDeclaredField("mCurrentBitmap");
        shown.setAccessible(true);
        // mCurrentBitmap is private in GPUImage, so reflection checks that the editor shows the
        // very bitmap from Utility.
        assertSame(Utility.effect_bitmap, shown.get(image.getGPUImage()));

        gallery.findViewById(R.id.img5).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Thumbnail img5 opens the dialog with position 5 - 1 = 4 checked.
        assertEquals(4, list.getCheckedItemPosition());
        list.performItemClick(null, 4, 4);
        // Position 4 gives createFilter(5), Grayscale, which canAdjust rejects, so the seek bar is
        // hidden.
        assertTrue(image.getFilter() instanceof GPUImageGrayscaleFilter);
        assertEquals(View.GONE, gallery.seekBar.getVisibility());

        gallery.findViewById(R.id.img8).performClick();
        // Position 7 gives createFilter(8), Emboss.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 7, 7);
        GPUImageEmbossFilter emboss = (GPUImageEmbossFilter) image.getFilter();
        assertEquals(View.VISIBLE, gallery.seekBar.getVisibility());
        // Progress 100 maps to 0 + 4 * 100 / 100 = 4.0 emboss intensity.
        gallery.seekBar.setProgress(100);
        assertEquals(4.0f, emboss.getIntensity(), 0.001f);
    }

    @Test
    public void savedPictureOpensTheShareScreen() {
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        gallery.findViewById(R.id.button_save).performClick();
        Uri saved = Uri.parse("content://media/external/images/media/7");
        // onPictureSaved is called directly, so the test checks only what happens after a save,
        // not the save itself.
        gallery.onPictureSaved(saved);

        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.toString(), share.getStringExtra("imageToShare-uri"));
        // The file is named by lastFileNumber with a .png suffix in the album folder.
        assertEquals(new File(album, gallery.lastFileNumber + ".png"), Utility.shareFile);
    }

    @Test
    public void deleteDirRemovesNestedFilesAndRefusesAMissingPath() throws Exception {
        File dir = new File(context.getCacheDir(), "old");
        new File(dir, "nested").mkdirs();
        savePng(new File(dir, "nested/a.png"), 1);
        // Removes a folder that still has a nested file, so deletion must go depth-first.
        assertTrue(ActivityGallery.deleteDir(dir));
        assertFalse(dir.exists());
        // A path that no longer exists gives false.
        assertFalse(ActivityGallery.deleteDir(dir));
    }

    @Test
    public void albumTapSharesThatFileAndReloadsOnReturn() throws Exception {
        savePng(new File(album, "1.png"), 1);
        savePng(new File(album, "2.png"), 1);
        AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Runs queued main-thread work so the album's file list is loaded before counting.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = albumActivity.findViewById(R.id.recy_album);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(new File(albumActivity.arrayList.get(1)), Utility.shareFile);
        // The album starts the share screen for a result, which is what lets it reload when the
        // user returns.
        Intent share = shadowOf(albumActivity).getNextStartedActivityForResult().intent;
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());

        savePng(new File(album, "3.png"), 1);
        // The file added before the result must appear after the return, so the list is read again
        // rather than kept.
        shadowOf(albumActivity).receiveResult(share, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(new File(albumActivity.arrayList.get(2)), Utility.shareFile);
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        // shareFile is set before launch because the share button reads it, not an intent extra.
        Utility.shareFile = savePng(new File(album, "5.png"), 1);
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class).setup().get();
        share.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI from the provider, not as a file URI.
        assertEquals("content", uri.getScheme());
        assertEquals("com.NorraVia.Selfiephotoeffect.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Pictures/Selfie_Editor_Photo_Editor/5.png"));
    }
}
