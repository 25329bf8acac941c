// Stand-in for the TR OCR engine's status codes.
package com.idcard;

public enum TStatus {
    TR_OK, TR_FAIL, TR_TIME_OUT, TR_BUILD_ERR, ERR_HTTP_RECEIVE_400
}
