// Stand-in for the uni-app runtime (not served by any registry): the base of a plug-in module.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {

  /** Set by the runtime when it creates the module. */
  public UniSDKInstance mUniSDKInstance;

  /** The runtime forwards the results of activities that the page started. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}
