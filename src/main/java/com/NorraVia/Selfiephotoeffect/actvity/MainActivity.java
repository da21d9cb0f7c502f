/*
 * Entry screen with two buttons. One sends a system image-pick request and, when a photo comes
 * back, decodes it into Utility.effect_bitmap before opening ActivityGallery, which reads that
 * shared field. The other opens AlbumActivity directly. A cancelled pick, or a URI that cannot be
 * opened, leaves the launcher where it is.
 */
package com.NorraVia.Selfiephotoeffect.actvity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.NorraVia.Selfiephotoeffect.R;
import com.NorraVia.Selfiephotoeffect.utils.Utility;

import java.io.FileNotFoundException;

/**
 * The launcher: picks a photo to edit in ActivityGallery, or opens the album.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Tags the pick request so onActivityResult can tell its result from others.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
    }

    /**
     * Only btn_pick is tested by id; any other view routed here opens the album.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pick) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            // Limits the picker to images of any format.
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
        } else {
            startActivity(new Intent(this, AlbumActivity.class));
        }
    }

    /**
     * A cancelled pick or another request code falls through without touching the shared bitmap.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                // The whole photo is decoded at full size; decodeStream gives null for data it
                // cannot decode, and the editor is still opened then.
                Utility.effect_bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                // A URI that cannot be opened ends here, so the editor is never started without a
                // fresh attempt.
                return;
            }
            startActivity(new Intent(this, ActivityGallery.class));
        }
    }
}
