/*
 * Operations every camera state must provide: starting and stopping preview, focus, switching,
 * restarting, capture, recording, flash, zoom, and cancel or confirm after a shot. start, swtich
 * and cancle each take the preview SurfaceHolder and a screenProp value, while record takes the
 * target Surface.
 */
package cn.zendera.friends.module.publish.camara.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import cn.zendera.friends.module.publish.camara.view.CameraInterface;

public interface State {

    void start(SurfaceHolder holder, float screenProp);

    void stop();

    //点击.
    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);
    //提前结束录制
    void stopRecord(boolean isShort, long time);

    void flash(String mode);

    //缩放时的状态 屏幕触摸...
    void zoom(float zoom, int type);
    //两个对话框的 confirm cancle 按钮监听
    //取消/保存
    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();
}
