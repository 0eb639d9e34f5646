package com.solvano.tenatapp.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.MattingToolActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 97: quick matting, from the route fast_drawing. */
@RunWith(RobolectricTestRunner.class)
public class MattingTest {
    private MattingToolActivity matting;

    @Before
    public void open() {
        TestSupport.backend();
        TestSupport.login();
        matting = TestSupport.route("fast_drawing");
    }

    @Test
    public void picturesAreUploadedAndMatted() throws Exception {
        matting.onAddPicClick();
        Intent picker = shadowOf(matting).getNextStartedActivity();
        assertEquals(3, PictureSelectionConfig.getInstance().maxSelectNum);
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(matting.getCacheDir(), "pick" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        shadowOf(matting).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        RecyclerView originals = matting.findViewById(R.id.recycler_original_img);
        TestSupport.await(() -> originals.getAdapter().getItemCount() == 3);
        RecyclerView results = matting.findViewById(R.id.recycler_matting_img);
        matting.findViewById(R.id.start_quick_matting).performClick();
        TestSupport.await(() -> results.getAdapter().getItemCount() == 2);
    }

    @Test
    public void mattingWithoutPicturesIsRefused() {
        matting.findViewById(R.id.start_quick_matting).performClick();
        assertEquals("请先上传需要抠图的原图", TestSupport.awaitToast());
    }
}
