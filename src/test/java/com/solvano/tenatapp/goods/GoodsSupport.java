package com.solvano.tenatapp.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.CameraActivity;
import com.solvano.tenatapp.activity.CommodityGlActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the goods tests share: rows of a list, pickers, the camera's hand-back. */
public final class GoodsSupport {
    /** Side of the square picture the camera hands back. */
    static final int PHOTO_SIDE = 41;

    private GoodsSupport() {
    }

    /** The goods list from its route, signed in, its first page shown. */
    static CommodityGlActivity goodsList() {
        TestSupport.login();
        CommodityGlActivity list = TestSupport.route("basics11app");
        RecyclerView rows = list.findViewById(R.id.commodity_list);
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row view at a position, once the adapter holds it. */
    static View row(RecyclerView list, int position) {
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row whose text view shows the text. */
    static View row(RecyclerView list, int textId, String text) {
        TestSupport.await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Sets up the screen that the activity last started, keeping its controller. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
            TestSupport.settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** In the picker (category or unit) that the caller started, taps the named row and hands the result back. */
    static void pick(Activity caller, String name) {
        ShadowActivity.IntentForResult asked = shadowOf(caller).peekNextStartedActivityForResult();
        assertNotNull("no picker started", asked);
        Activity picker = start(caller).get();
        row(picker.findViewById(R.id.choose_cangku_list), R.id.type_name, name).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Taps "take photo" in the screen's photo dialog and opens the camera screen it starts, then
     * does what the system camera does: a square JPEG written to the Uri the camera screen handed
     * over, and RESULT_OK. Then the caller resumes. Returns the picture the camera screen kept.
     */
    public static File takePhoto(ActivityController<? extends Activity> caller) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo_take).performClick();
        Intent next = shadowOf(caller.get()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("CameraActivity"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written through the provider's descriptor; closing a ParcelFileDescriptor fails on this JVM
        // under Robolectric (java.io is not opened to it), so only the stream is closed.
        ParcelFileDescriptor file = camera.getContentResolver().openFileDescriptor(output, "w");
        try (FileOutputStream out = new FileOutputStream(file.getFileDescriptor())) {
            Bitmap.createBitmap(PHOTO_SIDE, PHOTO_SIDE, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        caller.pause().resume();
        return CameraActivity.IMG_File;
    }
}
