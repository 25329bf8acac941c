// Stand-in for the BJCA AnySign SDK's signer.
package cn.org.bjca.anysign.android.api.core;

public class Signer {
    public enum SignerCardType { TYPE_IDENTITY_CARD, TYPE_OFFICER_CARD, TYPE_PASSPORT }

    public final String name;
    public final String idNumber;
    public final SignerCardType cardType;

    public Signer(String name, String idNumber, SignerCardType cardType) {
        this.name = name;
        this.idNumber = idNumber;
        this.cardType = cardType;
    }
}
