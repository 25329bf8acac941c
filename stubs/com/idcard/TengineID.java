// Stand-in for the TR OCR engine's recognition engine ids.
package com.idcard;

public enum TengineID {
    TIDCARD2, TIDBANK
}
