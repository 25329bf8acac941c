// Stand-in for the BJCA AnySign SDK's signing API: keeps the channel, the content, the signature
// objects and the evidence hashes; its dialog stands in for the signing pad: confirming it signs
// the object, cancelling it reports the cancel. genSignRequest builds the request as JSON from all
// of it.
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public class SignatureAPI {
    private static final int MISSING_INPUT = 1001;
    private static final int NO_SUCH_OBJECT = 1002;
    private static final int NOT_SIGNED = 1003;

    private final Activity activity;
    private final TreeMap<Integer, SignatureObj> signatureObjs = new TreeMap<>();
    private final Set<Integer> signed = new HashSet<>();
    private final JSONArray evidences = new JSONArray();
    private String channel;
    private OriginalContent content;
    private OnSignatureResultListener listener;

    public SignatureAPI(Activity activity) {
        this.activity = activity;
    }

    public int setChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return MISSING_INPUT;
        }
        this.channel = channel;
        return 0;
    }

    public int setOrigialContent(OriginalContent content) {
        if (content == null || content.type == null || TextUtils.isEmpty(content.bizNo)) {
            return MISSING_INPUT;
        }
        this.content = content;
        return 0;
    }

    public int addSignatureObj(SignatureObj signatureObj) {
        if (signatureObj == null || signatureObj.rule == null || signatureObj.signer == null) {
            return MISSING_INPUT;
        }
        signatureObjs.put(signatureObj.index, signatureObj);
        return 0;
    }

    public int addEvidenceHash(int index, int key, String data, DataType type) {
        if (!signatureObjs.containsKey(index) || TextUtils.isEmpty(data) || type == null) {
            return MISSING_INPUT;
        }
        JSONObject evidence = new JSONObject();
        evidence.put("index", index);
        evidence.put("key", key);
        evidence.put("type", type);
        evidence.put("hash", sha256(data.getBytes(StandardCharsets.UTF_8)));
        evidences.add(evidence);
        return 0;
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.listener = listener;
    }

    public int showSignatureDialog(int index) {
        SignatureObj signatureObj = signatureObjs.get(index);
        if (signatureObj == null || activity == null) {
            return NO_SUCH_OBJECT;
        }
        // Confirming only marks the index signed and passes the listener an empty SignResult with
        // no signature data, where the SDK reports the collected signature; cancelling reports a
        // null SignatureType, and onDismiss is never called.
        new AlertDialog.Builder(activity).setTitle(signatureObj.title).setPositiveButton("确认", (dialog, which) -> {
            signed.add(index);
            if (listener != null) {
                listener.onSignResult(new SignResult());
            }
        }).setNegativeButton("取消", (dialog, which) -> {
            if (listener != null) {
                listener.onCancel(index, null);
            }
        }).show();
        return 0;
    }

    /** 0 once the channel and content are set and every necessary object is signed. */
    public int isReadyToGen() {
        if (channel == null || content == null || signatureObjs.isEmpty()) {
            return MISSING_INPUT;
        }
        for (SignatureObj signatureObj : signatureObjs.values()) {
            if (signatureObj.nessesary && !signed.contains(signatureObj.index)) {
                return NOT_SIGNED;
            }
        }
        return 0;
    }

    public Object genSignRequest() {
        JSONObject request = new JSONObject(true);
        request.put("channel", channel);
        request.put("encAlg", AnySignBuild.Default_Cert_EncAlg);
        request.put("bizNo", content.bizNo);
        request.put("contentType", content.type);
        request.put("contentHash", content.content == null ? null : sha256(content.content));
        request.put("signatures", JSON.toJSON(signatureObjs.values()));
        request.put("signed", signed);
        request.put("evidences", evidences);
        return request.toJSONString();
    }

    public void resetAPI() {
        channel = null;
        content = null;
        signatureObjs.clear();
        signed.clear();
        evidences.clear();
    }

    private static String sha256(byte[] data) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
