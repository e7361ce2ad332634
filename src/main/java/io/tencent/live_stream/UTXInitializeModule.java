/*
 * Registers the streaming licence with V2TXLivePremier from the licenceURL and licenceKey options,
 * then replies "success" through the optional callback.
 */
package io.tencent.live_stream;

import com.alibaba.fastjson.JSONObject;
import com.tencent.live2.V2TXLivePremier;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class UTXInitializeModule extends UniModule {
    @UniJSMethod
    public void initialize(JSONObject options, UniJSCallback callback) {
        String licenseUrl = options.getString("licenceURL");
        String licenseKey = options.getString("licenceKey");
        V2TXLivePremier.setLicence(mUniSDKInstance.getContext(), licenseUrl, licenseKey);
        // The "success" reply only means setLicence returned; it carries no result of checking the
        // licence.
        if (callback != null) {
            callback.invoke("success");
        }
    }
}
