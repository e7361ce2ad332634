// Stand-in for the uni-app runtime (not served by any registry): a JavaScript callback.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

  /** Calls back once; the runtime then drops the callback. */
  void invoke(Object data);

  /** Calls back and keeps the callback for later calls. */
  void invokeAndKeepAlive(Object data);
}
