/*
 * Tests MainActivity after TestSupport.login, covering the WebView tabs and the JsJavaBridge
 * registered on it as "$App". Bridge calls are made through StartSupport.page and return their
 * values to the test. The tests also cover returning to login on a bad token, the double-back exit
 * timing, the update download and install intent, and uploading a crash file left by an uncaught
 * exception.
 */
package com.solvano.tenatapp.start;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.LoginActivity;
import com.solvano.tenatapp.activity.MainActivity;
import com.solvano.tenatapp.jsinterface.JsJavaBridge;
import com.solvano.tenatapp.utils.FileUtil;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's H5 tabs and their bridge, session expiry, exit, update check, crash upload. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void backend() {
        TestSupport.backend();
    }

    private static MainActivity main() {
        TestSupport.login();
        // Main is built only after login, so it starts with a session.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WebView webView(MainActivity main) {
        return main.findViewById(R.id.webview);
    }

    private static JsJavaBridge bridge(MainActivity main) {
        // Returns the object the WebView exposes to JavaScript under the name "$App".
        return (JsJavaBridge) shadowOf(webView(main)).getJavascriptInterface("$App");
    }

    @Test
    public void h5TabsLoadTheirPagesWithTheBridge() {
        MainActivity main = main();
        String[] pages = {"https://app.example:9550/", "https://app.example:9550/application", "https://app.example:9550/report"};
        int[] buttons = {R.id.rb_home, R.id.rb_apply, R.id.rb_form};
        // The tabs are clicked from the report tab back to home, and each click is checked for the
        // page loaded and the bridge.
        for (int i = 2; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            // Settling lets the tab's load run before the last loaded URL is read.
            TestSupport.settle();
            assertEquals(pages[i], shadowOf(webView(main)).getLastLoadedUrl());
            assertTrue(bridge(main) instanceof JsJavaBridge);
        }
    }

    @Test
    public void bridgeAnswersThePage() {
        MainActivity main = StartSupport.signIn();
        JsJavaBridge bridge = bridge(main);
        String token = main.getSharedPreferences("data_tenant", Context.MODE_PRIVATE).getString("data_token", "");
        // The page gets the same token that login stored in preferences.
        assertEquals(token, StartSupport.page(bridge::getToken));
        String menus = StartSupport.page(bridge::getMenus);
        assertTrue(menus, menus.contains("\"name\":\"todolist\",\"title\":\"待办事项\""));
        // The top safe-area inset given to the page is 24.
        assertEquals(24, (int) StartSupport.page(bridge::getSafeAreaInsetTop));
        StartSupport.page(() -> {
            bridge.showToast("保存成功");
            return null;
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        StartSupport.page(() -> {
            // reload loads the base H5 page, not one of the tab URLs.
            bridge.reload();
            return null;
        });
        assertEquals("https://h5.tenant.example:9550/", shadowOf(webView(main)).getLastLoadedUrl());
        StartSupport.page(() -> {
            // toback finishes Main.
            bridge.toback();
            return null;
        });
        assertTrue(main.isFinishing());
    }

    @Test
    public void badTokenReturnsToLoginWithTheRememberedFields() {
        MainActivity main = main();
        // The remembered fields are stored before the bad token, so the login screen that opens
        // shows them but stays open.
        main.getSharedPreferences("data_tenant", Context.MODE_PRIVATE).edit().putBoolean("rememberPass", true)
                .putString("USER_NAME", TestSupport.MOBILE).putString("TENANT", TestSupport.ACCOUNT).putString("PASSWORD", TestSupport.PASSWORD).commit();
        StartSupport.page(() -> {
            bridge(main).badToken();
            return null;
        });
        LoginActivity login = TestSupport.open(main);
        // No Main is started, because a bad token must stop the automatic forward to Main.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_commit).isShown());
        assertEquals(TestSupport.MOBILE + "@" + TestSupport.ACCOUNT, TestSupport.text(login, R.id.login_userName));
        assertEquals(TestSupport.PASSWORD, TestSupport.text(login, R.id.login_password));
    }

    @Test
    public void doubleBackExits() {
        LoginActivity login = StartSupport.launch();
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the hint toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the exit window lapse, so the next press shows the hint again
        // instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press, inside the window opened by the second, finishes Main and also the
        // earlier login screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void updateCheckDownloadsAndInstalls() throws Exception {
        // External storage is marked mounted before Main starts, because the update dialog appears
        // while Main is being set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = main();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView title = dialog.getWindow().findViewById(R.id.test_version);
        assertEquals("检测到新版本1.1.18", title.getText().toString());
        // Agreeing hides the button and shows the download progress.
        dialog.getWindow().findViewById(R.id.yes_update).performClick();
        assertFalse(dialog.getWindow().findViewById(R.id.yes_update).isShown());
        assertTrue(dialog.getWindow().findViewById(R.id.upload_press).isShown());
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.solvano.tenatapp.fileprovider/download/TenantApp.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(main.getCacheDir(), "Download/TenantApp.apk");
        // The downloaded file must match the backend's APK byte for byte.
        assertArrayEquals(TestSupport.backend().file(BackendStub.APK_PATH), Files.readAllBytes(apk.toPath()));
        assertFalse(dialog.isShowing());
        // The isUpdate flag is set once the install intent has been started.
        assertTrue((Boolean) SharedPrefrenceUtils.get(main, "isUpdate", false));
    }

    @Test
    public void crashReportIsUploadedAndDeleted() throws Exception {
        // The nanoTime suffix keeps crash text from earlier runs from satisfying the checks.
        String message = "boom " + System.nanoTime();
        // The exception is left uncaught on its own thread, and its message must then appear in
        // crash.txt.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        crashing.start();
        crashing.join();
        assertTrue(FileUtil.readTxtFile("crash.txt").contains(message));
        // Starting Main uploads the crash file and then empties it.
        main();
        TestSupport.await(() -> FileUtil.readTxtFile("crash.txt").isEmpty());
        boolean stored = false;
        for (Map<String, Object> record : TestSupport.backend().records("logger")) {
            // The |= keeps stored true once any logger record contains the message.
            stored |= String.valueOf(record.get("msg")).contains(message);
        }
        assertTrue(stored);
    }
}
