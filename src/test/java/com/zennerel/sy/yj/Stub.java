package com.zennerel.sy.yj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.sy.yj.utils.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Test support: starts stubs/server.py when nothing answers on port 80, waits on the main looper, calls the API. */
public final class Stub {
    private static Process server;
    private static long phones = System.currentTimeMillis() % 100000000L;

    private Stub() {
    }

    public static synchronized void start() throws Exception {
        block(null);
        if (answers()) {
            return;
        }
        server = new ProcessBuilder("python3", "stubs/server.py").directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 80), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the app's requests of one scheme ("http" or "https") to a closed port, as a network that drops them; null lets
     * both through. The JDK's proxy selector, which OkHttp asks for each new connection, reads these properties; the
     * pool's connections (the server closes each after its reply) would lend new ones their direct route, so it is emptied.
     */
    public static void block(String scheme) {
        OkHttpUtils.getClient().connectionPool().evictAll();
        for (String s : new String[]{"http", "https"}) {
            if (s.equals(scheme)) {
                System.setProperty(s + ".proxyHost", "127.0.0.1");
                System.setProperty(s + ".proxyPort", "9");
            } else {
                System.clearProperty(s + ".proxyHost");
                System.clearProperty(s + ".proxyPort");
            }
        }
    }

    /** Idles the main looper until the condition holds (replies arrive on a background thread), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Waits, without running the main looper, until the app's requests have posted their replies to it. */
    public static void repliesPosted() throws InterruptedException {
        okhttp3.Dispatcher d = com.zhy.http.okhttp.OkHttpUtils.getClient().dispatcher();
        for (long end = System.currentTimeMillis() + 15000; d.runningCallsCount() + d.queuedCallsCount() > 0; ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still running");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the app's requests have their replies, and runs what the replies posted. */
    public static void replies() throws InterruptedException {
        repliesPosted();
        waitFor(() -> true);
    }

    /** POSTs c/a and key/value pairs to the stub API and returns the reply envelope. */
    public static JSONObject api(String c, String a, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("m=API&c=" + c + "&a=" + a);
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1/interface/interface.php").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = con.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return new JSONObject(sc.useDelimiter("\\A").next());
        }
    }

    /** Registers a new owner of building 1 (password 123456) and stores the prefs a logged-in user has; returns the phone. */
    public static String newUser(Context context) throws Exception {
        String phone = "139" + String.format("%08d", ++phones % 100000000L);
        JSONObject reply = api("index", "register", "LoginName", phone, "UserName", "业主" + phone.substring(7),
                "LoginPwd", "123456", "tType", "1", "bid", "1");
        PreferenceUtil.setPrefString(context, "UserID", reply.getJSONObject("Response").getString("id"));
        PreferenceUtil.setPrefString(context, "houseID", "1");
        PreferenceUtil.setPrefBoolean(context, "key_has_guide", true);
        return phone;
    }

    /** The texts of the visible TextViews under a view, in layout order, joined by " | ". */
    public static String texts(View v) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
