/*
 * Tests the login screen under Robolectric against a fresh test backend, using StartSupport
 * helpers to launch LoginActivity, tap a button or sign in with the demo account. Outcomes are
 * checked in three places: toasts, the screens started, and the "data_tenant" preferences. Those
 * preferences hold the token, the remembered-password fields and the tenant. The form's checks are
 * shown to run in a fixed order before any request is sent.
 */
package com.solvano.tenatapp.start;

import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TenantApplication;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.LoginActivity;
import com.solvano.tenatapp.activity.MainActivity;
import com.solvano.tenatapp.activity.ServiceProtocolActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, demo login, remember password, the agreement texts, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Read straight from the preferences file the app writes to, so the tests see exactly what it
     * stored.
     */
    private SharedPreferences prefs;

    @Before
    public void backend() {
        TestSupport.backend();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data_tenant", Context.MODE_PRIVATE);
    }

    /**
     * Sets the user and password fields, with the user written as mobile@tenant.
     */
    private static void fill(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_userName)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
    }

    @Test
    public void formLoginStoresTokenAndOpensMain() {
        LoginActivity login = StartSupport.launch();
        fill(login, "10000000001@DEMO01", "SIMPLE_PASSWORD");
        Intent next = StartSupport.tap(login, R.id.login_commit);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A successful login stores a token made of four dot-separated parts.
        assertTrue(prefs.getString("data_token", "").split("\\.").length == 4);
        // Opening the started MainActivity lets the application's session values be checked
        // afterwards.
        TestSupport.open(login);
        TenantApplication app = (TenantApplication) RuntimeEnvironment.getApplication();
        assertEquals("T0001", app.getS().getTenantNo());
        assertTrue(app.getS().getTenantAbility().isWarehouseSimple());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNoToken() {
        LoginActivity login = StartSupport.launch();
        fill(login, "10000000000@DEMO01", "wrong");
        // The agreement is ticked so the form's checks pass and the request reaches the backend,
        // whose refusal message appears as the toast.
        login.findViewById(R.id.read_yinsi).performClick();
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("账号或密码错误", TestSupport.awaitToast());
        // A refused login leaves data_token unset, so the default "" is returned.
        assertEquals("", prefs.getString("data_token", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void formChecksRefuseBeforeSending() {
        LoginActivity login = StartSupport.launch();
        // The checks run in this order: empty user, empty password, unread agreement, then account
        // format. Each step fixes the previous fault so that the next message shows.
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        fill(login, "10000000000@DEMO01", "");
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The user has no @tenant part, which is reported as a bad format only once the agreement
        // is ticked.
        fill(login, "10000000000", "TEST_PASSWORD");
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("请先阅读并同意隐私权限", ShadowToast.getTextOfLatestToast());
        // The demo-account button also requires the agreement to be read first.
        login.findViewById(R.id.test_account).performClick();
        assertEquals("请先阅读并同意隐私权限", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.read_yinsi).performClick();
        login.findViewById(R.id.login_commit).performClick();
        assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
        fill(login, "", "");
        // Asking to remember the password with both fields empty is refused, and rememberPass
        // stays false.
        login.findViewById(R.id.jz_password).performClick();
        assertEquals("账号和密码均不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("rememberPass", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void demoAccountLogsIn() {
        MainActivity main = StartSupport.signIn();
        assertFalse(main.isFinishing());
        TenantApplication app = (TenantApplication) RuntimeEnvironment.getApplication();
        // Demo login stores DEMO01 as the tenant. Its warehouse ability differs from the
        // form-login account's.
        assertEquals("DEMO01", prefs.getString("TENANT", ""));
        assertFalse(app.getS().getTenantAbility().isWarehouseSimple());
    }

    @Test
    public void rememberedPasswordFillsFormAndSkipsToMain() {
        LoginActivity login = StartSupport.launch();
        fill(login, "10000000000@DEMO01", "TEST_PASSWORD");
        // Ticking jz_password before logging in makes the next launch restore the fields.
        login.findViewById(R.id.jz_password).performClick();
        StartSupport.tap(login, R.id.login_commit);

        // With the password remembered, a new launch fills the form and forwards to Main at once,
        // finishing itself.
        LoginActivity again = StartSupport.launch();
        assertEquals("10000000000@DEMO01", TestSupport.text(again, R.id.login_userName));
        assertEquals("TEST_PASSWORD", TestSupport.text(again, R.id.login_password));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());

        // with the session valid as well, Main opens once
        assertTrue(((TenantApplication) RuntimeEnvironment.getApplication()).init());
        shadowOf(again).clearNextStartedActivities();
        LoginActivity valid = StartSupport.launch();
        assertEquals(MainActivity.class.getName(), shadowOf(valid).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(valid).getNextStartedActivity());
    }

    @Test
    public void privacyDialogAndProtocolTexts() {
        LoginActivity login = StartSupport.launch();
        // The privacy dialog shows on launch, and it is identified by its privacy_tv view.
        AlertDialog privacy = (AlertDialog) privacyDialogs().get(0);
        TextView text = privacy.getWindow().findViewById(R.id.privacy_tv);
        assertTrue(text.getText().toString().startsWith("隐私政策"));
        // Agreeing closes the dialog and requests permissions with request code 100.
        privacy.getWindow().findViewById(R.id.tv_agree).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(100, shadowOf(login).getLastRequestedPermission().requestCode);

        // Both agreement links open ServiceProtocolActivity, and each shows its own text.
        login.findViewById(R.id.user_protocol_text).performClick();
        ServiceProtocolActivity account = TestSupport.open(login);
        assertTrue(TestSupport.text(account, R.id.tv_protocol_text).startsWith("用户协议"));
        login.findViewById(R.id.yinsi_text).performClick();
        ServiceProtocolActivity privacyText = TestSupport.open(login);
        assertTrue(TestSupport.text(privacyText, R.id.tv_protocol_text).startsWith("隐私政策"));

        // Once the privacy dialog has been agreed to, a new launch shows no second one, so the
        // list still holds only the first.
        LoginActivity again = StartSupport.launch();
        assertEquals(Collections.singletonList(privacy), privacyDialogs());
        assertFalse(again.isFinishing());
    }

    /** The privacy dialogs shown, found by their text (a late answer of an earlier test may show another dialog). */
    private static List<Dialog> privacyDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.getWindow().findViewById(R.id.privacy_tv) != null) found.add(shown);
        }
        return found;
    }

    @Test
    public void forgotPasswordDialsHotline() {
        LoginActivity login = StartSupport.launch();
        // forget_psd opens a dialog, and agreeing in it starts a dial intent for the hotline and
        // closes the dialog.
        login.findViewById(R.id.forget_psd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.forget_agree).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
        assertFalse(dialog.isShowing());
    }
}
