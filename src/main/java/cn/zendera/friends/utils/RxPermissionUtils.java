package cn.zendera.friends.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. When every permission is already granted onGrant runs at once;
 * otherwise the system asks the user through a headless fragment added to the activity, and
 * onGrant runs when all were granted, onDenied when any was refused.
 */
public class RxPermissionUtils {

    private static final String TAG = "RxPermissionUtils";
    private static final int REQUEST_CODE = 0x51;

    public static abstract class OnRequestResult {
        public abstract void onGrant();

        public void onDenied() {
        }
    }

    public static void request(Activity activity, OnRequestResult result, String... permissions) {
        if (activity == null || result == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.onGrant();
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            if (!fm.isDestroyed()) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = asked;
                fragment.result = result;
                fm.beginTransaction().add(fragment, TAG + System.nanoTime()).commitAllowingStateLoss();
            }
        } else {
            // A plain Activity cannot hand the answer back here: ask, and report what is known now.
            ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
            result.onDenied();
        }
    }

    /**
     * Asks for its permissions once it is created, reports the answer and removes itself.
     */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        OnRequestResult result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || result == null) {
                // Recreated by the system without its request: nothing to report to.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
            if (requestCode != REQUEST_CODE || result == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            OnRequestResult callback = result;
            result = null;
            remove();
            if (granted) {
                callback.onGrant();
            } else {
                callback.onDenied();
            }
        }

        private void remove() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
