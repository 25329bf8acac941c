// Stand-in for the BJCA signet SDK's tools: a user's certificates and the device's id.
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.org.bjca.signet.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.component.core.enums.CertType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class SignetToolApi {
    /** The user's certificates; empty for an unknown msspId. */
    public static GetCertResult getUserCert(Context context, String msspId, CertType certType) {
        SignetCoreApi.User user = SignetCoreApi.USERS.get(msspId);
        return new GetCertResult(user == null ? new HashMap<>() : new HashMap<>(user.certs));
    }

    public static GetDeviceIdResult getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = Build.FINGERPRINT + "|" + androidId;
        return new GetDeviceIdResult(UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
