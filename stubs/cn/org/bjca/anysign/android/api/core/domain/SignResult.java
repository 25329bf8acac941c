// Stand-in for the BJCA AnySign SDK's signing result: the index of the signed object.
package cn.org.bjca.anysign.android.api.core.domain;

public class SignResult {
    public final int signIndex;

    public SignResult(int signIndex) {
        this.signIndex = signIndex;
    }
}
