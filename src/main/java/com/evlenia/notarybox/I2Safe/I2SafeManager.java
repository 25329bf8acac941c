/*
 * A React Native bridge module that runs an i2trust identity check and returns its outcome to
 * JavaScript as a promise. goI2Safe copies fields from the JS map into SDK beans, sets up the
 * shared AuthenFactory instance and starts its activity. The promise waits in a field until
 * onActivityResult, which arrives because the constructor registers the module as a listener.
 */
package com.evlenia.notarybox.I2Safe;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.i2trust.auth.sdk.AuthenFactory;
import com.i2trust.auth.sdk.beans.AuthConf;
import com.i2trust.auth.sdk.beans.AuthData;
import com.i2trust.auth.sdk.beans.CardInfo;
import com.i2trust.auth.sdk.utils.Common;

import java.util.HashMap;
import java.util.Map;

public class I2SafeManager extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Holds the one pending call's promise; a second goI2Safe before a result replaces it, leaving
     * the first unsettled.
     */
    private Promise mPickerPromise;

    @Override
    public String getName() {
        return "I2SafeManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exposed as a constant, so JavaScript reads the SDK version synchronously at module load.
        constants.put("version",AuthenFactory.getVersion());
        return constants;
    }

    public I2SafeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        Common.ajustPolicy();
        // Without this registration onActivityResult would never be called and the promise would
        // never settle.
        reactContext.addActivityEventListener(this);
    }


    @ReactMethod
    public void goI2Safe(ReadableMap params, Promise promise) {
        mPickerPromise = promise;
        AuthData authData = new AuthData();
        authData.setWorkFlow(params.getString("work_flow"));
        authData.setRandomData(params.getString("random_data"));
        authData.setStreamData(params.getString("stream_data"));

        AuthConf conf = new AuthConf();
        conf.setCameraPosition(0);

        CardInfo cInfo = new CardInfo();
        cInfo.setUserName(params.getString("user_name"));
        cInfo.setCardCode(params.getString("user_card"));

        // Configuration and card details are set on the same singleton before startAuth launches
        // the flow from the current activity.
        AuthenFactory.getInstance().initial(conf, authData);
        AuthenFactory.getInstance().setCardInfo(cInfo, null, null);
        AuthenFactory.getInstance().startAuth(getCurrentActivity());
        
        AuthenFactory.getInstance().getErrCode();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        // Results with any other request code are ignored, so the stored promise stays pending.
        if(requestCode == 100){
            // Result 200 resolves with the data, hash and extra strings; any other result rejects
            // with code "-1" and the SDK's error text.
            if(resultCode == 200){
                String auth_data = AuthenFactory.getInstance().getAuthData();
                String auth_hash = AuthenFactory.getInstance().getAuthHash();
                String auth_extra = AuthenFactory.getInstance().getAuthExtra();
                WritableMap response = new WritableNativeMap();
                response.putString("data",auth_data);
                response.putString("hash",auth_hash);
                response.putString("extra",auth_extra);
                mPickerPromise.resolve(response);
                // Cleared after settling so a later result cannot reuse it.
                mPickerPromise = null;
            }else{
                AuthenFactory.getInstance().getErrCode();
                String errInfo = AuthenFactory.getInstance().getErrInfo();
                mPickerPromise.reject("-1",errInfo);
                mPickerPromise = null;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {}
}
