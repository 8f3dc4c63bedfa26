// Stand-in for Mob SMSSDK (not served here): codes are "sent" to the log (tag SMSSDK) and checked locally.
package cn.smssdk;

import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 2;
    public static final int EVENT_GET_VERIFICATION_CODE = 11;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 12;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    // "zone phone" -> the last code sent there
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(final String zone, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
                CODES.put(zone + " " + phone, code);
                Log.i("SMSSDK", "code for +" + zone + " " + phone + ": " + code);
                report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
            }
        }).start();
    }

    public static void submitVerificationCode(final String zone, final String phone, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sent = CODES.get(zone + " " + phone);
                if (sent == null) {
                    report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error("请先获取验证码"));
                } else if (!sent.equals(code)) {
                    report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error("验证码错误"));
                } else {
                    // A matching code stays stored, so it passes again on every later submit and
                    // lasts until a new code is fetched for the same number; Mob's SMSSDK checks
                    // codes on its servers instead.
                    report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
                }
            }
        }).start();
    }

    private static Throwable error(String detail) {
        return new Throwable("{\"detail\":\"" + detail + "\"}");
    }

    private static void report(int event, int result, Object data) {
        for (EventHandler h : HANDLERS) {
            h.afterEvent(event, result, data);
        }
    }
}
