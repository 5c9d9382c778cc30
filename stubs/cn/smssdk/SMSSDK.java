// Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK). No SMS is sent: a verification code
// is made for the number and kept in an "inbox" that a test reads with sentCode(...), and every
// registered handler is told, on a worker thread as the SDK does, that the code was sent.
package cn.smssdk;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> inbox = new ConcurrentHashMap<>();

    /**
     * This stub does nothing with the key and secret, whereas the SDK sets itself up with them
     * before any request.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {}

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        inbox.put(country + " " + phone, String.format("%04d", new Random().nextInt(10000)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    // false: a code was sent by SMS (not verified "smartly" without one)
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
                }
            }
        }).start();
    }

    /** The last code "sent" to this number (what the phone's inbox would show). */
    public static String sentCode(String country, String phone) {
        return inbox.get(country + " " + phone);
    }
}
