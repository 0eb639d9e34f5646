/*
 * Covers the 我的 tab of MainActivity and the screens its rows open: user and tenant details,
 * company info, help with its hotline and feedback, settings with sign-out, and the about screen's
 * version check. Each test starts from openMyTab, which logs in against the stub backend and waits
 * until the tab shows the tenant and nick names. Rows are opened through row, which clicks a view
 * on main and returns the activity that the click started. Links inside help are followed the same
 * way from the help screen.
 */
package com.solvano.tenatapp.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TenantApplication;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.AboutUsActivity;
import com.solvano.tenatapp.activity.AddFeedBackActivity;
import com.solvano.tenatapp.activity.CompanyInfoActivity;
import com.solvano.tenatapp.activity.HelpActivity;
import com.solvano.tenatapp.activity.LoginActivity;
import com.solvano.tenatapp.activity.MainActivity;
import com.solvano.tenatapp.activity.MyFeedBackActivity;
import com.solvano.tenatapp.activity.MyUserInfoActivity;
import com.solvano.tenatapp.activity.SettingActivity;
import com.solvano.tenatapp.goods.GoodsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The main screen with the 我的 tab selected, rebuilt before each test.
     */
    private MainActivity main;

    @Before
    public void openMyTab() {
        TestSupport.backend();
        TestSupport.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // The null check comes first so text is never read from a view the tab has not put in
        // place yet; both names must be loaded before any test asserts on them.
        TestSupport.await(() -> main.findViewById(R.id.tenantName) != null
                && !TestSupport.text(main, R.id.tenantName).isEmpty()
                && !TestSupport.text(main, R.id.nickName).isEmpty());
    }

    /**
     * Generic in the activity type, so each caller gets the screen it expects without a cast; a
     * mismatch surfaces as a ClassCastException at the caller's assignment.
     */
    private <T extends Activity> T row(int id) {
        // Drops any intent main has already started, so the one this click starts is the next one
        // taken.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(id).performClick();
        return TestSupport.open(main);
    }

    @Test
    public void profileShowsUserTenantAndServiceExpiry() {
        assertEquals("演示商户", TestSupport.text(main, R.id.tenantName));
        assertEquals("服务到期时间：2030-12-31 23:59:59", TestSupport.text(main, R.id.auth_expires_time));
        MyUserInfoActivity info = row(R.id.take_photo_iv);
        // The contact field fills in after a request, so it is awaited before it is compared with
        // the logged-in mobile number.
        TestSupport.await(() -> !TestSupport.text(info, R.id.user_connect).isEmpty());
        assertEquals(TestSupport.MOBILE, TestSupport.text(info, R.id.user_connect));
    }

    @Test
    public void companyInfoShowsTenant() {
        CompanyInfoActivity company = row(R.id.rl_qiyeinfo);
        TestSupport.await(() -> !TestSupport.text(company, R.id.company_name).isEmpty());
        assertEquals("演示商户", TestSupport.text(company, R.id.company_name));
    }

    @Test
    public void helpDialsHotline() {
        HelpActivity help = row(R.id.rl_help);
        help.findViewById(R.id.rl_kefu).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        // The hotline opens the dialer with a tel URI; nothing is called directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
    }

    @Test
    public void signOutClearsSessionAndReturnsToLogin() {
        SettingActivity setting = row(R.id.rl_setting);
        setting.findViewById(R.id.rl_logout).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        TenantApplication app = (TenantApplication) RuntimeEnvironment.getApplication();
        // Sign-out must clear both the in-memory JWT flag and the stored token. The default of ""
        // lets a removed key pass as well as an emptied one.
        assertFalse(app.getJwtValid());
        assertEquals("", app.getSharedPreferences("data_tenant", Context.MODE_PRIVATE).getString("data_token", ""));
    }

    @Test
    public void aboutUsChecksForNewVersion() {
        AboutUsActivity about = row(R.id.rl_adoutus);
        about.findViewById(R.id.new_version).performClick();
        // The label is awaited until it starts with 检测, so any text shown while the check runs is
        // not taken for the answer.
        TestSupport.await(() -> !TestSupport.text(about, R.id.new_version).isEmpty()
                && TestSupport.text(about, R.id.new_version).startsWith("检测"));
        assertEquals("检测到有新版本", TestSupport.text(about, R.id.new_version));
    }

    @Test
    public void feedbackWithPictureIsStoredAndListed() throws Exception {
        HelpActivity help = row(R.id.rl_help);
        help.findViewById(R.id.fankui_yijian).performClick();
        // The add screen is built from the intent that help started and kept as a controller,
        // because GoodsSupport.takePhoto works on the controller.
        ActivityController<AddFeedBackActivity> screen =
                Robolectric.buildActivity(AddFeedBackActivity.class, shadowOf(help).getNextStartedActivity()).setup();
        AddFeedBackActivity feedback = screen.get();
        feedback.findViewById(R.id.fankui_img).performClick();
        GoodsSupport.takePhoto(screen);
        // Waits for a dialog that has appeared and then closed before the form is filled and sent.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ((RadioButton) feedback.findViewById(R.id.bug)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.feedback_info)).setText("扫码开单时闪退");
        feedback.findViewById(R.id.commint_feedback).performClick();
        assertEquals("添加成功", TestSupport.awaitToast());
        List<Map<String, Object>> bills = TestSupport.backend().records("tenantFeedbackBill");
        // The newest record is last in the backend's list, so it is the one this submission
        // created.
        Map<String, Object> bill = bills.get(bills.size() - 1);
        assertEquals("bug", bill.get("feedbackType"));
        assertEquals("扫码开单时闪退", bill.get("content"));
        // The bill holds only the image key; the file itself is looked up under the backend's
        // bucket.
        assertNotNull(TestSupport.backend().file("/" + BackendStub.BUCKET + "/" + bill.get("img")));

        help.findViewById(R.id.my_feedback).performClick();
        MyFeedBackActivity mine = TestSupport.open(help);
        RecyclerView list = mine.findViewById(R.id.feedback_list);
        // Waits for the adapter and at least one row before the exact count is checked, since the
        // list loads after the screen opens.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
