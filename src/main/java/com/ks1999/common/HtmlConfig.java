/*
 * Builds page addresses by joining CommonAppConfig.HOST, the /h5/ prefix and a page name; each is
 * fixed once, when the class loads.
 */
package com.ks1999.common;

/**
 * 网页地址
 */
public class HtmlConfig {

    /**
     * Reading HOST here loads CommonAppConfig first; for example, a host H gives H/h5/real_name
     * for the real-name page.
     */
    private static final String H5 = CommonAppConfig.HOST + "/h5/";

    //活跃度说明
    public static final String ACTIVE_TIP = H5 + "active_tip";
    //消费等级记录
    public static final String CONSUMPTION_LEVEL_LOG_URL = H5 + "consumption_level_log";
    //米豆规则
    public static final String MIDOU_RULE = H5 + "midou_rule";
    //订单资金管理
    public static final String ORDER_MONEY_MANAGER = H5 + "order_money";
    //实名认证
    public static final String REAL_NAME_AUTHENTICATION_URL = H5 + "real_name";
    //安全中心说明
    public static final String SECURITY_CENTER_TIPS = H5 + "security_tips";
    //店铺资金管理
    public static final String SHOP_CASH_MANAGER_URL = H5 + "shop_cash";
    //商品详情
    public static final String SHOP_GOODS_DETAILS_URL = H5 + "goods_details";
}
