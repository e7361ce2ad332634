// Stand-in for the live room component's listener and callbacks (outside code, not served); see MLVBLiveRoom.
package com.tencent.liteav.demo.liveroom;

import com.tencent.liteav.demo.liveroom.roomutil.commondef.AudienceInfo;

import java.util.ArrayList;

/**
 * Only the two message callbacks are declared here; the real listener also reports errors and
 * anchor, audience and room events.
 */
public interface IMLVBLiveRoomListener {

  void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

  void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

  interface LoginCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess();
  }

  interface CreateRoomCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess(String roomID);
  }

  interface EnterRoomCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess();
  }

  interface ExitRoomCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess();
  }

  interface GetAudienceListCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess(ArrayList<AudienceInfo> audienceInfos);
  }

  interface SendRoomTextMsgCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess();
  }

  interface SendRoomCustomMsgCallback {
    void onError(int errorCode, String errorInfo);

    void onSuccess();
  }
}
