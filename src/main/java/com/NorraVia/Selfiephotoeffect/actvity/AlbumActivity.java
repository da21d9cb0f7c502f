/*
 * Lists every file in the Pictures/Selfie_Editor_Photo_Editor folder and shows their paths in a
 * two-column grid through AlbumAdapter. Tapping an item stores its file in Utility.shareFile and
 * opens ShareImageActivity for a result. When any result returns, the folder is read again and a
 * new adapter is set, so the grid shows files changed in the meantime. Banner and full-screen ads
 * load at start only when the network is available.
 */
package com.NorraVia.Selfiephotoeffect.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.NorraVia.Selfiephotoeffect.ItemClickSupport.ItemClickSupport;
import com.NorraVia.Selfiephotoeffect.R;
import com.NorraVia.Selfiephotoeffect.adapter.AlbumAdapter;
import com.NorraVia.Selfiephotoeffect.utils.Utility;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    public static final String DIRECTORY_PATH = "/Selfie_Editor_Photo_Editor";
    RecyclerView recy_album;
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Folder read by fetchImage, the same one whose path ActivityGallery.onPictureSaved rebuilds
     * after a save.
     */
    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Selfie_Editor_Photo_Editor");
    String imageSavePath = Environment.getExternalStorageDirectory().getPath() + DIRECTORY_PATH;
    ImageView img_back;
    RelativeLayout rl_ads;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.album_layout);

        initView();
    }

    private void initView() {
        rl_ads = findViewById(R.id.rl_ads);
        if (Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.bannerAds(getApplicationContext(), rl_ads);
            Utility.fullScreenAd(getApplicationContext());

        }
        this.img_back = findViewById(R.id.img_back);
        this.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlbumActivity.this.finish();
            }
        });
        this.recy_album = findViewById(R.id.recy_album);
        fetchImage();
        loadAdapter();
    }

    private void loadAdapter() {
        RecyclerView.Adapter mAdapter = new AlbumAdapter(getApplicationContext(), this.arrayList);
        // Two spans, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        this.recy_album.setLayoutManager(gridLayoutManager);
        this.recy_album.setItemAnimator(new DefaultItemAnimator());
        this.recy_album.setAdapter(mAdapter);
        ItemClickSupport.addTo(this.recy_album).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes arrayList directly, which lines up with the grid because
                // the adapter was built from that same list.
                Utility.shareFile = new File(AlbumActivity.this.arrayList.get(position));

                if (Utility.isNetworkAvailable(getApplicationContext())) {
                    Utility.showInterstitial();
                }

                // Request code 100 is not checked; onActivityResult reloads the grid for every
                // result.
                AlbumActivity.this.startActivityForResult( new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class), 100);


            }
        });
    }

    private void fetchImage() {
        this.arrayList.clear();
        File root = new File(String.valueOf(this.path));
        // File.list returns null when the folder is missing or unreadable, which the check below
        // turns into an empty grid; the order of the names is not defined by File.list.
        String[] list = root.list();
        if (list != null && list.length > 0) {

            for (int i = 0; i < list.length; i++) {

                // Example: a file named 12345.png becomes the folder path followed by /12345.png.
                String fullpath = root + "/" + list[i];
                this.arrayList.add(fullpath);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is read again before a new adapter is built, so the grid matches the folder as
        // it is now.
        fetchImage();
        loadAdapter();
    }
}
