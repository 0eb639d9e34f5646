/*
 * Runs one picture request and then closes. onCreate picks the camera or the gallery from the
 * intent extra, asking for the camera permission first if needed. onActivityResult reads the
 * returned picture and crops it in savePhoto. It publishes the result through the static fields,
 * which works only while the caller polls them. A recreated instance restores photoFile from the
 * saved state, so the result can still be written to the file that was set up before.
 */
package com.solvano.tenatapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture from the system camera (CameraExtra 99001) or the gallery (99002), crops it
 * around its centre to the ratio set by setClipRatio and saves it as a JPEG in the cache folder.
 * The caller reads it in onResume: LISTENING turns true, IMG_File is the saved file and IMG_URI
 * its file:// uri. Cancelling leaves LISTENING as it was.
 */
public class CameraActivity extends BaseActivity {

    /**
     * Used both as the extra value that callers send and as the request code for
     * startActivityForResult, so onActivityResult can tell the two sources apart.
     */
    static final int TAKE_PHOTO = 99001;
    static final int SELECT_PHOTO = 99002;
    /**
     * Only the permission dialog uses this code; it needs to stay distinct from the two picture
     * codes.
     */
    private static final int REQUEST_CAMERA = 99003;

    /** 有新图片时为true，由调用方读取后置为false **/
    public static boolean LISTENING = false;
    public static Uri IMG_URI;
    public static File IMG_File;

    /** 裁剪比例 宽:高 **/
    private static int clipWidth = 1;
    private static int clipHeight = 1;

    /**
     * Doubles as the camera's output target and as the file that receives the cropped JPEG, for
     * both sources.
     */
    private File photoFile;

    public static void setClipRatio(int width, int height) {
        clipWidth = width;
        clipHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the camera or gallery is already open; only the file is restored.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            return;
        }
        // The timestamp gives each request its own file in the cache folder.
        photoFile = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        switch (getIntent().getIntExtra("CameraExtra", 0)) {
            case TAKE_PHOTO:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    // The photo is taken later, in onRequestPermissionsResult, once the user
                    // grants access.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
                break;
            case SELECT_PHOTO:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, SELECT_PHOTO);
                break;
            // An unknown or missing extra closes the screen at once without setting LISTENING.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    //拍照，相机把照片写入photoFile
    private void takePhoto() {
        // The authority must match a FileProvider declared for the app. The camera app gets a
        // content uri rather than a raw file path.
        Uri uri = FileProvider.getUriForFile(this, "com.solvano.tenatapp.fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The results array is empty when the dialog is dismissed, so that case counts as a
        // refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            Toast.makeText(this, "未获得相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result carries no data, since the picture is already in photoFile. A gallery
        // result is only used when it holds a uri.
        if (resultCode == RESULT_OK && (requestCode == TAKE_PHOTO || (requestCode == SELECT_PHOTO && data != null && data.getData() != null))) {
            try (InputStream in = requestCode == TAKE_PHOTO ? new FileInputStream(photoFile) : getContentResolver().openInputStream(data.getData())) {
                savePhoto(in);
                IMG_File = photoFile;
                IMG_URI = Uri.fromFile(photoFile);
                LISTENING = true;
            } catch (IOException e) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs whether the result succeeded, failed or was cancelled, so the screen never stays
        // open after one attempt.
        finish();
    }

    /**
     * Cuts the largest centred part with the clip ratio out of the picture and writes it to
     * photoFile.
     */
    private void savePhoto(InputStream in) throws IOException {
        // The whole stream is decoded before the output file opens, so the camera's own picture in
        // photoFile is fully read before it is overwritten.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Compares the two ratios without dividing. For example, with a 4000x3000 picture and a
        // 3:4 ratio, 16000 > 9000, so the width becomes 3000*3/4 = 2250 and the crop starts at x =
        // (4000-2250)/2 = 875.
        if (width * clipHeight > height * clipWidth) {
            width = height * clipWidth / clipHeight;
        } else {
            // The picture is narrower than the ratio, so the full width is kept and the height
            // shrinks. Integer division rounds the size down.
            height = width * clipHeight / clipWidth;
        }
        Bitmap clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(photoFile)) {
            // Quality 90 on the 0–100 JPEG scale.
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
