package z7;

import com.google.firebase.messaging.FirebaseMessaging;

import e8.f_2;

import links.DynamicLinksApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase app entry: the one default app, which hands out its services
 * (dynamic links, crash reporting, cloud messaging), one instance of each, made on first lookup.
 */
public final class d_2 {
    private static d_2 instance;

    /**
     * The API key the dynamic-link builder carries. The stand-in reads no project config file, so
     * this is a fixed key of the local stand-in.
     */
    public final String apiKey = "local-stand-in-api-key";

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized d_2 c() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    public synchronized <T> T b(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            if (type == DynamicLinksApi.class) {
                service = new DynamicLinksApi(this);
            } else if (type == f_2.class) {
                service = new f_2();
            } else if (type == FirebaseMessaging.class) {
                service = new FirebaseMessaging();
            } else {
                throw new IllegalArgumentException("No service of type " + type.getName());
            }
            services.put(type, service);
        }
        return type.cast(service);
    }
}
