/*
 * Drives the live player and pusher components and UTXInitializeModule through UniAppHost. State
 * is read back by calling isPlaying or isPushing and taking the int flag from the first answer of
 * that call. Pushing and preview are checked by waiting for the pusher's host view to get a child,
 * because the SDK adds its render surface from its own threads.
 */
package io.tencent.live_stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHost;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

  private static final String PLAYER = "utx-live-player";
  private static final String PUSHER = "utx-live-pusher";

  private final UniAppHost host = new UniAppHost();

  public LiveStreamTest() throws Exception {
  }

  /**
   * Reads the answer at the list's size before the call, which is the first one this call gave;
   * with 3 earlier answers it reads index 3.
   */
  private static int ask(UniAppHost host, String name, String method, String key) throws Exception {
    int before = host.answers.size();
    host.call(name, method, null);
    return ((JSONObject) host.answers.get(before)).getIntValue(key);
  }

  private static JSONObject options(String json) {
    return JSONObject.parseObject(json);
  }

  @Test
  public void initializeHandsTheLicenceOn() throws Exception {
    host.call("UTXInitializeModule", "initialize", options("{\"licenceURL\":\"https://example.com/l.licence\",\"licenceKey\":\"k\"}"));
    assertEquals("success", host.answers.get(0));
  }

  @Test
  public void playerPlaysTheUrlPropAndStartPlay() throws Exception {
    host.setProp(PLAYER, "url", "rtmp://live.example.com/live/a");
    assertEquals(1, ask(host, PLAYER, "isPlaying", "isPlaying"));
    host.call(PLAYER, "stopPlay", null);
    assertEquals(0, ask(host, PLAYER, "isPlaying", "isPlaying"));
    host.call(PLAYER, "startPlay", options("{\"url\":\"\"}"));
    // An empty url leaves the player stopped.
    assertEquals(0, ask(host, PLAYER, "isPlaying", "isPlaying"));
    host.call(PLAYER, "startPlay", options("{\"url\":\"rtmp://live.example.com/live/b\"}"));
    assertEquals(1, ask(host, PLAYER, "isPlaying", "isPlaying"));
  }

  @Test
  public void pushIsRefusedWithoutALicenceInBothModes() throws Exception {
    for (String mode : new String[] {"rtc", "rtmp"}) {
      // A fresh host for each mode, so the first mode's pusher can't affect the second.
      UniAppHost host = new UniAppHost();
      host.call(PUSHER, "startPush", options("{\"url\":\"rtmp://push.example.com/live/a\",\"mode\":\"" + mode + "\"}"));
      // The render surface appears even though the push itself is refused for lack of a licence.
      assertTrue(mode, rendersInto(host));
      assertEquals(0, ask(host, PUSHER, "isPushing", "isPushing"));
    }
  }

  @Test
  public void localPreviewRendersIntoTheHostView() throws Exception {
    host.call(PUSHER, "startLocalPreview", null);
    assertTrue(rendersInto(host));
    host.call(PUSHER, "stopLocalPreview", null);
  }

  @Test
  public void closingThePageStopsPlayAndPush() throws Exception {
    host.setProp(PLAYER, "url", "rtmp://live.example.com/live/a");
    host.call(PUSHER, "startPush", options("{\"url\":\"rtmp://push.example.com/live/a\"}"));
    assertTrue(rendersInto(host));
    host.close();
    assertEquals(0, ask(host, PLAYER, "isPlaying", "isPlaying"));
    // After close, the pusher view's first child, its render surface, is hidden.
    assertEquals(View.GONE, pusherView(host).getChildAt(0).getVisibility());
  }

  private static ViewGroup pusherView(UniAppHost host) {
    return (ViewGroup) ((UniComponent<?>) host.plugins.get(PUSHER)).getHostView();
  }

  /** The SDK renders from its own threads: waits up to 5 s for the pusher's view to hold its render surface. */
  private static boolean rendersInto(UniAppHost host) throws InterruptedException {
    ViewGroup view = pusherView(host);
    // Up to 500 rounds of 10 ms, the 5 s of the comment, ending as soon as a child shows; each
    // round also runs pending main-looper work.
    for (int i = 0; i < 500 && view.getChildCount() == 0; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return view.getChildCount() > 0;
  }
}
