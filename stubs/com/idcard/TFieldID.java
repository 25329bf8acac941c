// Stand-in for the TR OCR engine's ID card field ids.
package com.idcard;

public enum TFieldID {
    NAME, SEX, FOLK, BIRTHDAY, ADDRESS, NUM, ISSUE, PERIOD, IDC_PASS_NUM
}
