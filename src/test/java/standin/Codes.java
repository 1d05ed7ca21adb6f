package standin;

import java.lang.reflect.Field;
import java.util.Map;

/** Test support: reads the SMS code the stand-in printed instead of sending it. */
public final class Codes {
    private Codes() {
    }

    /** server: a StandInServer, possibly loaded by another Robolectric sandbox's class loader. */
    public static String last(Object server, String account, int type) {
        Object store = field(server, "store");
        synchronized (store) {
            return (String) ((Map<?, ?>) field(store, "codes")).get(account + "/" + type);
        }
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
