// Stand-in for the BJCA AnySign SDK's signature types (the stand-in's dialog reports none).
package cn.org.bjca.anysign.android.api.core.domain;

public enum SignatureType {
}
