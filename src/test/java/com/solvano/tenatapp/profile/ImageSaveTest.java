/*
 * Checks the two ways an image reaches the device gallery: a long press in ShowBigImageActivity
 * and the page bridge's saveImage call. Each test starts from serveImage. It logs in, puts a fresh
 * PNG on the stub backend and routes gallery writes into the gallery buffer, so a test can compare
 * what the app wrote against served. In both viewer tests, a plain tap is expected to close the
 * viewer.
 */
package com.solvano.tenatapp.profile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.ShowBigImageActivity;
import com.solvano.tenatapp.jsinterface.JsJavaBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The large-image viewer, and $App.saveImage from the H5 page. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaveTest {
    /**
     * The exact PNG bytes put on the backend; a saved image is compared against these.
     */
    private byte[] served;
    private String url;
    /**
     * Collects everything the app writes to the gallery entry registered in serveImage; an empty
     * buffer means nothing was saved.
     */
    private final ByteArrayOutputStream gallery = new ByteArrayOutputStream();

    @Before
    public void serveImage() throws Exception {
        TestSupport.backend();
        TestSupport.login();
        // A blank 30 by 20 bitmap; the bridge test checks these two dimensions after decoding the
        // saved copy.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        served = png.toByteArray();
        url = TestSupport.backend().baseUrl() + "/img/code.png";
        // The image is stored on the stub with a PUT, so the app's later GET of url returns
        // served.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(served);
        }
        // Reading the response lets the request complete; any code other than 200 fails setup
        // before a test runs.
        try (InputStream ignored = put.getInputStream()) {
            assertEquals(200, put.getResponseCode());
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Robolectric's resolver hands out gallery for output streams opened on this URI, so the
        // app's save lands here instead of on a device.
        shadowOf(resolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
    }

    @Test
    public void bigImageClosesOnTapAndSavesOnLongPress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImageActivity.class).putExtra("imgPath", url);
        ShowBigImageActivity viewer = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();
        viewer.findViewById(R.id.image).performLongClick();
        assertEquals("图片已保存到相册", TestSupport.awaitToast());
        // Byte-for-byte equality means the viewer stores the downloaded file as it came, not a
        // re-encoded bitmap.
        assertArrayEquals(served, gallery.toByteArray());
        viewer.findViewById(R.id.image).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void bigImageShowsLocalFileAndSavesNothingOnLongPress() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "local.png");
        // The same PNG written as a local file, so the viewer is given a path instead of an http
        // address in imgPath.
        java.nio.file.Files.write(file.toPath(), served);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImageActivity.class).putExtra("imgPath", file.getPath());
        ShowBigImageActivity viewer = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();
        viewer.findViewById(R.id.image).performLongClick();
        // Lets pending work run, so an empty gallery afterwards shows that no save happened, not
        // that one had not finished yet.
        TestSupport.settle();
        assertEquals(0, gallery.size());
        viewer.findViewById(R.id.image).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pageSavesImageToGallery() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge receives a JSON object whose url field points at the served PNG; its second
        // constructor argument is null here.
        new JsJavaBridge(host, null).saveImage("{\"url\":\"" + url + "\"}");
        assertEquals("图片已成功保存至相册", TestSupport.awaitToast());
        byte[] saved = gallery.toByteArray();
        // Only the decoded size is compared, so this passes whether the bridge copies the bytes or
        // re-encodes the bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
    }
}
