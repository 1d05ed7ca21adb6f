/*
 * Robolectric tests for publishing posts: images picked from the album or shot with the camera,
 * text posts, and the checks the publish screen makes. Each test logs in and opens home through a
 * helper, clicks through popups, and reads the started intents from shadows. It hands a result
 * back with receiveResult, then builds the PublishActivity that home started. After publishing,
 * the test waits until the feed lists under home's decor view hold the expected post, found by
 * walking the view tree for RecyclerViews with a given adapter type. Pictures are real PNG files
 * in the DCIM folder, and per-test @Config shadows fake taking a photo or a camera that fails to
 * open.
 */
package cn.zendera.friends.module.publish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvobex.refreshlayout.widget.LoadStatusLayout;
import com.lcw.library.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.base.BaseAdapter;
import cn.zendera.friends.module.home.HomeActivity;
import cn.zendera.friends.module.image.ImageAdapter;
import cn.zendera.friends.module.publish.camara.VideoActivity;
import cn.zendera.friends.module.publish.camara.view.JCameraView;
import cn.zendera.friends.module.text.TextAdapter;
import cn.zendera.friends.module.text.TextFragment;
import res.Tu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image posts from the album or the camera, text posts; the checks of the publish screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    /**
     * Home, publish, album, the picker's choice; on the publish screen the picture is replaced
     * through its own picker; a mood, publish: the image feed reloads with the post of the new picture.
     */
    @Test
    public void imagePostFromAlbum() throws Exception {
        HomeActivity home = home("13807000001");
        // The album answer carries the path of a 300x200 PNG; a width of 300 on the publish
        // screen's image shows it decoded the picked file.
        PublishActivity publish = publishScreen(home, pick(home), album(picture("first.png", 300, 200)));
        assertEquals(300, bitmap(publish.findViewById(R.id.iv_image)).getWidth());

        // Clicking the image on the publish screen opens the same album popup from that screen.
        // The answer is therefore delivered to publish, not home, and the 200x300 picture replaces
        // the first, seen as a width of 200.
        ShadowActivity.IntentForResult again = pick(publish, R.id.iv_image);
        shadowOf(publish).receiveResult(again.intent, Activity.RESULT_OK, album(picture("second.png", 200, 300)));
        assertEquals(200, bitmap(publish.findViewById(R.id.iv_image)).getWidth());
        publishWithMood(home, publish);
        // The wait matches the new picture's 200x300 size, so a post carrying the first picture
        // could not satisfy it.
        Standin.waitUntil(() -> posts(home, ImageAdapter.class).stream().anyMatch(p -> p.getResListCount() == 1
                && p.getResList(0).getResWidth() == 200 && p.getResList(0).getResHeight() == 300));
    }

    /**
     * While a busy server holds the upload, the tap on publish returns at once with the progress
     * dialog shown; the post then carries the uploaded picture.
     */
    @Test
    public void imagePostUploadsWhileProgressShows() throws Exception {
        HomeActivity home = home("13807000006");
        PublishActivity publish = publishScreen(home, pick(home), album(picture("busy.png", 240, 160)));
        // A mood is picked first, because publishing with none is refused (see imagePostChecks).
        tag(publish, R.id.fl_normal, 1).performClick();
        // Publishing waits until the home feeds have loaded, the same order publishWithMood keeps.
        Standin.waitUntil(() -> loaded(home.getWindow().getDecorView()));
        // Reflectively reads the private store field of the object kept under that system
        // property.
        Object store = field(System.getProperties().get("standin.StandInServer"), "store");
        // Java monitors are reentrant, so the click on this thread is not held back by the lock.
        // Only work on other threads that synchronizes on store waits, which keeps it pending
        // while the dialog is checked as already showing.
        synchronized (store) {
            publish.findViewById(R.id.tv_publish).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Leaving the synchronized block releases the lock, and the screen is expected to finish
        // once publishing completes.
        Standin.waitUntil(publish::isFinishing);
        // A non-empty res hash shows the post carries the uploaded picture, not just the picture's
        // size.
        Standin.waitUntil(() -> posts(home, ImageAdapter.class).stream().anyMatch(p -> p.getResListCount() == 1
                && p.getResList(0).getResWidth() == 240 && !p.getResList(0).getResHash().isEmpty()));
    }

    /** The text tab's publish button, a text and a mood: the text feed reloads with the post. */
    @Test
    public void textPost() throws Exception {
        HomeActivity home = home("13807000002");
        home.findViewById(R.id.rb_text).performClick();
        // Idling the main looper runs the tab switch so that TextFragment is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment text = fragment(home, TextFragment.class);
        text.getView().findViewById(R.id.iv_publish).performClick();
        // The text tab's publish button starts PublishActivity directly, with no picker popup; its
        // intent is built into a live activity.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // With no picture the image view is gone.
        assertEquals(View.GONE, publish.findViewById(R.id.iv_image).getVisibility());

        ((EditText) publish.findViewById(R.id.et_content)).setText("今天也要好好的 p2");
        publishWithMood(home, publish);
        // Type 1 marks a text post, the same type TextFeedTest sets when it creates text posts on
        // the server.
        Standin.waitUntil(() -> posts(home, TextAdapter.class).stream()
                .anyMatch(p -> p.getType() == 1 && p.getInfo().equals("今天也要好好的 p2")));
    }

    /** Home, publish, camera: the photo taken comes back as a file that the publish screen shows. */
    @Test
    @Config(shadows = ShootingCamera.class)
    public void photoFromCamera() throws Exception {
        // Camera 0 is registered as a back-facing camera with orientation 90, so the camera screen
        // has one to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        HomeActivity home = home("13807000003");
        home.findViewById(R.id.iv_publish).performClick();
        // The popup's camera entry starts VideoActivity for a result with request code 2; the
        // album entry in pick uses 1.
        popupView(R.id.rl_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(2, camera.requestCode);
        // The same intent is also taken from the plain started list, so later reads on home see
        // only what starts afterwards.
        assertEquals(camera.intent, shadowOf(home).getNextStartedActivity());

        // Robolectric creates no real surface, so surfaceCreated is delivered by hand to every
        // callback the camera view registered.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, camera.intent).setup().get();
        JCameraView view = video.findViewById(R.id.jcameraview);
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes one cannot disturb
        // the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Child 2 of the camera view is taken as the capture control and receives a touch down and
        // up at one point.
        tap(view.getChildAt(2));
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        Intent result = shadowOf(video).getResultIntent();
        // the sensor's landscape shot, turned upright for the portrait screen
        Bitmap photo = BitmapFactory.decodeFile(result.getStringExtra(VideoActivity.RESULT));
        // ShootingCamera returns a 320x240 JPEG, and the saved file is 240x320: width and height
        // swapped by a quarter turn.
        assertEquals(240, photo.getWidth());
        assertEquals(320, photo.getHeight());

        // The camera result takes the same path as an album answer: home receives it and opens a
        // publish screen of type 0.
        PublishActivity publish = publishScreen(home, camera, result);
        // A height of 320 on the publish screen shows the upright file was shown, not the raw
        // 240-high shot.
        assertEquals(320, bitmap(publish.findViewById(R.id.iv_image)).getHeight());
        publishWithMood(home, publish);
        Standin.waitUntil(() -> posts(home, ImageAdapter.class).stream().anyMatch(p -> p.getResListCount() == 1
                && p.getResList(0).getResWidth() == 240 && p.getResList(0).getResHeight() == 320));
    }

    /** An image post needs a picture (a cancelled picker opens no publish screen) and one to five moods. */
    @Test
    public void imagePostChecks() throws Exception {
        HomeActivity home = home("13807000004");
        ShadowActivity.IntentForResult picker = pick(home);
        // A cancelled picker that returns no data must start nothing from home.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        picker = pick(home);
        PublishActivity publish = publishScreen(home, picker, album(picture("checks.png", 200, 200)));
        publish.findViewById(R.id.tv_publish).performClick();
        // Publishing with no mood is refused with a toast, and the screen stays open.
        assertEquals("至少选择一个标签", ShadowToast.getTextOfLatestToast());
        tag(publish, R.id.fl_normal, 0).performClick();
        // Clicking the same mood twice is refused the second time, so it is selected once.
        tag(publish, R.id.fl_normal, 0).performClick();
        assertEquals("已经选择过了", ShadowToast.getTextOfLatestToast());
        // Mood 0 plus moods 1 to 4 fill the five slots; the click on mood 5 is refused with the
        // limit toast, leaving fl_select with 5 children.
        for (int i = 1; i <= 5; i++) {
            tag(publish, R.id.fl_normal, i).performClick();
        }
        assertEquals("最多选择5个标签", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ViewGroup) publish.findViewById(R.id.fl_select)).getChildCount());
        // Clicking a mood inside fl_select removes it from the selection: 5 becomes 4.
        tag(publish, R.id.fl_select, 0).performClick();
        assertEquals(4, ((ViewGroup) publish.findViewById(R.id.fl_select)).getChildCount());
        // None of the refusals finished the screen; only back does.
        assertFalse(publish.isFinishing());
        publish.findViewById(R.id.iv_back).performClick();
        assertTrue(publish.isFinishing());
    }

    /** A camera that cannot be opened closes the camera screen with a message and no picture. */
    @Test
    @Config(shadows = BrokenCamera.class)
    public void cameraThatCannotOpen() {
        // With BrokenCamera, Camera.open throws, so setup alone must show the failure toast and
        // finish the screen with RESULT_CANCELED.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }

    /** A text post needs a text: publishing stays off while it is empty, and a blank one is refused. */
    @Test
    public void textPostChecks() throws Exception {
        HomeActivity home = home("13807000005");
        home.findViewById(R.id.rb_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(home, TextFragment.class).getView().findViewById(R.id.iv_publish).performClick();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View send = publish.findViewById(R.id.tv_publish);
        EditText content = publish.findViewById(R.id.et_content);
        // The send button follows the text: disabled when empty, enabled after one character, and
        // disabled again once cleared.
        assertFalse(send.isEnabled());
        content.setText("x");
        assertTrue(send.isEnabled());
        content.setText("");
        assertFalse(send.isEnabled());

        // Whitespace enables the button, and with a mood picked the tap reaches the content check,
        // which must refuse the blank text. The toast is awaited rather than read at once, and the
        // screen must stay open.
        content.setText("   ");
        tag(publish, R.id.fl_normal, 0).performClick();
        send.performClick();
        Standin.waitUntil(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
    }

    // ---- helpers

    private static HomeActivity home(String phone) throws IOException {
        // Camera and storage permissions are granted before home starts, for the camera and
        // picture flows the tests drive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Standin.loggedIn(phone, "secret1");
        return (HomeActivity) Standin.home(1, 2);
    }

    /** Opens the album from the image tab's publish button; returns the picker's start. */
    private static ShadowActivity.IntentForResult pick(HomeActivity home) {
        return pick(home, R.id.iv_publish);
    }

    /** Opens the album through the publish popup of the button; returns the picker's start. */
    private static ShadowActivity.IntentForResult pick(Activity activity, int button) {
        activity.findViewById(button).performClick();
        popupView(R.id.rl_album).performClick();
        // The album entry starts ImagePickerActivity for a result with request code 1. Reading the
        // plain started list too checks that it is the same intent and clears it for later reads.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        assertEquals(picker.intent, shadowOf(activity).getNextStartedActivity());
        return picker;
    }

    /** Picks the second mood and publishes once the home feeds have loaded (so that a reload shows the post). */
    private static void publishWithMood(HomeActivity home, PublishActivity publish) {
        tag(publish, R.id.fl_normal, 1).performClick();
        Standin.waitUntil(() -> loaded(home.getWindow().getDecorView()));
        publish.findViewById(R.id.tv_publish).performClick();
        Standin.waitUntil(publish::isFinishing);
    }

    /** Hands the picker's or the camera's answer to home; returns the publish screen it opens. */
    private static PublishActivity publishScreen(HomeActivity home, ShadowActivity.IntentForResult request,
                                                 Intent answer) {
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, answer);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Type 0 in the started intent marks an image post; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(0, next.getIntExtra("type", -1));
        return Robolectric.buildActivity(PublishActivity.class, next).setup().get();
    }

    private static Intent album(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // The answer holds a single path under selectItems, the key under which home reads the
        // picker's chosen paths.
        return new Intent().putStringArrayListExtra("selectItems", paths);
    }

    /** A picture file in the device's camera folder. */
    private static String picture(String name, int width, int height) throws IOException {
        // mkdirs creates the DCIM folder on a fresh run; its result is ignored because the folder
        // may already exist.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file decodes back to exactly width by height, the sizes the
            // tests compare.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones; setAccessible lets a private one be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static View popupView(int id) {
        // Reads the latest popup window Robolectric recorded, so it must be called right after the
        // click that showed the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static View tag(Activity activity, int flowLayout, int position) {
        // position counts the flow layout's children, so in fl_normal it is the mood's index among
        // those shown.
        return ((ViewGroup) activity.findViewById(flowLayout)).getChildAt(position);
    }

    private static Bitmap bitmap(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private static void tap(View view) {
        // Both events share one down time, and the up comes 100 ms later at the same point, so the
        // view receives one complete press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Fragment fragment(HomeActivity home, Class<? extends Fragment> type) {
        // Returns the first fragment of that type held by home's support manager; an
        // AssertionError fails the test if none is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Whether no list under view still shows its loading state. */
    private static boolean loaded(View view) {
        // For a LoadStatusLayout, its last child is taken as the loading view, and the layout
        // counts as loaded once that child is gone.
        if (view instanceof LoadStatusLayout) {
            ViewGroup layout = (ViewGroup) view;
            return layout.getChildAt(layout.getChildCount() - 1).getVisibility() == View.GONE;
        }
        // Any other group is loaded only if every child is; a view that is not a group counts as
        // loaded.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!loaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The posts the feed lists of this kind hold in the home screen. */
    private static List<Tu.ContentInfo> posts(HomeActivity home, Class<?> adapterType) {
        List<Tu.ContentInfo> posts = new ArrayList<>();
        collect(home.getWindow().getDecorView(), adapterType, posts);
        return posts;
    }

    @SuppressWarnings("unchecked")
    private static void collect(View view, Class<?> adapterType, List<Tu.ContentInfo> posts) {
        // A matching RecyclerView adds its adapter's whole list and is not searched further; other
        // groups are searched child by child.
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            // The unchecked cast relies on the adapter types passed in, ImageAdapter and
            // TextAdapter, being BaseAdapters over Tu.ContentInfo.
            posts.addAll(((BaseAdapter<Tu.ContentInfo, ?>) ((RecyclerView) view).getAdapter()).getmList());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), adapterType, posts);
            }
        }
    }

    /** The device's back camera: its pictures are a 320x240 landscape JPEG. */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, at once and on the caller's thread, with a 320x240
            // JPEG; the shutter and raw callbacks are ignored.
            Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** A camera the system will not hand out. */
    @Implements(Camera.class)
    public static class BrokenCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Making open throw drives the camera screen into its failure path as soon as it
            // starts.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }
}
