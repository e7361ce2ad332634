/*
 * Exposes a shared live-room object to scripts. Each method fetches MLVBLiveRoom.sharedInstance
 * for this instance's context and forwards option fields to the matching room call. It then turns
 * the room's onError/onSuccess pair into a single callback invocation. Every reply uses one
 * envelope, {isSuccess, data}: data holds the payload on success and {errorCode, errInfo} on
 * error. Because all methods use the same shared room object, any state it keeps from login or
 * room calls carries across calls. setListener's callback is the only one kept alive for repeated
 * messages.
 */
package io.tencent.live_stream;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.demo.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.liveroom.roomutil.commondef.LoginInfo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;

public class TXMLVBLiveRoomModule extends UniModule {

  @UniJSMethod
  public void login(JSONObject options, final UniJSCallback callback) {
    // Copies sdkAppID, userAvatar, userID, userName and userSig from options into a LoginInfo;
    // success replies with data null.
    Log.e("liveroom", options.toJSONString());
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());

    LoginInfo loginInfo = new LoginInfo();
    loginInfo.sdkAppID = options.getLong("sdkAppID");
    loginInfo.userAvatar = options.getString("userAvatar");
    loginInfo.userID = options.getString("userID");
    loginInfo.userName = options.getString("userName");
    loginInfo.userSig = options.getString("userSig");
    liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
      @Override
      public void onError(int errorCode, String errorInfo) {
        Log.e("liveroom", "errCode->" + errorCode + ":errInfo->" + errorInfo);
        callback.invoke(buildError(errorCode, errorInfo));
      }

      @Override
      public void onSuccess() {
        Log.e("liveroom", "onSuccess->");
        callback.invoke(buildResult(null));
      }
    });
  }

  @UniJSMethod
  public void logout() {
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    liveRoom.logout();
  }

  @UniJSMethod
  public void getAudienceList(JSONObject options, final UniJSCallback callback) {
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    liveRoom.getAudienceList(new IMLVBLiveRoomListener.GetAudienceListCallback() {
      @Override
      public void onError(int errorCode, String errorInfo) {
        callback.invoke(buildError(errorCode, errorInfo));
      }

      @Override
      public void onSuccess(ArrayList<AudienceInfo> audienceInfos) {
        // The AudienceInfo list is converted by fastjson, so data arrives as a JSON array of each
        // entry's serialized fields.
        callback.invoke(buildResult(JSON.toJSON(audienceInfos)));
      }
    });
  }

  @UniJSMethod
  public void sendTextMessage(JSONObject options, final UniJSCallback callback) {
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    // Sends the message option as room text; success replies with data null.
    liveRoom.sendRoomTextMsg(options.getString("message"), new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
      @Override
      public void onError(int errorCode, String errorInfo) {
        Log.e("liveroom", String.format("sendTextMessage -》 errcode:%s,errinfo:%s", errorCode, errorInfo));
        callback.invoke(buildError(errorCode, errorInfo));
      }

      @Override
      public void onSuccess() {
        callback.invoke(buildResult(null));
      }
    });
  }

  @UniJSMethod
  public void sendCustomMessage(JSONObject options, final UniJSCallback callback) {
    Log.e("liveroom", options.toJSONString());
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    // cmd and message are passed through unchanged; receivers see them in the cmd and message
    // fields built by buildMessage.
    liveRoom.sendRoomCustomMsg(options.getString("cmd"), options.getString("message"), new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
      @Override
      public void onError(int errorCode, String errorInfo) {
        Log.e("liveroom", String.format("sendCustomMessage -》 errcode:%s,errinfo:%s", errorCode, errorInfo));
        callback.invoke(buildError(errorCode, errorInfo));
      }

      @Override
      public void onSuccess() {
        callback.invoke(buildResult(null));
      }
    });
  }

  /**
   * Hands each text and custom message of the current room to the callback, which is kept alive.
   */
  @UniJSMethod
  public void setListener(final UniJSCallback callback) {
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    // One listener object handles both message kinds and turns each into the same message shape.
    liveRoom.setListener(new IMLVBLiveRoomListener() {
      @Override
      public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        // Text messages are sent with cmd null, which is how a receiver tells them apart from
        // custom messages.
        callback.invokeAndKeepAlive(buildResult(buildMessage(roomID, userID, userName, userAvatar, null, message)));
      }

      @Override
      public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        callback.invokeAndKeepAlive(buildResult(buildMessage(roomID, userID, userName, userAvatar, cmd, message)));
      }
    });
  }

  /**
   * Puts all six fields in, null ones included, so text and custom messages share the same keys.
   */
  private JSONObject buildMessage(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
    JSONObject result = new JSONObject();
    result.put("roomID", roomID);
    result.put("userID", userID);
    result.put("userName", userName);
    result.put("userAvatar", userAvatar);
    result.put("cmd", cmd);
    result.put("message", message);
    return result;
  }

  @UniJSMethod
  public void createRoom(JSONObject options, final UniJSCallback callback) {
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    // roomId and roomInfo come straight from options; on success, data is {RoomID: id}, with the
    // ID the room reports and a capital R unlike the roomId option.
    liveRoom.createRoom(options.getString("roomId"), options.getString("roomInfo"), new IMLVBLiveRoomListener.CreateRoomCallback() {
      @Override
      public void onError(int errorCode, String errorInfo) {
        callback.invoke(buildError(errorCode, errorInfo));
      }

      @Override
      public void onSuccess(String roomID) {
        JSONObject result = new JSONObject();
        result.put("RoomID", roomID);
        callback.invoke(buildResult(result));
      }
    });
  }

  @UniJSMethod
  public void enterRoom(JSONObject options, final UniJSCallback callback) {
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    // Only roomId is read from options; the second room argument is passed as null.
    liveRoom.enterRoom(options.getString("roomId"), null, new IMLVBLiveRoomListener.EnterRoomCallback() {
      @Override
      public void onError(int errorCode, String errorInfo) {
        callback.invoke(buildError(errorCode, errorInfo));
      }

      @Override
      public void onSuccess() {
        callback.invoke(buildResult(null));
      }
    });
  }

  @UniJSMethod
  public void exitRoom(JSONObject options, final UniJSCallback callback) {
    // options is not read; the call always exits through the shared room object.
    MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(mUniSDKInstance.getContext());
    liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
      @Override
      public void onError(int errorCode, String errorInfo) {
        callback.invoke(buildError(errorCode, errorInfo));
      }

      @Override
      public void onSuccess() {
        callback.invoke(buildResult(null));
      }
    });
  }

  /**
   * Success envelope: buildResult(null) gives {isSuccess: true, data: null}.
   */
  private JSONObject buildResult(Object data) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("isSuccess", true);
    jsonObject.put("data", data);
    return jsonObject;
  }

  /**
   * Failure envelope: code 10 with info "x" gives {isSuccess: false, data: {errorCode: 10,
   * errInfo: "x"}}; the key is errInfo, not errorInfo.
   */
  private JSONObject buildError(int errorCode, String errorInfo) {
    JSONObject error = new JSONObject();
    error.put("errorCode", errorCode);
    error.put("errInfo", errorInfo);

    JSONObject jsonObject = new JSONObject();
    jsonObject.put("isSuccess", false);
    jsonObject.put("data", error);
    return jsonObject;
  }
}
