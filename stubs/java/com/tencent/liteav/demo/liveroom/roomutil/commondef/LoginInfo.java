// Stand-in for the live room component's login data (outside code, not served); see MLVBLiveRoom.
package com.tencent.liteav.demo.liveroom.roomutil.commondef;

public class LoginInfo {
  public long sdkAppID;
  public String userID;
  public String userName;
  public String userAvatar;
  public String userSig;
}
