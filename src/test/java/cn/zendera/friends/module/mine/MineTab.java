package cn.zendera.friends.module.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.HomeActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the Mine jobs: the screen the program opens with a saved login, on its Mine tab. */
final class MineTab {
    private MineTab() {
    }

    /** HomeActivity (where a saved login with moods lands) switched to the Mine tab, the user drawn. */
    static HomeActivity open() {
        return show(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** Switches home to the Mine tab and waits for the user to be drawn. */
    static HomeActivity show(HomeActivity home) {
        home.findViewById(R.id.rb_me).performClick();
        Standin.waitUntil(() -> !text(home, R.id.tv_name).isEmpty());
        return home;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the control that shows text (the nearest clickable view holding it). */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks picture from the album through the PupPublish popup that host has just shown. */
    static void pickFromAlbum(Activity host, File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Standin.popup().findViewById(R.id.rl_album).performClick();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(picture.getPath()))));
    }

    /** A small PNG file. */
    static File png() throws IOException {
        File file = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
