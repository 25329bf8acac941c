// Stand-in for the BJCA signet SDK's certificate types.
package cn.org.bjca.signet.component.core.enums;

public enum CertType {
    ALL_CERT
}
