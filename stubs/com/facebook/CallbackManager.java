// Stand-in for the Facebook SDK's CallbackManager: routes the Facebook screens' activity results
// (by request code) to the callbacks registered with it.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    class Registry implements CallbackManager {
        private final Map<Integer, Callback> callbacks = new HashMap<>();

        public void register(int requestCode, Callback callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            // Gives true whenever a callback is registered for the code, whereas the Facebook SDK
            // returns that callback's own boolean result.
            callback.onActivityResult(resultCode, data);
            return true;
        }
    }
}
