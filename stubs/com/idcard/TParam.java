// Stand-in for the TR OCR engine's parameters.
package com.idcard;

public enum TParam {
    T_SET_RECMODE, T_SET_HEADIMG, T_SET_BANK_LINE_STREAM
}
