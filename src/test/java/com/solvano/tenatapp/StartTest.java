package com.solvano.tenatapp;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.solvano.tenatapp.activity.LoginActivity;
import com.solvano.tenatapp.activity.MainActivity;
import com.solvano.tenatapp.fragment.ApplyManFragment;
import com.solvano.tenatapp.fragment.HomeManFragment;
import com.solvano.tenatapp.fragment.MyFragment;
import com.solvano.tenatapp.fragment.ReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher → login, and on to the main screen with a live session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void backend() {
        TestSupport.backend();
    }

    private LoginActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsLoginWithoutSession() {
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.login_commit).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void liveTokenOpensMainAndItsFourTabs() {
        TestSupport.login();
        MainActivity main = TestSupport.open(launch());
        Class<?>[] tabs = {HomeManFragment.class, ApplyManFragment.class, ReportFragment.class, MyFragment.class};
        int[] buttons = {R.id.rb_home, R.id.rb_apply, R.id.rb_form, R.id.rb_me};
        for (int i = 3; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            TestSupport.settle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(tabs[i], shown.getClass());
        }
    }

    @Test
    public void expiredTokenStaysOnLogin() {
        String header = Base64.encodeToString("{\"expires\":1000}".getBytes(), Base64.NO_WRAP);
        String s = Base64.encodeToString("{\"tenantNo\":\"T0001\"}".getBytes(), Base64.NO_WRAP);
        TenantApplication app = (TenantApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("data_tenant", Context.MODE_PRIVATE).edit()
                .putString("data_token", header + "." + s + ".e30.e30").commit();
        assertTrue(!app.init());
        LoginActivity login = launch();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!app.getJwtValid());
    }
}
