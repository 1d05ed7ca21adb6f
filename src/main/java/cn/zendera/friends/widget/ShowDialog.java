/*
 * Shows an app-update dialog from a server version record, downloads the new APK to a fixed path
 * on external storage and opens the system package installer on it. Callers take the one shared
 * instance from getInstance(), call with() to attach the current Activity, and then call
 * showUploadVeriosn, which reads that Activity back from the weak reference. The dialog button's
 * text doubles as state: a first press asks for storage permission and starts the download, and
 * progress drives a seek bar and two labels. After a completed download the text switches to
 * install mode, so a later press reinstalls the saved file without fetching it again. Installing
 * picks a file URI, a FileProvider content URI, or the caller's InstallUnknowAppCallBack,
 * depending on SDK level and on whether the app may request package installs.
 */
package cn.zendera.friends.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.utils.DialogUtils;
import cn.zendera.friends.utils.RxPermissionUtils;
import cn.zendera.friends.utils.VersionUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import me.goldze.mvvmhabit.utils.ToastUtils;

import okhttp3.Call;

import res.Tu;

public class ShowDialog {

    /** Held weakly: the singleton outlives the screen that called with(). */
    private WeakReference<Activity> context;

    /**
     * Must be called before showUploadVeriosn, which reads this reference; it returns this so the
     * two calls can be chained.
     */
    public ShowDialog with(Activity context) {
        this.context = new WeakReference<>(context);
        return this;
    }

    /**
     * The nested holder class is initialized by the JVM on the first call here, so the instance is
     * created lazily and only once.
     */
    public static ShowDialog getInstance() {
        return ShowDialog.ShowImageDialogFactory.instance;
    }

    private static class ShowImageDialogFactory {
        private static ShowDialog instance = new ShowDialog();
    }

    /**
     * Called when the installer cannot be opened because the app may not install unknown apps,
     * letting the caller handle that permission.
     */
    public interface InstallUnknowAppCallBack {
        void installApk();
    }

