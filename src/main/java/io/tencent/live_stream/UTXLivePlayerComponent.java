/*
 * Provides a native view component that plays a stream into a TXCloudVideoView. The player is
 * created with the host view in initComponentHostView and bound to it there. Every later call is a
 * no-op until that has happened. Playback starts from the url property or from startPlay, and
 * destroy stops it before the superclass tears down the view.
 */
package io.tencent.live_stream;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class UTXLivePlayerComponent extends UniComponent<TXCloudVideoView> {

  /**
   * Null until initComponentHostView runs, which is why each method checks it first.
   */
  private V2TXLivePlayer livePlayer;

  public UTXLivePlayerComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  public UTXLivePlayerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  @Override
  protected TXCloudVideoView initComponentHostView(Context context) {
    TXCloudVideoView cloudVideoPlayerView = new TXCloudVideoView(context);
    livePlayer = new V2TXLivePlayerImpl(context);
    livePlayer.setRenderView(cloudVideoPlayerView);
    return cloudVideoPlayerView;
  }

  /**
   * Setting the url property starts playback at once, the same as calling startPlay with that url.
   */
  @UniComponentProp(name = "url")
  public void setUrl(String url) {
    if (livePlayer == null) return;
    livePlayer.startPlay(url);
  }

  @UniJSMethod
  public void startPlay(JSONObject options) {
    if (livePlayer == null) return;
    livePlayer.startPlay(options.getString("url"));
  }

  @UniJSMethod
  public void stopPlay() {
    if (livePlayer == null) return;
    livePlayer.stopPlay();
  }

  /**
   * If the player or callback is missing, no reply is sent at all, so the script gets nothing
   * instead of false.
   */
  @UniJSMethod
  public void isPlaying(UniJSCallback callback) {
    if (livePlayer == null) return;
    if (callback == null) return;
    JSONObject result = new JSONObject();
    result.put("isPlaying", livePlayer.isPlaying());
    callback.invoke(result);
  }

  @Override
  public void destroy() {
    // Stops playback before the superclass tears down the view the player renders into.
    stopPlay();
    super.destroy();
  }

}
