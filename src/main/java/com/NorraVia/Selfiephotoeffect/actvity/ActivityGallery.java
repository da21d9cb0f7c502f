/*
 * Shows one bitmap, taken from Utility.effect_bitmap, in a GPUImageView and lets the user apply
 * GPU filters, tune them with a seek bar and save the result. Each filter thumbnail opens
 * GPUImageFilterTools.showDialog with a listener and a number from 1 to 21. The listener hands the
 * chosen filter to switchFilterTo, which installs it and builds the FilterAdjuster that
 * onProgressChanged then drives. Saving writes a PNG named after lastFileNumber, and
 * onPictureSaved rebuilds that path into Utility.shareFile and opens ShareImageActivity. Clicks
 * also feed a counter that triggers full-screen ads, and the app cache directory is wiped on
 * create, after each save and on destroy.
 */
package com.NorraVia.Selfiephotoeffect.actvity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.NorraVia.Selfiephotoeffect.GPUImageFilterTools;
import com.NorraVia.Selfiephotoeffect.GPUImageFilterTools.OnGpuImageFilterChosenListener;
import com.NorraVia.Selfiephotoeffect.R;
import com.NorraVia.Selfiephotoeffect.utils.Utility;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The activity is itself the seek bar listener, the save button's click listener and the save
 * callback, so slider moves, clicks routed to onClick and finished saves all arrive at methods of
 * this class.
 */
public class ActivityGallery extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, GPUImageView.OnPictureSavedListener {

    /**
     * Request code that onActivityResult treats as an image pick, closing the screen when that
     * pick does not return RESULT_OK.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private GPUImageView mGPUImageView;
    /**
     * Built by switchFilterTo for the current filter and null until the first filter is chosen,
     * which is why onProgressChanged checks it before adjusting.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    InterstitialAd mInterstitialAd;
    SeekBar seekBar;
    /**
     * Set to false in the constructor and again in onRestart, and read by the ad receiver below.
     */
    boolean isAdShown = false;

