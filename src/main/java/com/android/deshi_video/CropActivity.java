/*
 * Decodes the image at the "path" extra, cuts a centred part with the width:height aspect, and
 * shows it. Done writes that bitmap as a JPEG in the cache dir and returns its path with
 * RESULT_OK. Back and a failed decode finish with no result.
 */
package com.android.deshi_video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jrg.app.status.maker.desivideo.R;

import app.video.handlers.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the "path" extra to the "width":"height" aspect of its template slot,
 * keeping the centre, shows the result, and on Done returns the cropped file as "path".
 */
public class CropActivity extends BaseActivity {
    public Bitmap croppedBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing extra defaults to 1, so a missing pair crops a square.
        int width = getIntent().getIntExtra("width", 1);
        int height = getIntent().getIntExtra("height", 1);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        // A path that cannot be decoded gives a null bitmap, and a non-positive side would divide
        // by zero in centreCrop.
        if (source == null || width <= 0 || height <= 0) {
            Toast.makeText(this, "Can't crop this image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        croppedBitmap = centreCrop(source, width, height);
        ((ImageView) findViewById(R.id.mImgCrop)).setImageBitmap(croppedBitmap);
        findViewById(R.id.mImgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mBtnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
    }

    /** The largest centred part of source with the aspect width:height. */
    public static Bitmap centreCrop(Bitmap source, int width, int height) {
        int cropWidth = source.getWidth();
        // The width is tried first and the height narrowed if it does not fit; for example, a
        // 1000x800 source at 1:1 gives height 1000, which is too tall, so the crop becomes 800x800
        // at x 100, y 0. The long cast keeps the product from overflowing.
        int cropHeight = (int) ((long) cropWidth * height / width);
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = (int) ((long) cropHeight * width / height);
        }
        // Math.max(1, ...) keeps a very thin aspect from asking for a zero-sized bitmap.
        return Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, Math.max(1, cropWidth), Math.max(1, cropHeight));
    }

    public void saveAndReturn() {
        // The name is fixed, so each crop overwrites the previous one.
        File file = new File(getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't save the crop", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
