// Stand-in for the mini-program container's BridgeResponse.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse();

    /** A new answer that says success. */
    public JSONObject get() {
        JSONObject response = new JSONObject();
        response.put("success", true);
        return response;
    }
}
