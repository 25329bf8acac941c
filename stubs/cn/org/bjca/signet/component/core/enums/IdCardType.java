// Stand-in for the BJCA signet SDK's ID card types (SF: resident identity card).
package cn.org.bjca.signet.component.core.enums;

public enum IdCardType {
    SF
}
