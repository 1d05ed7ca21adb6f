/*
 * Builds the fragment named in its intent and places it in android.R.id.content. A missing name,
 * or a class that can't be loaded or created, ends in an IllegalArgumentException thrown out of
 * onCreate. Inflation is wrapped by InflaterAuto, as in BaseActivity.
 */
package cn.zendera.friends.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.yan.inflaterauto.InflaterAuto;

/**
 * Shows one fragment full screen: the one whose class name is the intent's "fragment" extra,
 * with the optional "bundle" extra as its arguments. A recreated activity keeps the fragment the
 * fragment manager restores.
 */
public class BaseContainerActivity extends AppCompatActivity {
    public static final String FRAGMENT = "fragment";
    public static final String BUNDLE = "bundle";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(InflaterAuto.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreate the fragment manager has already restored the
        // fragment into the content view, and replacing it would swap in a fresh instance without
        // its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, initFromIntent(getIntent()))
                    .commit();
        }
    }

    private Fragment initFromIntent(Intent intent) {
        String fragmentName = intent.getStringExtra(FRAGMENT);
        if (fragmentName == null || fragmentName.isEmpty()) {
            throw new IllegalArgumentException("no fragment class name in the \"" + FRAGMENT + "\" extra");
        }
        try {
            // newInstance needs a public no-argument constructor; a class that isn't a support
            // Fragment fails the cast with a ClassCastException, which the catch below doesn't
            // cover.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            Bundle args = intent.getBundleExtra(BUNDLE);
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create fragment " + fragmentName, e);
        }
    }
}
