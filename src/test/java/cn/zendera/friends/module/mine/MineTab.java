package cn.zendera.friends.module.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.module.home.HomeActivity;
import res.Tu;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the Mine jobs: the screen the program opens with a saved login, on its Mine tab. */
final class MineTab {
    private MineTab() {
    }

    /** HomeActivity (where a saved login with moods lands) switched to the Mine tab, the user drawn. */
    static HomeActivity open() {
        return show(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** The screen that the Mine tab's row id opens. */
    static Activity open(int id) throws ClassNotFoundException {
        HomeActivity home = open();
        home.findViewById(id).performClick();
        return Standin.opened(home);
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

    /** The view of row position, after a layout pass of the list's window. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        return holder.itemView;
    }

    /** from follows to, as from's app asks the stand-in. */
    static void follow(Tu.RspLogin from, Tu.RspLogin to, int atType) throws IOException {
        Standin.call("action/user", from.getToken(), Tu.ReqUserAction.newBuilder().setUserId(from.getUserInfo().getId())
                .setTargetUserId(to.getUserInfo().getId()).setAtType(atType).build());
    }

    /** The user of login as the stand-in now holds it. */
    static Tu.UserInfo userInfo(Tu.RspLogin login) throws IOException {
        return Tu.RspUserInfo.parseFrom(Standin.call("user/info", login.getToken(), Tu.ReqUserInfo.newBuilder()
                .setUserId(login.getUserInfo().getId()).setTargetUserId(login.getUserInfo().getId()).build()))
                .getUserInfo();
    }

    /** The relations of type (1 follows, 2 fans, 3 blacklist) of login's user, first page, from the stand-in. */
    static Tu.RspUserActionList relations(Tu.RspLogin login, int type) throws IOException {
        return Tu.RspUserActionList.parseFrom(Standin.call("user/actionList", login.getToken(),
                Tu.ReqUserActionList.newBuilder().setTargetUserId(login.getUserInfo().getId()).setType(type).build()));
    }
}
