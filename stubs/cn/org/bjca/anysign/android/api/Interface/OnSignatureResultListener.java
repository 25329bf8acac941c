// Stand-in for the BJCA AnySign SDK's signing result listener.
package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

public interface OnSignatureResultListener {
    void onCancel(int index, SignatureType signatureType);

    void onSignResult(SignResult result);

    void onDismiss(int index, SignatureType signatureType);
}