    /**
     * Receives the local broadcast "AdLoadedNotification", which is registered in onCreate and
     * unregistered in onDestroy, and reads its boolean extra "adLoaded".
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean isAdLoaded = intent.getExtras().getBoolean("adLoaded");
            System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            if (isAdLoaded) {
                if (ActivityGallery.this.isAdShown) {
                }
            }
        }
    };

    /**
     * Each of the seventeen numbered listener classes has the same body, forwarding the chosen
     * filter to switchFilterTo, so they differ only by name.
     */
    class FilterChosenListener1 implements OnGpuImageFilterChosenListener {
        FilterChosenListener1() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener2 implements OnGpuImageFilterChosenListener {
        FilterChosenListener2() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener3 implements OnGpuImageFilterChosenListener {
        FilterChosenListener3() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener4 implements OnGpuImageFilterChosenListener {
        FilterChosenListener4() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener5 implements OnGpuImageFilterChosenListener {
        FilterChosenListener5() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener6 implements OnGpuImageFilterChosenListener {
        FilterChosenListener6() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener7 implements OnGpuImageFilterChosenListener {
        FilterChosenListener7() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener8 implements OnGpuImageFilterChosenListener {
        FilterChosenListener8() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener9 implements OnGpuImageFilterChosenListener {
        FilterChosenListener9() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener10 implements OnGpuImageFilterChosenListener {
        FilterChosenListener10() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener11 implements OnGpuImageFilterChosenListener {
        FilterChosenListener11() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener12 implements OnGpuImageFilterChosenListener {
        FilterChosenListener12() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener13 implements OnGpuImageFilterChosenListener {
        FilterChosenListener13() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener14 implements OnGpuImageFilterChosenListener {
        FilterChosenListener14() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener15 implements OnGpuImageFilterChosenListener {
        FilterChosenListener15() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener16 implements OnGpuImageFilterChosenListener {
        FilterChosenListener16() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }

    class FilterChosenListener17 implements OnGpuImageFilterChosenListener {
        FilterChosenListener17() {
        }

        public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
            ActivityGallery.this.switchFilterTo(filter);
        }
    }


    /**
     * Filter currently on the image view; switchFilterTo compares its class with each new choice
     * to decide whether to replace it.
     */
    private GPUImageFilter mFilter;
    HorizontalScrollView filterView;
    /**
     * Written by saveImage and read back by onPictureSaved to rebuild the saved file's path, so
     * both must see the same value.
     */
    int lastFileNumber;

    /**
     * Starts with no filter, so the first filter chosen is always installed by switchFilterTo.
     */
    public ActivityGallery() {
        this.mFilter = null;
        this.isAdShown = false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN is passed as both value and mask, so only the fullscreen bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_gallery);
        // Forces a collection and clears the app cache before the screen is set up; the same gc,
        // deleteCache, runFinalization, gc sequence runs after each save and on destroy.
        Runtime.getRuntime().gc();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        // Must stay paired with the unregister call in onDestroy, otherwise the local broadcast
        // manager keeps a reference to this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mMessageReceiver, new IntentFilter("AdLoadedNotification"));
        this.seekBar = findViewById(R.id.seekBar);
        findViewById(R.id.button_save).setOnClickListener(this);
        filterView = findViewById(R.id.FilterScroolView);
        this.filterView.setVisibility(View.VISIBLE);
        this.mGPUImageView = findViewById(R.id.gpuimage);
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Shows the bitmap with no filter applied; mFilter stays null until a thumbnail's dialog
        // returns a choice.
        handleImage(Utility.effect_bitmap);
        // Creates the folder under the external storage root when it is absent; mkdirs also
        // creates missing parents, and its result is not checked.
        File path = new File(Environment.getExternalStorageDirectory() + "/Selfie_Editor_Photo_Editor");
        if (!path.exists()) {
            path.mkdirs();
        }

        // The pulsing ad button acts once: the first click while online stops the animation and
        // clears checkAds, so later clicks do nothing, while offline clicks leave both unchanged.
        final ImageView img_ads = findViewById(R.id.img_ads);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.pulse);
        img_ads.startAnimation(myAnim);
        img_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAds && Utility.isNetworkAvailable(getApplicationContext())) {
                    img_ads.clearAnimation();
                    checkAds = false;
                    Utility.fullScreenAd(getApplicationContext());

                }
            }
        });


        // SRC_IN keeps the shape of the progress drawable and replaces its color with white.
        this.seekBar.setOnSeekBarChangeListener(this);
        this.seekBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        // SeekBar.getThumb exists only from API 16, so older devices keep the default thumb color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.seekBar.getThumb().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // A cancelled or failed pick closes the screen, and a successful one does nothing
                // here.
                if (resultCode != RESULT_OK) {
                    finish();
                    return;
                }
                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    /**
     * checkAds guards the pulsing ad button. clickCount counts clicks routed to onClick.
     */
    boolean checkAds = true;
    int clickCount = 0;

    public void onClick(View v) {
        // every third click shows a full-screen ad
        clickCount++;
        // The counter runs before the switch, so any click routed here counts. Example: clicks one
        // and two only increment it; click three resets it to 0 and shows an ad when online, and
        // when offline the count still resets.
        if (clickCount == 3) {
            clickCount = 0;
            if (Utility.isNetworkAvailable(getApplicationContext())) {
                Utility.fullScreenAd(getApplicationContext());
            }
        }
        // Thumbnail ids img1 to img21 each open the filter dialog with their own number; every
        // listener ends in switchFilterTo, so only the number passed differs between cases.
        switch (v.getId()) {
            case R.id.button_save:
                saveImage();
                break;
            case R.id.img1:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener1(), 1);
                break;
            case R.id.img2:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener2(), 2);
                break;
            case R.id.img3:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener3(), 3);
                break;
            case R.id.img4:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener4(), 4);
                break;
            case R.id.img5:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener5(), 5);
                break;
            case R.id.img6:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener6(), 6);
                break;
            case R.id.img7:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener7(), 7);
                break;
            case R.id.img8:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener8(), 8);
                break;
            case R.id.img9:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener9(), 9);
                break;
            case R.id.img10:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener10(), 10);
                break;
            case R.id.img11:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener11(), 11);
                break;
            case R.id.img12:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener12(), 12);
                break;
            case R.id.img13:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener13(), 13);
                break;
            case R.id.img14:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener14(), 14);
                break;
            case R.id.img15:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener15(), 15);
                break;
            case R.id.img16:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener16(), 16);
                break;
            case R.id.img17:
                GPUImageFilterTools.showDialog(this, new FilterChosenListener17(), 17);
                break;
            case R.id.img18:
                // Cases 18 to 21 use anonymous listeners with the same body as the numbered
                // classes.
                GPUImageFilterTools.showDialog(this, new OnGpuImageFilterChosenListener() {
                    public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                        ActivityGallery.this.switchFilterTo(filter);
                    }
                }, 18);
                break;
            case R.id.img19:
                GPUImageFilterTools.showDialog(this, new OnGpuImageFilterChosenListener() {
                    public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                        ActivityGallery.this.switchFilterTo(filter);
                    }
                }, 19);
                break;
            case R.id.img20:
                GPUImageFilterTools.showDialog(this, new OnGpuImageFilterChosenListener() {
                    public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                        ActivityGallery.this.switchFilterTo(filter);
                    }
                }, 20);
                break;
            case R.id.img21:
                GPUImageFilterTools.showDialog(this, new OnGpuImageFilterChosenListener() {
                    public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
                        ActivityGallery.this.switchFilterTo(filter);
                    }
                }, 21);
                break;
            default:
                break;
        }
    }

    public void onPictureSaved(Uri uri) {
        // Rebuilds the saved file's path from lastFileNumber. It must match the folder and name that
        // saveImage passes to saveToPictures.
        Utility.shareFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Selfie_Editor_Photo_Editor/" + this.lastFileNumber + ".png");

        // The ad is tried only when online, but the share screen opens either way.
        if (Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.fullScreenAd(getApplicationContext());
        }
        Intent in = new Intent(ActivityGallery.this, ShareImageActivity.class);
        // The URI reported by the save goes to the share screen as a string under
        // "imageToShare-uri", alongside Utility.shareFile set just above.
        in.putExtra("imageToShare-uri", uri.toString());
        startActivity(in);
        // Clears the cache once the share screen has been started.
        Runtime.getRuntime().gc();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

    }

    private void saveImage() {
        // The cast keeps the low 32 bits of the millisecond clock. Example: a value of 12345 gives
        // the file 12345.png, the name onPictureSaved later rebuilds.
        this.lastFileNumber = (int) System.currentTimeMillis();
        // The save completes through the library and reports back to onPictureSaved, because this
        // activity is passed as the listener.
        this.mGPUImageView.saveToPictures("Selfie_Editor_Photo_Editor", this.lastFileNumber + ".png", this);
    }

    private void switchFilterTo(GPUImageFilter filter) {
        // A new filter replaces the current one when none is set yet, or when it is non-null and
        // of a different class. Example: picking a filter of the class already shown keeps the
        // existing instance and its adjuster, so the slider setting survives; a null choice leaves
        // the current filter in place.
        if (this.mFilter == null || (filter != null && !this.mFilter.getClass().equals(filter.getClass()))) {
            this.mFilter = filter;
            this.mGPUImageView.setFilter(this.mFilter);
            this.mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(this.mFilter);
            // Hides the seek bar for filters that FilterAdjuster cannot tune, so slider changes
            // only reach adjustable filters.
            findViewById(R.id.seekBar).setVisibility(this.mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The null check covers slider moves before any filter is chosen; a render is requested
        // either way so the view redraws.
        if (this.mFilterAdjuster != null) {
            this.mFilterAdjuster.adjust(progress);
        }
        this.mGPUImageView.requestRender();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void handleImage(Bitmap bm) {
        // Only hands the bitmap to the GPU view; filtering is applied later through setFilter.
        this.mGPUImageView.setImage(bm);
    }

    protected void onResume() {
        super.onResume();
    }


    protected void onRestart() {
        super.onRestart();
        // Clears isAdShown whenever the user comes back to this screen from a stopped state, for
        // example after ShareImageActivity.
        this.isAdShown = false;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate before the final cache cleanup.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mMessageReceiver);

        Runtime.getRuntime().gc();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    /**
     * Clears the app's internal cache directory and swallows any exception, so a failed cleanup
     * never interrupts the lifecycle method that calls it.
     */
    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: every child, then the emptied directory itself, so the cache folder is
     * removed too. It returns false at the first child that fails, leaving later children in
     * place; a null or nonexistent path returns false, and a plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteDir(new File(dir, children[i]))) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir == null || !dir.isFile()) {
            return false;
        } else {
            return dir.delete();
        }
    }
}
