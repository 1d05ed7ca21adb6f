// Stand-in for the unserved InflaterAuto library: only the members this app calls.
package com.yan.inflaterauto;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes layout inflation build the classes of an {@link AutoConvert} map instead of the ones
 * named in the layouts.
 * <p>
 * Use: in an Activity (or the Application) {@code attachBaseContext(Context base)} call
 * {@code super.attachBaseContext(InflaterAuto.wrap(base, new InfAutoInflaterConvert()))}, or
 * call {@link #init(AutoConvert)} once and then {@code InflaterAuto.wrap(base)}. Every
 * LayoutInflater obtained from the wrapped context (the Activity's, its fragments' and its views')
 * then converts. Tags not in the map are still handed to AppCompat's view inflater when the
 * inflating context is an AppCompatActivity, so AppCompat widgets keep being used.
 */
public final class InflaterAuto {
    private static volatile AutoConvert defaultConvert;
    private static final Map<String, Constructor<? extends View>> CONSTRUCTORS = new HashMap<>();

    private InflaterAuto() {
    }

    /** Sets the conversion used by {@link #wrap(Context)}. */
    public static void init(AutoConvert convert) {
        defaultConvert = convert;
    }

    /** Wraps with the conversion given to {@link #init(AutoConvert)} (read at inflation time). */
    public static Context wrap(Context base) {
        return new AutoContext(base, null);
    }

    /** Wraps with the given conversion. */
    public static Context wrap(Context base, AutoConvert convert) {
        return new AutoContext(base, convert);
    }

    private static final class AutoContext extends ContextWrapper {
        private final AutoFactory factory;
        private LayoutInflater inflater;

        AutoContext(Context base, AutoConvert convert) {
            super(base);
            factory = new AutoFactory(convert);
        }

        @Override
        public Object getSystemService(String name) {
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    // Clones inherit the factory, so inflaters cloned from this one convert too.
                    inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    inflater.setFactory2(factory);
                }
                return inflater;
            }
            return super.getSystemService(name);
        }
    }

    private static final class AutoFactory implements LayoutInflater.Factory2 {
        private final AutoConvert convert;
        private Map<String, String> map;

        AutoFactory(AutoConvert convert) {
            this.convert = convert;
        }

        private Map<String, String> map() {
            if (map == null) {
                AutoConvert c = convert != null ? convert : defaultConvert;
                if (c == null) {
                    return null; // not initialised yet: try again at the next inflation
                }
                HashMap<String, String> m = c.getConvertMap();
                map = m != null ? m : new HashMap<String, String>();
            }
            return map;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            Map<String, String> m = map();
            String target = m == null ? null : m.get(name);
            if (target != null) {
                return create(target, context, attrs);
            }
            AppCompatActivity activity = findAppCompatActivity(context);
            return activity == null ? null : activity.getDelegate().createView(parent, name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }

    private static View create(String className, Context context, AttributeSet attrs) {
        try {
            Constructor<? extends View> constructor;
            synchronized (CONSTRUCTORS) {
                constructor = CONSTRUCTORS.get(className);
                if (constructor == null) {
                    constructor = Class.forName(className, false, context.getClassLoader())
                            .asSubclass(View.class).getConstructor(Context.class, AttributeSet.class);
                    constructor.setAccessible(true);
                    CONSTRUCTORS.put(className, constructor);
                }
            }
            return constructor.newInstance(context, attrs);
        } catch (Exception e) {
            InflateException ie = new InflateException("InflaterAuto: cannot build " + className);
            ie.initCause(e);
            throw ie;
        }
    }

    private static AppCompatActivity findAppCompatActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof AppCompatActivity) {
                return (AppCompatActivity) c;
            }
            if (c instanceof Activity) {
                return null;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
