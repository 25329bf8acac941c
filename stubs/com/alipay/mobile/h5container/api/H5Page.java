// Stand-in for the mini-program container's H5Page: the open mini program's page. What the
// mini program gets (answers and data sent to it) is kept in received; call is a call from the
// mini program, dispatched to the registered bridge extensions, then to the H5 plugins.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.api.integration.Mriver;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class H5Page implements ApiContext, H5BridgeContext, BridgeCallback {
    public final List<String> received = new ArrayList<>();
    private final Activity activity;

    public H5Page(Activity activity) {
        this.activity = activity;
    }

    public H5Page getBridge() {
        return this;
    }

    public void sendDataWarpToWeb(String name, JSONObject data, Object callback) {
        // Only records the name and data in received and never uses the callback, whereas the
        // container delivers the data to the page's JavaScript.
        received.add(name + " " + data.toJSONString());
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void sendBridgeResult(JSONObject result) {
        // Recorded in received rather than returned to the calling JavaScript, as the container
        // does.
        received.add(result.toJSONString());
    }

    @Override
    public void sendJSONResponse(JSONObject response) {
        received.add(response.toJSONString());
    }

    /** Returns whether an extension or a plugin consumed the call. */
    public boolean call(String action, JSONObject param) {
        for (Object extension : Mriver.bridgeExtensions()) {
            for (Method method : extension.getClass().getMethods()) {
                if (method.getName().equals(action) && method.isAnnotationPresent(ActionFilter.class)) {
                    Annotation[][] annotations = method.getParameterAnnotations();
                    Object[] args = new Object[annotations.length];
                    for (int i = 0; i < args.length; i++) {
                        Annotation binding = annotations[i][0];
                        args[i] = binding instanceof BindingParam ? param.getString(((BindingParam) binding).value())
                                : binding instanceof BindingRequest ? param : this;
                    }
                    try {
                        method.invoke(extension, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(action, e);
                    }
                    return true;
                }
            }
        }
        H5Event event = new H5Event(action, param);
        for (H5Plugin plugin : Mriver.h5Plugins()) {
            H5EventFilter filter = new H5EventFilter();
            plugin.onPrepare(filter);
            if (filter.actions.contains(action) && plugin.handleEvent(event, this)) {
                return true;
            }
        }
        return false;
    }
}
