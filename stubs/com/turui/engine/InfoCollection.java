// Stand-in for the TR OCR engine's recognition result: holds what is set on it.
package com.turui.engine;

import com.idcard.TFieldID;

import java.io.Serializable;
import java.util.EnumMap;

public class InfoCollection implements Serializable {
    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
    private int code;
    private String desc;
    private String allinfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAllinfo(String allinfo) {
        this.allinfo = allinfo;
    }

    public String getFieldString(TFieldID fieldID) {
        return fields.get(fieldID);
    }

    public void setFieldString(TFieldID fieldID, String value) {
        fields.put(fieldID, value);
    }
}
