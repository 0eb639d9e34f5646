package com.solvano.tenatapp.start;

import android.content.Intent;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.TestSupport;
import com.solvano.tenatapp.activity.LoginActivity;
import com.solvano.tenatapp.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/** The start area's helpers: the login screen as the launcher opens it, and calls from the H5 page's thread. */
final class StartSupport {
    private StartSupport() {
    }

    static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Ticks the privacy box, taps the given button and waits until the login screen starts the next one. */
    static Intent tap(LoginActivity login, int button) {
        login.findViewById(R.id.read_yinsi).performClick();
        login.findViewById(button).performClick();
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).peekNextStartedActivity();
    }

    /** The demo account's login through the login screen, then MainActivity as it opens. */
    static MainActivity signIn() {
        LoginActivity login = launch();
        tap(login, R.id.test_account);
        return TestSupport.open(login);
    }

    /** Runs a bridge call on another thread, as the WebView's JavaBridge thread calls it, and idles the main looper. */
    static <T> T page(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        Thread thread = new Thread(task, "JavaBridge");
        thread.start();
        try {
            T result = task.get();
            TestSupport.settle();
            return result;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
