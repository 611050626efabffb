/*
 * Carries the figures shown before a shop is closed: the cash-out account, a commission group, an
 * in-site group and the int samll. No annotations rename anything, so each property name equals
 * its field name, underscores included. Every accessor is a plain pass-through.
 */
package com.ks1999.shop.seller.bean;

/**
 * 注销店铺前的结算数据
 */
public class SellerCancelStoreBean {

    private CashAccount cash_account;
    /**
     * yongjin_sxf and yongjin_money sit beside the nested yongjin object, and the zhannei fields
     * repeat the same three-part pattern.
     */
    private String yongjin_sxf;
    private String yongjin_money;
    private String ymoney;
    private YongJin yongjin;
    /**
     * samll is the only int here; every amount is kept as a string, so nothing is parsed or
     * rounded in this bean.
     */
    private int samll;
    /**
     * ZhanNei adds no fields to YongJin, so zhannei has the same num and money shape as yongjin.
     */
    private ZhanNei zhannei;
    private String zhannei_sxf;
    private String zhannei_money;
    private String zmoney;

    /**
     * The getters and setters below apply no validation or defaults; unset fields stay null, and
     * samll stays 0.
     */
    public CashAccount getCash_account() {
        return cash_account;
    }

    public void setCash_account(CashAccount cash_account) {
        this.cash_account = cash_account;
    }

    public String getYongjin_sxf() {
        return yongjin_sxf;
    }

    public void setYongjin_sxf(String yongjin_sxf) {
        this.yongjin_sxf = yongjin_sxf;
    }

    public String getYongjin_money() {
        return yongjin_money;
    }

    public void setYongjin_money(String yongjin_money) {
        this.yongjin_money = yongjin_money;
    }

    public String getYmoney() {
        return ymoney;
    }

    public void setYmoney(String ymoney) {
        this.ymoney = ymoney;
    }

    public YongJin getYongjin() {
        return yongjin;
    }

    public void setYongjin(YongJin yongjin) {
        this.yongjin = yongjin;
    }

    public int getSamll() {
        return samll;
    }

    public void setSamll(int samll) {
        this.samll = samll;
    }

    public ZhanNei getZhannei() {
        return zhannei;
    }

    public void setZhannei(ZhanNei zhannei) {
        this.zhannei = zhannei;
    }

    public String getZhannei_sxf() {
        return zhannei_sxf;
    }

    public void setZhannei_sxf(String zhannei_sxf) {
        this.zhannei_sxf = zhannei_sxf;
    }

    public String getZhannei_money() {
        return zhannei_money;
    }

    public void setZhannei_money(String zhannei_money) {
        this.zhannei_money = zhannei_money;
    }

    public String getZmoney() {
        return zmoney;
    }

    public void setZmoney(String zmoney) {
        this.zmoney = zmoney;
    }

    /**
     * 提现账户
     */
    public static class CashAccount {
        private String name;
        private String account;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }

    /**
     * 佣金：笔数和金额
     */
    public static class YongJin {
        private String num;
        private String money;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * 站内收入：笔数和金额
     */
    public static class ZhanNei extends YongJin {
    }
}
