// Stand-in for the mini-program container's H5BridgeContext.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    Activity getActivity();

    void sendBridgeResult(JSONObject result);
}
