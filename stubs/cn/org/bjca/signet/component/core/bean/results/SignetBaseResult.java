// Stand-in for the BJCA signet SDK's results: an error code (0x00000000 is success) and message.
package cn.org.bjca.signet.component.core.bean.results;

public class SignetBaseResult {
    private final String errCode;
    private final String errMsg;

    public SignetBaseResult(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
