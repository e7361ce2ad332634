/*
 * Tests TXMLVBLiveRoomModule against the in-memory MLVBLiveRoom through UniAppHost. Each module
 * method answers through its callback with an object holding isSuccess and data, and call returns
 * that object. MLVBLiveRoom keeps its rooms and its one instance in static fields, so login state
 * and rooms can outlive a test; the tests log in first and use their own room ids.
 */
package io.tencent.live_stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TXMLVBLiveRoomModuleTest {

  private static final String MODULE = "TXMLVBLiveRoomModule";

  private final UniAppHost host = new UniAppHost();

  public TXMLVBLiveRoomModuleTest() throws Exception {
  }

  /** Calls the module and returns the envelope its callback got. */
  private JSONObject call(String method, Object... options) throws Exception {
    // Options come as key, value pairs: call("enterRoom", "roomId", "show") sends
    // {"roomId":"show"}; an odd count throws ArrayIndexOutOfBoundsException.
    JSONObject json = new JSONObject();
    for (int i = 0; i < options.length; i += 2) {
      json.put((String) options[i], options[i + 1]);
    }
    // The first answer after this index is the one this call gave.
    int before = host.answers.size();
    host.call(MODULE, method, json);
    return (JSONObject) host.answers.get(before);
  }

  private JSONObject login(String userID) throws Exception {
    return call("login", "sdkAppID", 1400000001L, "userID", userID, "userName", userID + " name",
        "userAvatar", userID + ".png", "userSig", "sig");
  }

  @Test
  public void loginNeedsAppIdUserAndSig() throws Exception {
    // A zero sdkAppID or an empty userSig is refused, with errInfo in data.
    JSONObject refused = call("login", "sdkAppID", 0L, "userID", "anchor", "userSig", "sig");
    assertFalse(refused.getBoolean("isSuccess"));
    assertTrue(refused.getJSONObject("data").containsKey("errInfo"));
    assertFalse(call("login", "sdkAppID", 1L, "userID", "anchor", "userSig", "").getBoolean("isSuccess"));
    assertTrue(login("anchor").getBoolean("isSuccess"));
  }

  @Test
  public void audienceEntersListsAndExitsARoom() throws Exception {
    login("anchor");
    assertEquals("show", call("createRoom", "roomId", "show", "roomInfo", "info").getJSONObject("data").getString("RoomID"));
    // The same id again is refused because the room is already in use.
    assertFalse(call("createRoom", "roomId", "show").getBoolean("isSuccess"));
    // Called through the host, since its answer isn't read.
    host.call(MODULE, "logout", null);
    login("viewer");
    assertTrue(call("enterRoom", "roomId", "show").getBoolean("isSuccess"));

    JSONArray audience = call("getAudienceList").getJSONArray("data");
    // Only the viewer is listed: creating a room doesn't put the anchor in its audience.
    assertEquals(1, audience.size());
    assertEquals("viewer", audience.getJSONObject(0).getString("userID"));
    assertEquals("viewer.png", audience.getJSONObject(0).getString("userAvatar"));
    assertTrue(call("exitRoom").getBoolean("isSuccess"));
    // After leaving there is no current room, so the list fails.
    assertFalse(call("getAudienceList").getBoolean("isSuccess"));
  }

  @Test
  public void enterRoomOfAnUnknownRoomFails() throws Exception {
    login("viewer");
    assertFalse(call("enterRoom", "roomId", "nowhere").getBoolean("isSuccess"));
  }

  @Test
  public void anchorLeavingClosesTheRoom() throws Exception {
    login("anchor");
    // An empty roomId makes MLVBLiveRoom choose a random one.
    String roomID = call("createRoom", "roomId", "").getJSONObject("data").getString("RoomID");
    assertFalse(roomID.isEmpty());
    assertTrue(call("exitRoom").getBoolean("isSuccess"));
    // The anchor leaving removes the room, so it can't be entered.
    assertFalse(call("enterRoom", "roomId", roomID).getBoolean("isSuccess"));
  }

  @Test
  public void messagesReachTheListenerOnlyInsideARoom() throws Exception {
    login("talker");
    host.call(MODULE, "setListener", null);
    assertFalse(call("sendTextMessage", "message", "early").getBoolean("isSuccess"));
    // Two answers, the login and the refused send: setListener answered nothing and no message
    // reached the listener outside a room.
    assertEquals(2, host.answers.size());

    call("createRoom", "roomId", "chat");
    int before = host.answers.size();
    host.call(MODULE, "sendTextMessage", JSONObject.parseObject("{\"message\":\"hello\"}"));
    // The listener's message comes first, because MLVBLiveRoom calls the listener before the
    // send's own callback, which is at before + 1.
    JSONObject text = ((JSONObject) host.answers.get(before)).getJSONObject("data");
    assertEquals("hello", text.getString("message"));
    assertEquals("chat", text.getString("roomID"));
    assertEquals("talker", text.getString("userID"));
    assertTrue(((JSONObject) host.answers.get(before + 1)).getBoolean("isSuccess"));

    host.call(MODULE, "sendCustomMessage", JSONObject.parseObject("{\"cmd\":\"like\",\"message\":\"1\"}"));
    JSONObject custom = ((JSONObject) host.answers.get(before + 2)).getJSONObject("data");
    assertEquals("like", custom.getString("cmd"));
    // userName is the one that login gave, "talker name".
    assertEquals("talker name", custom.getString("userName"));
    call("exitRoom");
    assertFalse(call("sendCustomMessage", "cmd", "like", "message", "2").getBoolean("isSuccess"));
  }
}
