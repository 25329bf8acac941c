// Stand-in for the i2trust SDK's card holder.
package com.i2trust.auth.sdk.beans;

public class CardInfo {
    private String userName;
    private String cardCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
