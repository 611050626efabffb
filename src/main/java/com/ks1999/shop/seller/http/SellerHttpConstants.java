/*
 * Holds the method names of the seller-side server API as dotted string constants, grouped loosely
 * by feature. The prefix case is not uniform: entries begin with Anchor, anchor, Atwo, atwo, User
 * or Video, so each string must keep its exact spelling.
 */
package com.ks1999.shop.seller.http;

/**
 * 卖家的 http 接口常量
 */

public class SellerHttpConstants {

    /**
     * 更新用户头像
     */
    public static final String USER_UPDATE_IMAGE = "User.updateimage";

    /**
     * 获取socket连接地址
     */
    public static final String ANCHOR_SOCKET_URL = "anchor.socketurl";

    /**
     * Starts with lower-case atwo, while ATWO_BAO_ZHENG_JIN below uses Atwo.
     */
    public static final String ATWO_POSTS = "atwo.posts";

    // 商城
    public static final String ANCHOR_CLASS_DATA = "Anchor.classdata";

    public static final String ANCHOR_ADD_SHOP = "Anchor.add_shop";

    /**
     * ANCHOR_SHOP_SHOW and ANCHOR_SHOP_SHOWS below differ only by a trailing s, so they are two
     * separate methods.
     */
    public static final String ANCHOR_SHOP_SHOW = "Anchor.shop_show";

    public static final String ANCHOR_XUAN_SHOP = "Anchor.xuan_shop";
    //主播保证金
    public static final String ATWO_BAO_ZHENG_JIN = "Atwo.baozhengjin";

    public static final String ANCHOR_ANCHOR_INFO = "Anchor.anchor_info";

    public static final String ANCHOR_SHOP_SHOWS = "Anchor.shop_shows";
    public static final String ANCHOR_DEL_QI_NIU = "Anchor.delqiniu";

    public static final String ANCHOR_SHOP_LIST = "Anchor.shop_list";

    public static final String ANCHOR_POSTS_DETAILS = "anchor.posts_details";

    /**
     * Lower-case prefix, whereas ANCHOR_ORDER_LISTS below starts with Anchor.
     */
    public static final String ANCHOR_ORDER_SHOW = "anchor.order_show";


    public static final String ANCHOR_ORDER_LISTS = "Anchor.order_lists";
    //主播发货
    public static final String ANCHOR_FA_HUO = "Anchor.fahuo";
    /**
     * ANCHOR_REFUND_SB and ANCHOR_REFUND_CG are separate strings that share the refund_ stem.
     */
    public static final String ANCHOR_REFUND_SB = "Anchor.refund_sb";
    //主播填写物流
    public static final String ANCHOR_GOODS_EXPRESS = "Anchor.goods_express";
    public static final String ANCHOR_REFUND_CG = "Anchor.refund_cg";
    //删除订单
    public static final String ANCHOR_DEL_ORDER = "anchor.del_order";
    //获取商家规格
    public static final String ANCHOR_SHOP_SPECS = "anchor.shop_specs";
    //获取七牛token
    public static final String VIDEO_GET_QI_NIU_TOKENS = "Video.getQiniuTokens";
    public static final String ANCHOR_ADD_SMALL = "anchor.anchor_add_small";
    //添加地址
    public static final String ANCHOR_ADD_ADDRESS = "Anchor.add_address";
    //地址
    public static final String ANCHOR_ADDRESS = "Anchor.address";
    public static final String ANCHOR_USER_EMAIL = "anchor.user_email";

    //申请主播
    public static final String ANCHOR_ADD_ANCHOR = "Anchor.add_anchor";
    public static final String ANCHOR_SHOW_ANCHOR = "Anchor.show_anchor";

    public static final String ANCHOR_SHOP_GANLI = "Anchor.shop_ganli";
    //添加规格
    public static final String ANCHOR_SHOP_SPECS_UPDATE = "anchor.shop_specs_update";
    /**
     * Different from ANCHOR_ANCHOR_DEL and ANCHOR_ANCHOR_DELS further down; each name maps to its
     * own string.
     */
    public static final String ANCHOR_DEL_SHOP = "Anchor.del_shop";
    //商品更新
    public static final String ANCHOR_UPDATE_ANCHOR = "anchor.update_anchor";
    //商品下架
    public static final String ANCHOR_ANCHOR_STATUS = "Anchor.anchor_status";
    //商品删除
    public static final String ANCHOR_ANCHOR_DEL = "Anchor.anchor_del";
    /**
     * Same as ANCHOR_ANCHOR_DEL above plus a trailing s; keep the two apart when choosing a call.
     */
    public static final String ANCHOR_ANCHOR_DELS = "Anchor.anchor_dels";
}
