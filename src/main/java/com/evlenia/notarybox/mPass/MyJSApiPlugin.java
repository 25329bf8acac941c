/*
 * Receives messages from a mini-program and acts on them natively through two entry points that
 * share the same dispatch: the tinyToNative bridge method and the H5 event handler. An eventType
 * of openPdf or openAudio starts the PDF or audio screen with the given url. Any other
 * tinyToNative call is re-emitted to React Native as an mPassAction event, through the static
 * context that mPassModule sets. The H5 handler also answers tinyRequestApp by mapping a short key
 * to an Android runtime permission, prompting if needed and replying with a granted flag, and it
 * leaves exitApp unhandled.
 */
package com.evlenia.notarybox.mPass;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.mpaas.framework.adapter.api.MPFramework;
import com.evlenia.notarybox.AudioActivity;
import com.evlenia.notarybox.PdfActivity;

import java.util.HashMap;

public class MyJSApiPlugin extends SimpleBridgeExtension implements H5Plugin {

    // 小程序将消息传递至 Native 的事件
    public static final String TINY_TO_NATIVE = "tinyToNative";
    //打开pdf的事件
    public static final String OPEN_PDF = "openPdf";
    //打开audio的事件
    public static final String OPEN_AUDIO = "openAudio";
    //直接退出小程序
    public static final String EXIT_APP = "exitApp";

    //请求权限
    public static final String REQUEST_PERMISSION = "tinyRequestApp";
    public static final String REQUEST_PERMISSION_BACK = "tinyRequestAppResponse";
    /**
     * The same code is passed to requestPermissions and checked in its callback, so a result
     * carrying any other code gets no reply.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Set by mPassModule's constructor; the forwarding branches below dereference it, so it must
     * be set before the mini-program sends an event that is neither openPdf nor openAudio.
     */
    public static ReactApplicationContext _reactApplicationContext;

