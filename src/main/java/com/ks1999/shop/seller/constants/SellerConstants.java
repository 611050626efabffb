/*
 * Holds string and int constants for the seller screens: listing request codes, text prefixes,
 * type keys, extra keys and shop ownership codes.
 */
package com.ks1999.shop.seller.constants;

public class SellerConstants {


    //请求下架
    public static final String REQUEST_XIA_JIA = "0";
    //请求上架
    public static final String REQUEST_SHANG_JIA = "1";
    //前缀
    public static final String PRE_X = "x";
    public static final String PRE_YONG = "佣";

    public static final String SELLER_ADD_GOODS_TYPE = "seller_add_goods_type";
    public static final String SELLER_ORDER_MANAGE_TYPE = "seller_order_manage_type";
    public static final String SELLER_GOODS_MANAGE_TYPE = "seller_goods_manage_type";

    public static final String SELLER_GOODS_ID_KEY = "seller_goods_id_key";
    public static final String EXTRA_ID = "id";

    public static final String EXTRA_CLASS_ID = "class_id";
    public static final String EXTRA_SHOP_TYPE = "shop_type";

    /**
     * Unlike the other keys, this one is camelCase, so anything reading it must use the exact same
     * string.
     */
    public static final String EXTRA_IS_CAN_EDIT = "isCanEdit";
    // 1平台运营 0个人所有权
    public static final int SHOP_TYPE_PLATFORM = 1;
    /**
     * Shop types are ints, unlike the string request codes above.
     */
    public static final int SHOP_TYPE_PERSONAL = 0;

    public static final String EXTRA_TAB_POSITION = "tab_position";


}