    /**
     * cancelable controls both back-press and outside-touch dismissal. The download target and the
     * file checked at install time are the same object, so both branches agree on one path.
     */
    public void showUploadVeriosn(Tu.RspVersion version, boolean cancelable, InstallUnknowAppCallBack callBack) {

        final Activity context = this.context.get();
        final File file = new File(Environment.getExternalStorageDirectory(), "friends/friends-ch.apk");
        DialogUtils.getInstance().with(context).setlayoutId(R.layout.version_dialog)
                .setlayoutPosition(Gravity.CENTER).setlayoutAnimaType(1).setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setCancelable(cancelable).setCanceledOnTouchOutside(cancelable).setlayoutPading(55, 0, 55, 0)
                .setOnChildViewclickListener((view, position, dialog) -> {
                    //当前版本号
                    TextView tv_this_version_number = view.findViewById(R.id.tv_this_version_number);
                    //最新版本号
                    TextView tv_last_new_version_number = view.findViewById(R.id.tv_last_new_version_number);
                    //显示进度
                    TextView tv_progress = view.findViewById(R.id.tv_progress);
                    //更新内容
                    EditText et_update_content = view.findViewById(R.id.et_update_content);
                    //提交按钮
                    Button bt_commit = view.findViewById(R.id.bt_commit);
                    //进度条隐藏相关
                    LinearLayout ll_load_progress = view.findViewById(R.id.ll_progress);
                    //当前更新文件总大小
                    TextView tv_progress_number = view.findViewById(R.id.tv_size);
                    //进度条UI
                    SeekBar seekBar = view.findViewById(R.id.seekBar);

                    //获取系统当前版本号
                    tv_this_version_number.setText(VersionUtils.getVersionName(context));
                    tv_this_version_number.setText(VersionUtils.getVersionName(context));
                    //获取服务器最新版本号
                    tv_last_new_version_number.setText(version.getVid());
                    //获取服务器更新文件下载链接
                    String cInfo = version.getVinfo();
                    // The server text carries literal backslash-n pairs; each two-character
                    // sequence becomes a real line break, so "a\\nb" shows as two lines.
                    String updateContent = cInfo.replace("\\n", "\n");
                    String downUrl = version.getPath();
                    String size = version.getSize();
                    et_update_content.setText(updateContent);
                    bt_commit.setOnClickListener(v -> {
                        // The button text is the only record of progress: it reads "立即安装" only
                        // after onResponse has finished a download, and any other text starts a
                        // new download.
                        if (bt_commit.getText().toString().equals("立即安装")) {

                            // If the saved APK has been removed, the press does nothing and the
                            // text stays as it is.
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);

                                // From Android N, file URIs handed to another app raise
                                // FileUriExposedException, so a FileProvider content URI with a
                                // read grant is used instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O 8.0版本
                                        // From Android O the installer needs the
                                        // install-unknown-apps permission; without it the caller's
                                        // callback takes over and no intent is started.
                                        if (context.getPackageManager().canRequestPackageInstalls()) {
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri uri = FileProvider.getUriForFile(context, "cn.zendera.friends.fileprovider", file);
                                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                            context.startActivity(intent);
                                        } else {
                                            callBack.installApk();
                                        }
                                    } else {//Android N 7.0版本
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = FileProvider.getUriForFile(context, "cn.zendera.friends.fileprovider", file);
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                        context.startActivity(intent);
                                    }
                                } else {//7.0以下
                                    // Below N the plain file URI is allowed; the new-task flag is
                                    // added here, while the N and later branches only set the read
                                    // grant.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                    context.startActivity(intent);
                                }
                            }

                        } else {
                            // The download writes to external storage, so it runs only inside
                            // onGrant, after the storage permission has been granted.
                            RxPermissionUtils.request(context, new RxPermissionUtils.OnRequestResult() {
                                @Override
                                public void onGrant() {
                                    ll_load_progress.setVisibility(View.VISIBLE);
                                    tv_progress_number.setText("本次更新：0MB / " + size);
                                    seekBar.setProgress(0);
                                    bt_commit.setText("正在更新");
                                    // The button is disabled during the download so repeated
                                    // presses cannot start parallel downloads into the same file.
                                    bt_commit.setEnabled(false);
                                    tv_progress.setText("%0");
                                    // 如果SD卡不存在或无法使用，则无法下载文件
                                    // 获取当前外部储存卡的状态，
                                    String status = Environment.getExternalStorageState();
                                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                                        // The directory plus file name given here resolve to the
                                        // same path as the file built at the top, which the
                                        // install branch later checks.
                                        OkHttpUtils.get().url(downUrl).build().execute(new FileCallBack(Environment.getExternalStorageDirectory() + "/friends", "friends-ch.apk") {


                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtils.showShort("网络错误，请重试！");
                                                // Re-enables the button with the download label
                                                // rather than the install label, so the next press
                                                // downloads again instead of installing a partial
                                                // file.
                                                bt_commit.setEnabled(true);
                                                bt_commit.setText("立即更新");
                                            }

                                            @Override
                                            public void onResponse(File response, int id) {
                                                tv_progress_number.setText("本次更新：" + size + " / " + size);
                                                tv_progress.setText("100%");
                                                seekBar.setProgress(100);
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O 8.0版本
                                                        // Same SDK split as the install branch, except that
                                                        // on O without permission it first asks for
                                                        // REQUEST_INSTALL_PACKAGES and falls back to the
                                                        // callback only if that is denied.
                                                        if (context.getPackageManager().canRequestPackageInstalls()) {
                                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            Uri uri = FileProvider.getUriForFile(context, "cn.zendera.friends.fileprovider", file);
                                                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                                            context.startActivity(intent);
                                                        } else {
                                                            RxPermissionUtils.request(context, new RxPermissionUtils.OnRequestResult() {
                                                                @Override
                                                                public void onGrant() {
                                                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                    Uri contentUri = FileProvider.getUriForFile(context, "cn.zendera.friends.fileprovider", file);
                                                                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                                                    context.startActivity(intent);
                                                                }

                                                                @Override
                                                                public void onDenied() {
                                                                    callBack.installApk();
                                                                }
                                                            }, Manifest.permission.REQUEST_INSTALL_PACKAGES);
                                                        }
                                                    } else {//Android N 7.0版本
                                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                        Uri uri = FileProvider.getUriForFile(context, "cn.zendera.friends.fileprovider", file);
                                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                                        context.startActivity(intent);
                                                    }
                                                } else {//7.0以下
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                                    context.startActivity(intent);
                                                }
                                                // Switching to the install label means a later press
                                                // reuses the saved file through the branch at the
                                                // top of the click handler.
                                                bt_commit.setEnabled(true);
                                                bt_commit.setText("立即安装");
                                            }

                                            @Override
                                            public void inProgress(float progress, long total, int id) {

                                                // The size label needs the server's size string;
                                                // when it is empty the handler returns before the
                                                // seek bar or labels are updated.
                                                if (TextUtils.isEmpty(size)) {
                                                    return;
                                                }
                                                // progress is a fraction from 0 to 1, so 0.37
                                                // becomes 37 on the seek bar.
                                                seekBar.setProgress((int) (progress * 100));
                                                DecimalFormat df = new DecimalFormat("0.00");
                                                // Drops the last two characters of the size string
                                                // to get the number and multiplies it by progress,
                                                // so "12.50MB" at 0.4 gives "5.00MB / 12.50MB".
                                                String newSize = size.substring(0, size.length() - 2);
                                                tv_progress_number.setText("本次更新：" + df.format(Double.valueOf(newSize) * progress) + "MB / " + size);
                                                tv_progress.setText((int) (progress * 100) + "%");

                                            }
                                        });
                                    } else {
                                        ToastUtils.showShort("sdcard不可用");
                                    }
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });

                    // Returning true consumes every touch, so the seek bar shows progress but
                    // cannot be dragged.
                    seekBar.setOnTouchListener((View v, MotionEvent event) ->
                            true);
                }).show();
    }
}
