// Robolectric shadow standing in for the LiteAV SDK's native library, which does not load under
// Robolectric: it answers the SDK's version string, without which the RTC pusher throws.
package com.tencent.liteav.basic.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TXCCommonUtil.class)
public class ShadowTXCCommonUtil {

  @Implementation
  protected static String nativeGetSDKVersion() {
    return "9.1.10566";
  }
}
