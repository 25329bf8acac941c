/*
 * Exposes the mini-program container to React Native as a native module: it opens a mini-program
 * by id or from a debug URI, and pushes data into the topmost mini-program page. Its constructor
 * wires up the reverse direction, giving MyJSApiPlugin the React context it emits events through
 * and registering that plugin with the container. The two launch methods settle a promise, while
 * sending data returns nothing. The activity event callbacks are required by the listener
 * interface but do nothing.
 */
package com.evlenia.notarybox.mPass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mriver.api.debug.MriverDebug;
import com.mpaas.mriver.api.integration.Mriver;

import java.util.HashMap;
import java.util.Map;

public class mPassModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private ReactApplicationContext RNcontext;

    public mPassModule(ReactApplicationContext reactContext) {
        super(reactContext);
        RNcontext = reactContext;
        RNcontext.addActivityEventListener(this);
        // Must run before the mini-program sends any event that MyJSApiPlugin forwards to React
        // Native, since the plugin reads this static field.
        MyJSApiPlugin._reactApplicationContext = getReactApplicationContext();
        // Registers the plugin with the mini-program container, as a bridge extension
        // (tinyToNative) and as an H5 plugin (the actions of its onPrepare).
        MyJSApiPlugin plugin = new MyJSApiPlugin();
        Mriver.registerBridge(plugin);
        Mriver.registerH5Plugin(plugin);
    }

    @Override
    public String getName() {
        // The name under which JavaScript finds this module among the native modules.
        return "mPassModule";
    }


      @Override
      public Map<String, Object> getConstants() {
          final Map<String, Object> constants = new HashMap<>();
          // No constants are exposed to JavaScript.
          return constants;
      }

    @ReactMethod
    public void openTinyApp(String appId, ReadableMap options,Promise promise) {
        Bundle bundle = new Bundle();
        // page and query are copied only when present, so an absent key is left out of the launch
        // bundle rather than set to null.
        if(options.hasKey("page")){
            bundle.putString("page",options.getString("page"));
        }
        if(options.hasKey("query")){
            bundle.putString("query",options.getString("query"));
        }
        // Starts from the activity that is current at call time, and settles once the container
        // has taken the request.
        try {
            Mriver.startApp(RNcontext.getCurrentActivity(), appId, bundle);
            promise.resolve(null);
        } catch (Exception e) {
            // Any launch failure rejects with the code -1 and the exception's message.
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void testApp(String path, ReadableMap options,Promise promise) {
        Bundle bundle = new Bundle();
        // The path is parsed as a URI and handed to the debug launcher together with the same page
        // and query options.
        Uri uri = Uri.parse(path);
        if(options.hasKey("page")){
            bundle.putString("page",options.getString("page"));
        }
        if(options.hasKey("query")){
            bundle.putString("query",options.getString("query"));
        }
        try {
            MriverDebug.debugAppByUri(RNcontext.getCurrentActivity(), uri, bundle);
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject("-1", e.getMessage());
        }
    }

    @ReactMethod
    public void sendToTinyApp(ReadableMap param) {
        // Targets whichever mini-program page is on top; with none, the data is dropped and the
        // caller is not told.
        H5Page h5Page = ((H5Service)MPFramework.getExternalService(H5Service.class.getName())).getTopH5Page();
        if(null != h5Page) {
            JSONObject result = new JSONObject();
            // The map is copied entry by entry into a JSON object and delivered to the page as the
            // nativeToTiny event.
            HashMap<String, Object> pmaps = param.toHashMap();
            for (Map.Entry<String, Object> entry: pmaps.entrySet()) {
                result.put(entry.getKey(),entry.getValue());
            }
            h5Page.getBridge().sendDataWarpToWeb("nativeToTiny", result, null);
        }
    }

    /**
     * Activity results and new intents are ignored; the module registers as a listener only
     * because the constructor adds it.
     */
    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {}

    @Override
    public void onNewIntent(Intent intent) {}
}
