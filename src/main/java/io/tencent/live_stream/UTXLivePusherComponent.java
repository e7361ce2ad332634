/*
 * Provides a native view component that shows the camera and pushes a live stream from it. Two
 * separate paths use the same TXCloudVideoView. startLocalPreview and stopLocalPreview drive the
 * shared MLVBLiveRoom preview. startPush builds its own V2TXLivePusher in RTC or RTMP mode, binds
 * it to the view, and starts camera, microphone and push. destroy stops both paths before the
 * superclass tears the view down.
 */
package io.tencent.live_stream;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.demo.liveroom.MLVBLiveRoom;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class UTXLivePusherComponent extends UniComponent<TXCloudVideoView> {

  /**
   * Null until the first startPush, and replaced by a new pusher on each later one.
   */
  private V2TXLivePusher livePusher;

  public UTXLivePusherComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  public UTXLivePusherComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  @Override
  protected TXCloudVideoView initComponentHostView(Context context) {
    return new TXCloudVideoView(context);
  }

  @UniJSMethod
  public void startLocalPreview(JSONObject options) {
    // frontCamera defaults to true when absent; the option is read as a Boolean and checked for
    // null before unboxing.
    boolean frontCamera = options.getBoolean("frontCamera") == null ? true : options.getBoolean("frontCamera");
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    // Preview runs through the shared room object, not livePusher, so it works without startPush
    // and stopPush doesn't stop it.
    liveRoom.startLocalPreview(frontCamera, getHostView());
  }

  @UniJSMethod
  public void stopLocalPreview() {
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    liveRoom.stopLocalPreview();
  }

  @UniJSMethod
  public void startPush(JSONObject options) {
    String url = options.getString("url");
    String mode = options.getString("mode");
    boolean frontCamera = options.getBoolean("frontCamera") == null ? true : options.getBoolean("frontCamera");
    // Each startPush stops the previous pusher, then builds a new one and replaces the field.
    stopPush();
    // Only the exact string "rtc" selects RTC mode; any other value, including a missing mode,
    // uses RTMP.
    if ("rtc".equals(mode)) {
      livePusher = new V2TXLivePusherImpl(mUniSDKInstance.getContext(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
    } else {
      livePusher = new V2TXLivePusherImpl(mUniSDKInstance.getContext(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
    }
    // The new pusher renders into this component's view, then camera and microphone start before
    // the push to url begins.
    livePusher.setRenderView(getHostView());
    livePusher.startCamera(frontCamera);
    livePusher.startMicrophone();
    livePusher.startPush(url);
  }

  @UniJSMethod
  public void stopPush() {
    // Does nothing before the first startPush; otherwise it stops push, camera and microphone but
    // keeps the object, so isPushing can still answer.
    if (livePusher == null) return;
    livePusher.stopPush();
    livePusher.stopCamera();
    livePusher.stopMicrophone();
  }

  @UniJSMethod
  public void isPushing(UniJSCallback callback) {
    // No reply is sent until startPush has created a pusher.
    if (livePusher == null) return;
    if (callback == null) return;
    JSONObject result = new JSONObject();
    result.put("isPushing", livePusher.isPushing());
    callback.invoke(result);
  }

  @Override
  public void destroy() {
    // Both the pusher and the room preview are stopped, since either may be using this view.
    stopPush();
    stopLocalPreview();
    super.destroy();
  }

}
