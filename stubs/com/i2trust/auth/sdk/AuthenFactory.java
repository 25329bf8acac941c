// Stand-in for the i2trust identity check SDK: startAuth opens the capture activity for request
// code 100, which answers 200 with data, hash and extra computed from the request and the card,
// or another code with an error text when name or card number is empty.
package com.i2trust.auth.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.i2trust.auth.sdk.beans.AuthConf;
import com.i2trust.auth.sdk.beans.AuthData;
import com.i2trust.auth.sdk.beans.CardInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AuthenFactory {
    private static final AuthenFactory INSTANCE = new AuthenFactory();
    private AuthData request;
    private CardInfo cardInfo;
    private int errCode;
    private String errInfo;
    private String authData;
    private String authHash;
    private String authExtra;

    public static String getVersion() {
        return "1.0.0";
    }

    public static AuthenFactory getInstance() {
        return INSTANCE;
    }

    public void initial(AuthConf conf, AuthData authData) {
        this.request = authData;
    }

    public void setCardInfo(CardInfo cardInfo, Bitmap front, Bitmap back) {
        this.cardInfo = cardInfo;
    }

    public void startAuth(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AuthActivity.class), 100);
    }

    int authenticate() {
        if (TextUtils.isEmpty(cardInfo.getUserName()) || TextUtils.isEmpty(cardInfo.getCardCode())) {
            errCode = 401;
            errInfo = "姓名或身份证号为空";
            return errCode;
        }
        JSONObject data = new JSONObject();
        data.put("work_flow", request.getWorkFlow());
        data.put("random_data", request.getRandomData());
        data.put("stream_data", request.getStreamData());
        data.put("user_name", cardInfo.getUserName());
        data.put("user_card", cardInfo.getCardCode());
        authData = Base64.encodeToString(data.toJSONString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(authData.getBytes(StandardCharsets.UTF_8));
            authHash = String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        authExtra = request.getWorkFlow() + ":" + cardInfo.getCardCode().length();
        errCode = 200;
        errInfo = null;
        return errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getAuthData() {
        return authData;
    }

    public String getAuthHash() {
        return authHash;
    }

    public String getAuthExtra() {
        return authExtra;
    }
}
