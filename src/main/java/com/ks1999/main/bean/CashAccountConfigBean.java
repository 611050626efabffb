/*
 * Holds four values read from a key/value payload, three int switches and one default string, each
 * reachable through a get/set pair with no logic of its own.
 */
package com.ks1999.main.bean;

public class CashAccountConfigBean {

    /**
     * ali_tx_switch : 1
     * bank_tx_switch : 1
     * wx_tx_switch : 1
     * tx_default : WX
     */

    private int ali_tx_switch;
    private int bank_tx_switch;
    private int wx_tx_switch;
    private String tx_default;

    /**
     * Getters are camel case while setters keep the underscore key spelling, so a mapper that
     * takes names from setters binds ali_tx_switch, but one that reads getters writes aliTxSwitch;
     * the same split holds for the other three pairs.
     */
    public int getAliTxSwitch() {
        return ali_tx_switch;
    }

    public void setAli_tx_switch(int ali_tx_switch) {
        this.ali_tx_switch = ali_tx_switch;
    }

    public int getBankTxSwitch() {
        return bank_tx_switch;
    }

    public void setBank_tx_switch(int bank_tx_switch) {
        this.bank_tx_switch = bank_tx_switch;
    }

    public int getWxTxSwitch() {
        return wx_tx_switch;
    }

    public void setWx_tx_switch(int wx_tx_switch) {
        this.wx_tx_switch = wx_tx_switch;
    }

    public String getTxDefault() {
        return tx_default;
    }

    public void setTx_default(String tx_default) {
        this.tx_default = tx_default;
    }
}
