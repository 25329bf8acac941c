// Stand-in for the BJCA AnySign SDK's signature object: one signature to collect.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

public class SignatureObj {
    public final int index;
    public final SignRule rule;
    public final Signer signer;
    public BJCASignatureBoardType signatureBoardType;
    public int penSize;
    public float single_width;
    public float single_height;
    public String title;
    public boolean nessesary;

    public SignatureObj(int index, SignRule rule, Signer signer) {
        this.index = index;
        this.rule = rule;
        this.signer = signer;
    }
}
