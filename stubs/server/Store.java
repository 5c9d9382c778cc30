// Part of the stand-in for the app's backend (outside code that can't be had): what the server keeps.
package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server's memory for one run: users (anonymous and registered, each a field map), their
 * access tokens, the device keys anonymous users were made for, settings ("config") and named
 * tables and id sequences that the parts' routes keep their own data in.
 */
public class Store {

    private final Map<Integer, Map<String, Object>> users = new ConcurrentHashMap<Integer, Map<String, Object>>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Integer> deviceKeys = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Object> config = new ConcurrentHashMap<String, Object>();
    private final Map<String, Map<Object, Object>> tables = new ConcurrentHashMap<String, Map<Object, Object>>();
    private final Map<String, AtomicLong> sequences = new ConcurrentHashMap<String, AtomicLong>();

    /** Next id of the named sequence; each sequence starts at {@code first}. */
    public long nextId(String sequence, long first) {
        AtomicLong seq = sequences.get(sequence);
        if (seq == null) {
            synchronized (sequences) {
                seq = sequences.get(sequence);
                if (seq == null) {
                    seq = new AtomicLong(first);
                    sequences.put(sequence, seq);
                }
            }
        }
        return seq.getAndIncrement();
    }

    /** A named table (created empty on first use). */
    public Map<Object, Object> table(String name) {
        Map<Object, Object> t = tables.get(name);
        if (t == null) {
            synchronized (tables) {
                t = tables.get(name);
                if (t == null) {
                    t = new ConcurrentHashMap<Object, Object>();
                    tables.put(name, t);
                }
            }
        }
        return t;
    }

    /** Server settings (e.g. the global config the app is sent). */
    public Map<String, Object> config() {
        return config;
    }

    /** Makes a user; userType 0 is anonymous. */
    public Map<String, Object> newUser(int userType, String userName) {
        int id = (int) nextId("user", 100001);
        Map<String, Object> u = new ConcurrentHashMap<String, Object>();
        u.put("userId", id);
        u.put("userType", userType);
        u.put("userName", userName != null ? userName : "user" + id);
        u.put("nickname", "");
        users.put(id, u);
        return u;
    }

    public Map<String, Object> user(int userId) {
        return users.get(userId);
    }

    /** The anonymous user made for any of these device keys, or null. */
    public Integer userForDeviceKey(String key) {
        return key == null ? null : deviceKeys.get(key);
    }

    public void bindDeviceKey(String key, int userId) {
        if (key != null && !key.isEmpty()) deviceKeys.put(key, userId);
    }

    /** A new access token for the user; the app sends it back as "Authorization: scheme parameter". */
    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        Map<String, Object> u = users.get(userId);
        if (u != null) u.put("token", token);
        return token;
    }

    public Integer userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /**
     * The user a request comes from: by its access token (Authorization header), else by the user
     * id it names (X-Yq-Key header, gui or gaui parameter); null if none is known.
     */
    public Map<String, Object> userFor(Req req) {
        String auth = req.header("Authorization");
        if (auth != null) {
            String[] parts = auth.trim().split(" ");
            Integer id = userIdForToken(parts[parts.length - 1]);
            if (id != null) return users.get(id);
        }
        for (String v : new String[]{req.header("X-Yq-Key"), req.param("gui"), req.param("gaui")}) {
            try {
                Map<String, Object> u = users.get(Integer.parseInt(v.trim()));
                if (u != null) return u;
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }
}
