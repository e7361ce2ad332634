// Stand-in for the uni-app runtime (not served by any registry): the base of a plug-in component.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {

  public UniSDKInstance mUniSDKInstance;

  private T mHost;

  public UniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
    this(instance, parent, basicComponentData);
  }

  public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
    mUniSDKInstance = instance;
  }

  protected abstract T initComponentHostView(Context context);

  /** Called by the runtime once the component is created, before any property or method. */
  public void createView() {
    mHost = initComponentHostView(mUniSDKInstance.getContext());
  }

  /** Called by the runtime when the page holding the component closes. */
  public void destroy() {
  }

  public T getHostView() {
    return mHost;
  }
}