    //收到请求权限时的回调
    private PermissionListener requestPermissionListener = new PermissionListener() {
        @Override
        public boolean onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
            H5Page h5Page = ((H5Service)MPFramework.getExternalService(H5Service.class.getName())).getTopH5Page();
            if (h5Page == null){
                return false;
            }
            //权限请求回传
            if (requestCode != REQUEST_PERMISSION_CODE){
                return false;
            }

            JSONObject result = new JSONObject();
            /*
            授权结果有 0和-1
            int PERMISSION_GRANTED = 0;
            int PERMISSION_DENIED = -1;
             */
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                result.put("granted",1);
            } else {
                result.put("granted",0);
            }
            h5Page.getBridge().sendDataWarpToWeb(REQUEST_PERMISSION_BACK,result,null);
            return true;
        }
    };

    @ActionFilter
    public void tinyToNative(@BindingApiContext ApiContext apiContext, @BindingRequest JSONObject param,
                             @BindingParam("param1") String param1, @BindingParam(value = "param2") String param2,
                             @BindingCallback BridgeCallback callback) {
        // Logs the whole request object, tagged with the action name.
        Log.i(TINY_TO_NATIVE, param.toJSONString());

        WritableMap params = Arguments.createMap();
        // A missing eventType matches neither constant, because equals is called on the constant,
        // so such a call falls through to the React Native branch.
        String eventType = param.getString("eventType");
        if (OPEN_PDF.equals(eventType)) {
            Activity activity = apiContext.getActivity();
            Intent intent = new Intent(activity, PdfActivity.class);
            String url = param.getString("url");
            // The url is put under the key pdfUrl as given, null included when the request has no
            // url.
            intent.putExtra("pdfUrl", url);
            activity.startActivity(intent);
        } else if (OPEN_AUDIO.equals(eventType)) {
            Activity activity = apiContext.getActivity();
            Intent intent = new Intent(activity, AudioActivity.class);
            String url = param.getString("url");
            intent.putExtra("audioUrl", url);
            activity.startActivity(intent);
        } else {
            // Every top-level key is copied as a string, eventType included, so the React Native
            // side receives the same fields the mini-program sent.
            for (String key : param.keySet()) {
                params.putString(key, param.getString(key));
            }
            // This emit needs _reactApplicationContext to be set; with a null context this line
            // throws instead of replying.
            _reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("mPassAction", params);
        }

        //JSON对象data是我们要给小程序返回的结果
        JSONObject jsonObject = BridgeResponse.SUCCESS.get();
        // 根目录 jsonObject 对象中的 success 字段和 message 字段都会被小程序收到
        jsonObject.put("success", true);
        jsonObject.put("message", "客户端接收到参数：\n返回 Demo 当前包名：" + apiContext.getActivity().getPackageName());
        callback.sendJSONResponse(jsonObject);
    }

    /**
     * Registers the three actions that handleEvent answers; tinyToNative is compared ignoring case
     * there, tinyRequestApp exactly.
     */
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(TINY_TO_NATIVE);
        filter.addAction(REQUEST_PERMISSION);
        filter.addAction(EXIT_APP);
    }

    /**
     * Returns true when this plugin has taken the event and replied or will reply, false to leave
     * it to the container.
     */
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        JSONObject param = event.getParam();
        if(EXIT_APP.equalsIgnoreCase(action)){
            // exitApp is subscribed to, but returning false leaves the actual handling to the
            // container.
            return false;
        } else if (TINY_TO_NATIVE.equalsIgnoreCase(action)) {
            // Same dispatch as tinyToNative, but the reply goes through bridgeContext and starts
            // from an empty JSON object.
            WritableMap params = Arguments.createMap();
            String eventType = param.getString("eventType");
            if (OPEN_PDF.equals(eventType)) {
                Activity activity = bridgeContext.getActivity();
                Intent intent = new Intent(activity, PdfActivity.class);
                String url = param.getString("url");
                intent.putExtra("pdfUrl", url);
                activity.startActivity(intent);
            } else if (OPEN_AUDIO.equals(eventType)) {
                Activity activity = bridgeContext.getActivity();
                Intent intent = new Intent(activity, AudioActivity.class);
                String url = param.getString("url");
                intent.putExtra("audioUrl", url);
                activity.startActivity(intent);
            } else {
                for (String key : param.keySet()) {
                    params.putString(key, param.getString(key));
                }
                _reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("mPassAction", params);
            }

            //JSON对象data是我们要给小程序返回的结果
            JSONObject jsonObject = new JSONObject();
            // 根目录 jsonObject 对象中的 success 字段和 message 字段都会被小程序收到
            jsonObject.put("success", true);
            jsonObject.put("message", "客户端接收到参数：\n返回 Demo 当前包名：" + bridgeContext.getActivity().getPackageName());
            bridgeContext.sendBridgeResult(jsonObject);
            return true;
        }else if(REQUEST_PERMISSION.equals(action)){
            //小程序 API tinyRequestApp
            //请求权限服务
            HashMap<String,String> permissionMap = new HashMap<>();
            permissionMap.put("write", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionMap.put("location", Manifest.permission.ACCESS_FINE_LOCATION);
            permissionMap.put("album", Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionMap.put("camera", Manifest.permission.CAMERA);

            String permissionKey = param.getString("permissionKey");
            // An unknown or missing permissionKey gets a reply with success false and the key
            // echoed; the event still counts as handled.
            if (!permissionMap.containsKey(permissionKey)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);
                jsonObject.put("message", "权限key不存在：" + permissionKey);
                bridgeContext.sendBridgeResult(jsonObject);
                return true;
            }

            String permission = permissionMap.get(permissionKey);
            // The bridge activity must be an H5Activity here, because its requestPermissions
            // overload with a result callback is used.
            H5Activity h5Activity = (H5Activity) bridgeContext.getActivity();
            // state is read once before any prompt (0 granted, -1 denied) and is what the message
            // reports later; the granted field carries the final answer.
            int state = ActivityCompat.checkSelfPermission(bridgeContext.getActivity(), permission);
            if (state != PackageManager.PERMISSION_GRANTED) {
                // The reply is sent later from this callback, while handleEvent returns true at
                // once.
                h5Activity.requestPermissions(new String[]{permission}, REQUEST_PERMISSION_CODE, new RequestPermissionsResultCallback() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        if (requestCode == REQUEST_PERMISSION_CODE) {
                            JSONObject data = new JSONObject();
                            // data 对象中的 success 字段和 message 字段都会被小程序收到
                            data.put("success", true);
                            // An empty grantResults, as when the prompt is interrupted, counts as
                            // not granted.
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                                data.put("granted",1);
                            }else{
                                data.put("granted",0);
                            }
                            data.put("message", "客户端接收到参数：" + state);
                            bridgeContext.sendBridgeResult(data);
                        }
                    }
                });
            } else {
                // Already granted, so no prompt is shown: the reply is immediate with granted 1,
                // and the message ends with state 0.
                JSONObject jsonObject = new JSONObject();
                // 根目录 jsonObject 对象中的 success 字段和 message 字段都会被小程序收到
                jsonObject.put("success", true);
                jsonObject.put("granted",1);
                jsonObject.put("message", "客户端接收到参数：" + state);
                bridgeContext.sendBridgeResult(jsonObject);
            }
            return true;
        }
        // Actions other than the three above are not handled here.
        return false;
    }
}
