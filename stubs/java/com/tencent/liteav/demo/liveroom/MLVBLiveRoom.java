// Stand-in for the live room component, whose room and IM service can't be had here: an in-memory
// room service kept for the whole process. Messages reach the listener of the one (shared) instance,
// whose user is the sender. Local preview is handed on to the real LiteAV SDK.
package com.tencent.liteav.demo.liveroom;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.liteav.demo.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MLVBLiveRoom {

  public static final int ERR_INVALID_LOGIN = -1;
  public static final int ERR_NOT_LOGGED_IN = -2;
  public static final int ERR_ROOM_IN_USE = -3;
  public static final int ERR_NO_SUCH_ROOM = -4;
  public static final int ERR_NOT_IN_ROOM = -5;

  private static class Room {
    String anchorID;
    final Map<String, AudienceInfo> audience = new LinkedHashMap<>();
  }

  private static final Map<String, Room> rooms = new HashMap<>();
  private static MLVBLiveRoom sharedInstance;

  private LoginInfo loginInfo;
  private String roomID;
  private IMLVBLiveRoomListener listener;
  private V2TXLivePusher previewPusher;

  /**
   * The context is ignored here, unlike the real component, which keeps it.
   */
  public static synchronized MLVBLiveRoom sharedInstance(Context context) {
    if (sharedInstance == null) {
      sharedInstance = new MLVBLiveRoom();
    }
    return sharedInstance;
  }

  public void setListener(IMLVBLiveRoomListener listener) {
    this.listener = listener;
  }

  public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
    if (loginInfo.sdkAppID == 0 || TextUtils.isEmpty(loginInfo.userID) || TextUtils.isEmpty(loginInfo.userSig)) {
      callback.onError(ERR_INVALID_LOGIN, "sdkAppID, userID and userSig are required");
      return;
    }
    this.loginInfo = loginInfo;
    callback.onSuccess();
  }

  public void logout() {
    loginInfo = null;
    roomID = null;
  }

  /**
   * Only records the room in memory; the real component also starts pushing the local stream to
   * its room service.
   */
  public void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
    if (loginInfo == null) {
      callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
      return;
    }
    if (TextUtils.isEmpty(roomID)) {
      roomID = UUID.randomUUID().toString();
    }
    if (rooms.containsKey(roomID)) {
      callback.onError(ERR_ROOM_IN_USE, "room " + roomID + " is in use");
      return;
    }
    Room room = new Room();
    room.anchorID = loginInfo.userID;
    rooms.put(roomID, room);
    this.roomID = roomID;
    callback.onSuccess(roomID);
  }

  /**
   * The view is ignored here; the real component plays the room's stream into it.
   */
  public void enterRoom(String roomID, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
    if (loginInfo == null) {
      callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
      return;
    }
    Room room = rooms.get(roomID);
    if (room == null) {
      callback.onError(ERR_NO_SUCH_ROOM, "no room " + roomID);
      return;
    }
    AudienceInfo audience = new AudienceInfo();
    audience.userID = loginInfo.userID;
    audience.userName = loginInfo.userName;
    audience.userAvatar = loginInfo.userAvatar;
    room.audience.put(audience.userID, audience);
    this.roomID = roomID;
    callback.onSuccess();
  }

  public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
    Room room = currentRoom();
    if (room == null) {
      callback.onError(ERR_NOT_IN_ROOM, "not in a room");
      return;
    }
    if (loginInfo.userID.equals(room.anchorID)) {
      rooms.remove(roomID);
    } else {
      room.audience.remove(loginInfo.userID);
    }
    roomID = null;
    callback.onSuccess();
  }

  public void getAudienceList(IMLVBLiveRoomListener.GetAudienceListCallback callback) {
    Room room = currentRoom();
    if (room == null) {
      callback.onError(ERR_NOT_IN_ROOM, "not in a room");
      return;
    }
    callback.onSuccess(new ArrayList<>(room.audience.values()));
  }

  public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
    if (currentRoom() == null) {
      callback.onError(ERR_NOT_IN_ROOM, "not in a room");
      return;
    }
    if (listener != null) {
      listener.onRecvRoomTextMsg(roomID, loginInfo.userID, loginInfo.userName, loginInfo.userAvatar, message);
    }
    callback.onSuccess();
  }

  public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
    if (currentRoom() == null) {
      callback.onError(ERR_NOT_IN_ROOM, "not in a room");
      return;
    }
    if (listener != null) {
      listener.onRecvRoomCustomMsg(roomID, loginInfo.userID, loginInfo.userName, loginInfo.userAvatar, cmd, message);
    }
    callback.onSuccess();
  }

  public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    stopLocalPreview();
    previewPusher = new V2TXLivePusherImpl(view.getContext(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
    previewPusher.setRenderView(view);
    previewPusher.startCamera(frontCamera);
  }

  public void stopLocalPreview() {
    if (previewPusher != null) {
      previewPusher.stopCamera();
      previewPusher = null;
    }
  }

  /** The room the logged-in user is in, or null. */
  private Room currentRoom() {
    return roomID == null ? null : rooms.get(roomID);
  }
}
