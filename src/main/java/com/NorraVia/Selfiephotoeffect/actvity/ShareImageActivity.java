/*
 * Full-screen preview with a share button. The image shown comes from the "imageToShare-uri" extra
 * when the caller gives one, otherwise from Utility.shareFile. Sharing always uses
 * Utility.shareFile, so callers must set that field before starting this screen, even when they
 * pass the extra.
 */
package com.NorraVia.Selfiephotoeffect.actvity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.NorraVia.Selfiephotoeffect.R;
import com.NorraVia.Selfiephotoeffect.utils.Utility;

/**
 * Shows the image to share, from the "imageToShare-uri" extra or else Utility.shareFile, and
 * shares Utility.shareFile through GenericFileProvider.
 */
public class ShareImageActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; it must run before setContentView to take effect for the first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);

        // ActivityGallery passes the saved picture's content URI here; AlbumActivity passes none.
        String uri = getIntent().getStringExtra("imageToShare-uri");
        ((ImageView) findViewById(R.id.img_share)).setImageURI(uri != null ? Uri.parse(uri) : Uri.fromFile(Utility.shareFile));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The authority has to match the FileProvider entry in the manifest, and the file
                // has to lie under a path that provider exposes, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(ShareImageActivity.this, "com.NorraVia.Selfiephotoeffect.provider", Utility.shareFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                // Without this grant the receiving app cannot read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Always shows the app picker, titled with the share string, even when one app is
                // the default.
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
