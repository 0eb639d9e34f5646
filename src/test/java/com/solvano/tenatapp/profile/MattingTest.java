/*
 * Drives MattingToolActivity, opened by the fast_drawing route. Pictures arrive as a
 * picture-selector result and are uploaded to the stub backend. A matting request then turns each
 * uploaded picture into a stored PNG, which is listed in the results list. The helper picture
 * builds each picked item as a 6 by 6 image with a red centre on white, so a stored result can be
 * checked pixel by pixel. Toast counts stand in for the number of uploads that succeeded.
 */
package com.solvano.tenatapp.profile;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.MattingToolActivity;
import com.solvano.tenatapp.adapter.ImagePreviewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick matting, from the route fast_drawing. */
@RunWith(RobolectricTestRunner.class)
public class MattingTest {
    /**
     * Opened afresh for each test by open, after the backend is started and the user is logged in.
     */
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
        // The intent that the add-picture click started, which receiveResult answers below with
        // the picked list.
        Intent picker = shadowOf(matting).getNextStartedActivity();
        // The selector is set up to allow at most three pictures per pick.
        assertEquals(3, PictureSelectionConfig.getInstance().maxSelectNum);
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            picked.add(picture("pick" + i + ".png", true));
        }
        shadowOf(matting).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        RecyclerView originals = matting.findViewById(R.id.recycler_original_img);
        // Two picked pictures bring the originals list to three items.
        TestSupport.await(() -> originals.getAdapter().getItemCount() == 3);
        // a picture counts for the matting once its upload has succeeded
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        RecyclerView results = matting.findViewById(R.id.recycler_matting_img);
        matting.findViewById(R.id.opotion).performClick(); // png
        matting.findViewById(R.id.start_quick_matting).performClick();
        TestSupport.await(() -> results.getAdapter().getItemCount() == 2);
        // Results hold absolute addresses; the part after the backend's base URL is the path the
        // stub's file store is keyed by.
        String address = ((ImagePreviewAdapter) results.getAdapter()).getmList().get(0);
        assertTrue(address.endsWith(".png"));
        byte[] stored = TestSupport.backend().file(address.substring(TestSupport.backend().baseUrl().length()));
        BufferedImage cut = ImageIO.read(new ByteArrayInputStream(stored));
        // Shifting an ARGB value right by 24 leaves only its alpha byte; 0 means fully
        // transparent.
        assertEquals(0, cut.getRGB(0, 5) >>> 24); // the white is transparent
        assertEquals(0xFFFF0000, cut.getRGB(2, 3)); // the red is kept
    }

    @Test
    public void deletingAPictureThatFailedToUploadKeepsTheOthersKey() throws Exception {
        // the first picture's compressed copy is gone, so only the second is uploaded; the picker's
        // answer is handed in directly, as it ignores a second start within a moment of the last
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(picture("gone.png", false));
        picked.add(picture("kept.png", true));
        matting.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        RecyclerView originals = matting.findViewById(R.id.recycler_original_img);
        TestSupport.await(() -> ShadowToast.shownToastCount() == 1 && originals.getChildCount() == 3);
        // Child 0 is the picture whose file was never written; after it is removed, matting still
        // yields one result, from kept.png.
        originals.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        RecyclerView results = matting.findViewById(R.id.recycler_matting_img);
        matting.findViewById(R.id.start_quick_matting).performClick();
        TestSupport.await(() -> results.getAdapter().getItemCount() == 1);
    }

    /** A picked picture of a red square on white, its file written or not. */
    private LocalMedia picture(String name, boolean written) throws Exception {
        // Each picture goes into the activity's cache directory under the given name; when written
        // is false, the file is never created.
        File file = new File(matting.getCacheDir(), name);
        // Pixel p sits at x = p % 6 and y = p / 6, and it is red only when x / 2 and y / 2 both
        // equal 1, that is x and y in 2..3, a 2 by 2 square. For p = 14, x = 2 and y = 2, so red;
        // for p = 30, x = 0 and y = 5, so white, the pixel later checked for transparency.
        BufferedImage image = new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB);
        for (int p = 0; p < 36; p++) {
            image.setRGB(p % 6, p / 6, p % 6 / 2 == 1 && p / 6 / 2 == 1 ? 0xFF0000 : 0xFFFFFF);
        }
        if (written) {
            ImageIO.write(image, "png", file);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The compressed path points at the same file, so an unwritten file leaves both paths
        // without data.
        media.setCompressPath(file.getPath());
        return media;
    }

    @Test
    public void mattingWithoutPicturesIsRefused() {
        // With no uploaded pictures, the start button only shows a refusal toast.
        matting.findViewById(R.id.start_quick_matting).performClick();
        assertEquals("请先上传需要抠图的原图", TestSupport.awaitToast());
    }
}
