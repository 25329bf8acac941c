// Stand-in for the BJCA signet SDK: runs each request against an in-process signing service.
// A user (msspId derived from the input, an EC key pair, a signing and an encryption
// certificate) is made by registering or finding back; unknown users and empty input fail.
package cn.org.bjca.signet.component.core.activity;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SignetCoreApi {
    private static final String SUCCESS = "0x00000000";
    private static final String EMPTY_INPUT = "0x11000001";
    private static final String UNKNOWN_USER = "0x12200003";

    static final class User {
        final PrivateKey signKey;
        final Map<String, String> certs = new LinkedHashMap<>();

        User(String subject) throws GeneralSecurityException {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            KeyPair sign = generator.generateKeyPair();
            signKey = sign.getPrivate();
            certs.put("SIGN", certificate(subject, sign));
            certs.put("ENC", certificate(subject, generator.generateKeyPair()));
        }

        /**
         * Builds a text of the subject and the Base64 public key, not an X.509 certificate such as
         * a CA's SDK returns.
         */
        private static String certificate(String subject, KeyPair keys) {
            return "CN=" + subject + ";" + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        }
    }

    static final Map<String, User> USERS = new HashMap<>();

    public static void useCoreFunc(RegisterCallBack callBack) {
        String msspId = enroll(callBack.activeCode);
        callBack.onRegisterResult(msspId == null ? new RegisterResult(EMPTY_INPUT, "激活码为空", null)
                : new RegisterResult(SUCCESS, "注册成功", msspId));
    }

    public static void useCoreFunc(FindBackUserCallBack callBack) {
        String msspId = TextUtils.isEmpty(callBack.name) || TextUtils.isEmpty(callBack.idNumber) ? null
                : enroll(callBack.name + "|" + callBack.idCardType + "|" + callBack.idNumber);
        callBack.onFindBackResult(msspId == null ? new FindBackUserResult(EMPTY_INPUT, "姓名或证件号为空", null)
                : new FindBackUserResult(SUCCESS, "找回成功", msspId));
    }

    public static void useCoreFunc(SignDataCallBack callBack) {
        User user = USERS.get(callBack.msspId);
        if (user == null || TextUtils.isEmpty(callBack.signId)) {
            callBack.onSignDataResult(user == null ? new SignDataResult(UNKNOWN_USER, "用户不存在")
                    : new SignDataResult(EMPTY_INPUT, "signId为空"));
            return;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(user.signKey);
            signature.update(callBack.signId.getBytes(StandardCharsets.UTF_8));
            signature.sign();
            callBack.onSignDataResult(new SignDataResult(SUCCESS, "签名成功"));
        } catch (GeneralSecurityException e) {
            callBack.onSignDataResult(new SignDataResult("0x13000001", e.getMessage()));
        }
    }

    public static void useCoreFunc(CheckStateCallBack callBack) {
        callBack.onCheckKeyStateResult(USERS.containsKey(callBack.msspId) ? new UserStateResult(SUCCESS, "用户已注册", "1")
                : new UserStateResult(UNKNOWN_USER, "用户不存在", "0"));
    }

    /** The msspId of the user for this input, made on first use; null for empty input. */
    private static String enroll(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
            String msspId = String.format("%064x", new BigInteger(1, digest)).substring(0, 16);
            if (!USERS.containsKey(msspId)) {
                USERS.put(msspId, new User(msspId));
            }
            return msspId;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
