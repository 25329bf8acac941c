// Stand-in for the BJCA signet SDK's SignDataResult.
package cn.org.bjca.signet.component.core.bean.results;

public class SignDataResult extends SignetBaseResult {
    public SignDataResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
