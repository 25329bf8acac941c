// Stand-in for the BJCA AnySign SDK's signing result, handed to onSignResult; the project reads none of it.
package cn.org.bjca.anysign.android.api.core.domain;

public class SignResult {
}
