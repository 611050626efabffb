package com.ks1999.shop.seller.http;

import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.HttpClient;

/**
 * 卖家和买家商城的接口
 */
public class SellerHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    // ---------- 开店和店铺 ----------

    // ---------- 首页和商品 ----------

    /**
     * 商品管理列表，type：0在售中 1代卖 2审核中 3审核通过 4审核拒绝 5已下架；uid 是店主
     */
    public static void getGoodsManageList(int p, String type, String uid, HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.shop_ganli", "Anchor.shop_ganli")
                .params("p", p)
                .params("type", type)
                .params("touid", uid)
                .execute(callback);
    }

    /**
     * 平台的商品，可以添加到自己的店铺代卖
     */
    public static void getPlatformGoodsList(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.shop_list", "Anchor.shop_list")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 把平台商品加入自己的店铺代卖，已加入的取消代卖
     */
    public static void addOrRemovePlatformGoods(String goodsId, HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.xuan_shop", "Anchor.xuan_shop")
                .params("goodsid", goodsId)
                .execute(callback);
    }

    /**
     * 删除自己的商品
     */
    public static void deleteMyAddGoods(String goodsId, HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.del_shop", "Anchor.del_shop")
                .params("goodsid", goodsId)
                .execute(callback);
    }

    /**
     * 上架（status 1）、下架（status 0）商品
     */
    public static void changeShangJiaOrXiaJia(String goodsId, String status, HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.anchor_status", "Anchor.anchor_status")
                .params("goodsid", goodsId)
                .params("status", status)
                .execute(callback);
    }

    /**
     * 商品的规格
     */
    public static void getGoodsSpecs(String goodsId, HttpCallback callback) {
        HttpClient.getInstance().get("anchor.shop_specs", "anchor.shop_specs")
                .params("goodsid", goodsId)
                .execute(callback);
    }

    /**
     * 修改商品的规格（名称、价格、库存），specs 是规格的 json 数组
     */
    public static void updateGoodsSpecs(String goodsId, String specs, HttpCallback callback) {
        HttpClient.getInstance().get("anchor.shop_specs_update", "anchor.shop_specs_update")
                .params("goodsid", goodsId)
                .params("specs", specs)
                .execute(callback);
    }

    /**
     * 编辑商品时取商品的详情
     */
    public static void editGoodsDetails(String goodsId, HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.shop_shows", "Anchor.shop_shows")
                .params("goodsid", goodsId)
                .execute(callback);
    }

    /**
     * 添加商品，id 不为空时修改这个商品
     */
    public static void addGoods(String id, String oneClassId, String twoClassId, String goodsName, String goodsDesc,
                                String goodsDetail, String goodsImages, String goodsPrice, String isSecond, String isReal,
                                String goodsStock, String sales, String specsNum, String specs, String webUrl,
                                String type, String yunfei, HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.add_shop", "Anchor.add_shop")
                .params("goodsid", id)
                .params("one_class_id", oneClassId)
                .params("two_class_id", twoClassId)
                .params("goods_name", goodsName)
                .params("goods_desc", goodsDesc)
                .params("goods_detail", goodsDetail)
                .params("goods_images", goodsImages)
                .params("goods_price", goodsPrice)
                .params("is_second", isSecond)
                .params("is_real", isReal)
                .params("goods_stock", goodsStock)
                .params("sales", sales)
                .params("specs_num", specsNum)
                .params("specs", specs)
                .params("web_url", webUrl)
                .params("type", type)
                .params("yunfei", yunfei)
                .execute(callback);
    }

    // ---------- 订单 ----------

    // ---------- 店铺页和商品页 ----------
}
