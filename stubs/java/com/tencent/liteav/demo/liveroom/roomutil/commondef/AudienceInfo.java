// Stand-in for the live room component's audience entry (outside code, not served); see MLVBLiveRoom.
package com.tencent.liteav.demo.liveroom.roomutil.commondef;

public class AudienceInfo {
  public String userID;
  public String userName;
  public String userAvatar;
}
