package com.solvano.tenatapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvano.tenatapp.jsinterface.JsJavaBridge;
import com.solvano.tenatapp.tool.http.HttpTool;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in (started before WebUrl reads tenant.baseurl), a
 * signed-in session, waiting for the app's HTTP answers, and opening a screen by its H5 route.
 */
public final class TestSupport {
    public static final String MOBILE = "10000000000";
    public static final String ACCOUNT = "DEMO01";
    public static final String PASSWORD = "TEST_PASSWORD";

    private TestSupport() {
    }

    private static Application testApp;

    /**
     * The stand-in; the first call of each test (each test has its own Application) lets the answers
     * still on their way to an earlier test arrive and settle, so their toasts and data don't reach
     * this one, then resets the stand-in to the seed.
     */
    public static BackendStub backend() {
        BackendStub stub = BackendStub.shared();
        if (RuntimeEnvironment.getApplication() != testApp) {
            testApp = RuntimeEnvironment.getApplication();
            settle();
            ShadowToast.reset();
            stub.reset();
            forgetFileProviderPaths();
        }
        return stub;
    }

    /** FileProvider keeps the folders of the first Application it served; each test has its own. */
    private static void forgetFileProviderPaths() {
        try {
            Field field = FileProvider.class.getDeclaredField("sCache");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until every request the app has sent is answered and its answer has run. */
    public static void settle() {
        await(() -> true);
    }

    private static int inFlight() {
        Dispatcher calls = client().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    private static OkHttpClient client() {
        try {
            Field field = HttpTool.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            return (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the demo user in at the stand-in and opens the app's session with that token. */
    public static TenantApplication login() {
        return login(MOBILE, PASSWORD);
    }

    public static TenantApplication login(String mobile, String password) {
        String token = post("/api/login/in", "mobile=" + mobile + "&tenantAccount=" + ACCOUNT + "&loginPassword=" + password)
                .path("object").asText();
        TenantApplication app = (TenantApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("data_tenant", Context.MODE_PRIVATE).edit().putString("data_token", token).commit();
        if (!app.init()) fail("token refused");
        return app;
    }

    /** A form POST to the stand-in, outside the app. */
    public static JsonNode post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new ObjectMapper().readTree(in);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper (where HttpTool posts its answers) until no request is on its way and the
     * condition holds, so that no late answer overtakes the requests a test sends next.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (inFlight() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (inFlight() == 0 && condition.getAsBoolean()) return;
            }
            if (System.currentTimeMillis() > end) fail(inFlight() > 0 ? "timed out, " + inFlight() + " request(s) unanswered" : "timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast and returns its text. */
    public static String awaitToast() {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The H5 page's $App.to({"name": name}) from a host screen: returns the screen it opens, set up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T route(String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new JsJavaBridge(host, null).to("{\"name\":\"" + name + "\"}");
        return (T) open(host);
    }

    /** Sets up the screen that the given activity last started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, next).setup().get();
            settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
