/*
 * Static request builders for the shop, goods and order endpoints. Each method gets a request from
 * the shared HttpClient instance, adds its parameters and executes it with the caller's callback.
 * Nothing is returned, and no state is kept between calls. Every request passes one string twice
 * to HttpClient.get, and cancel hands its tag straight to HttpClient.cancel. Results arrive only
 * through the callback, so any retry or error display belongs to the calling screen.
 */
package com.ks1999.shop.seller.http;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.HttpClient;
import com.ks1999.shop.seller.bean.SellExpressBean;

/**
 * 卖家和买家商城的接口
 */
public class SellerHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        // The tag is passed on even if nothing is pending under it; the outcome then depends on
        // HttpClient.
        HttpClient.getInstance().cancel(tag);
    }

    // ---------- 开店和店铺 ----------

    /**
     * 店铺信息，uid 为店主
     */
    public static void getShopInfo(String uid, HttpCallback callback) {
        // touid names whose shop is loaded; the one-argument overload below fills it with the
        // signed-in user's uid.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ANCHOR_INFO, SellerHttpConstants.ANCHOR_ANCHOR_INFO)
                .params("touid", uid)
                .execute(callback);
    }

    /**
     * 自己的店铺信息
     */
    public static void getShopInfo(HttpCallback callback) {
        // Reads the uid at call time, so it follows whoever is signed in when the request is made.
        getShopInfo(CommonAppConfig.getInstance().getUid(), callback);
    }

    /**
     * 开店页的个人店铺和平台店铺说明
     */
    public static void getShopCreatedDetails(HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_POSTS_DETAILS, SellerHttpConstants.ANCHOR_POSTS_DETAILS)
                .execute(callback);
    }

    /**
     * 店铺名称和简介的提示文字
     */
    public static void getShopTipInfo(HttpCallback callback) {
        // Takes no parameters, like getShopCreatedDetails, but is a separate endpoint and request.
        HttpClient.getInstance().get(SellerHttpConstants.ATWO_POSTS, SellerHttpConstants.ATWO_POSTS)
                .execute(callback);
    }

    /**
     * 申请或修改个人店铺，只有一张资质图片
     */
    public static void shopRequestOrChangeInfo(String name, String image, String zhiz, String classId, String text, HttpCallback callback) {
        // Sends bicense as an empty string rather than leaving it out, so both overloads send the
        // same six parameters.
        shopRequestOrChangeInfo(name, image, zhiz, classId, text, "", callback);
    }

    /**
     * 申请或修改个人店铺，zhiz 为逗号分隔的资质图片，bicense 为营业执照
     */
    public static void shopRequestOrChangeInfo(String name, String image, String zhiz, String classId, String text, String bicense, HttpCallback callback) {
        // All six values go out as given, with no trimming or checks; classid carries classId.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ADD_ANCHOR, SellerHttpConstants.ANCHOR_ADD_ANCHOR)
                .params("name", name)
                .params("image", image)
                .params("zhiz", zhiz)
                .params("classid", classId)
                .params("text", text)
                .params("bicense", bicense)
                .execute(callback);
    }

    /**
     * 申请平台店铺
     */
    public static void commitPlatformShop(String name, String image, String classId, String text, HttpCallback callback) {
        // Same fields as the personal-shop request except zhiz and bicense, which are not sent.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ADD_SMALL, SellerHttpConstants.ANCHOR_ADD_SMALL)
                .params("name", name)
                .params("image", image)
                .params("classid", classId)
                .params("text", text)
                .execute(callback);
    }

    /**
     * 修改店铺名称、图片和简介
     */
    public static void updateShopInfo(String name, String image, String text, HttpCallback callback) {
        // Sends only name, image and text; category and qualification images are not part of this
        // call.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_UPDATE_ANCHOR, SellerHttpConstants.ANCHOR_UPDATE_ANCHOR)
                .params("name", name)
                .params("image", image)
                .params("text", text)
                .execute(callback);
    }

    /**
     * 删除上传的图片，names 为逗号分隔的文件名
     */
    public static void deleteImage(String names, HttpCallback callback) {
        // Example: names "a.jpg,b.jpg" removes both files in one request.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_DEL_QI_NIU, SellerHttpConstants.ANCHOR_DEL_QI_NIU)
                .params("names", names)
                .execute(callback);
    }

    /**
     * 七牛上传的token和访问域名
     */
    public static void getUploadQiNiuToken(HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.VIDEO_GET_QI_NIU_TOKENS, SellerHttpConstants.VIDEO_GET_QI_NIU_TOKENS)
                .execute(callback);
    }

    /**
     * 商品分类，一级分类带 child
     */
    public static void getProductCategoryList(HttpCallback callback) {
        // No page parameter, so the whole category list comes back in one reply.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_CLASS_DATA, SellerHttpConstants.ANCHOR_CLASS_DATA)
                .execute(callback);
    }

    /**
     * 店铺审核信息，详情页用
     */
    public static void lookShowCommitInfo(HttpCallback callback) {
        // The single request behind both lookShow methods.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_SHOW_ANCHOR, SellerHttpConstants.ANCHOR_SHOW_ANCHOR)
                .execute(callback);
    }

    /**
     * 店铺审核信息，设置页用
     */
    public static void lookShowShopCommitInfo(HttpCallback callback) {
        // Delegates to lookShowCommitInfo, so both callers send the identical request under the
        // same constant.
        lookShowCommitInfo(callback);
    }

    /**
     * 注销店铺前的账户数据
     */
    public static void cancelStoreTips(HttpCallback callback) {
        // Fetches the figures only; the closing request itself is confirmCancelStore.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ANCHOR_DELS, SellerHttpConstants.ANCHOR_ANCHOR_DELS)
                .execute(callback);
    }

    /**
     * 申请注销店铺
     */
    public static void confirmCancelStore(HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ANCHOR_DEL, SellerHttpConstants.ANCHOR_ANCHOR_DEL)
                .execute(callback);
    }

    /**
     * 保证金订单
     */
    public static void baoZhengJin(HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ATWO_BAO_ZHENG_JIN, SellerHttpConstants.ATWO_BAO_ZHENG_JIN)
                .execute(callback);
    }

    /**
     * 设置开发票的邮箱
     */
    public static void addUserInvoiceEmail(String email, HttpCallback callback) {
        // The address is sent as given, with no format check here.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_USER_EMAIL, SellerHttpConstants.ANCHOR_USER_EMAIL)
                .params("email", email)
                .execute(callback);
    }

    /**
     * 退货地址
     */
    public static void getAddress(HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ADDRESS, SellerHttpConstants.ANCHOR_ADDRESS)
                .execute(callback);
    }

    /**
     * 添加或修改地址
     */
    public static void addOrEditAddress(String name, String phone, String province, String city, String area, String address, HttpCallback callback) {
        // Sends the same six fields as SellerAddressBean, in the same order as its Parcel layout.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ADD_ADDRESS, SellerHttpConstants.ANCHOR_ADD_ADDRESS)
                .params("name", name)
                .params("phone", phone)
                .params("province", province)
                .params("city", city)
                .params("area", area)
                .params("address", address)
                .execute(callback);
    }

    // ---------- 首页和商品 ----------

    /**
     * 商品管理列表，type：0在售中 1代卖 2审核中 3审核通过 4审核拒绝 5已下架；uid 是店主
     */
    public static void getGoodsManageList(int p, String type, String uid, HttpCallback callback) {
        // p goes out as an int and type as text, e.g. "3".
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_SHOP_GANLI, SellerHttpConstants.ANCHOR_SHOP_GANLI)
                .params("p", p)
                .params("type", type)
                .params("touid", uid)
                .execute(callback);
    }

    /**
     * 平台的商品，可以添加到自己的店铺代卖
     */
    public static void getPlatformGoodsList(int p, HttpCallback callback) {
        // Only the page is sent; picking one of these goods goes through addOrRemovePlatformGoods
        // with its id.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_SHOP_LIST, SellerHttpConstants.ANCHOR_SHOP_LIST)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 把平台商品加入自己的店铺代卖，已加入的取消代卖
     */
    public static void addOrRemovePlatformGoods(String goodsId, HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_XUAN_SHOP, SellerHttpConstants.ANCHOR_XUAN_SHOP)
                .params("goodsid", goodsId)
                .execute(callback);
    }

    /**
     * 删除自己的商品
     */
    public static void deleteMyAddGoods(String goodsId, HttpCallback callback) {
        // Deletes by goodsid alone; no confirmation happens at this level.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_DEL_SHOP, SellerHttpConstants.ANCHOR_DEL_SHOP)
                .params("goodsid", goodsId)
                .execute(callback);
    }

    /**
     * 上架（status 1）、下架（status 0）商品
     */
    public static void changeShangJiaOrXiaJia(String goodsId, String status, HttpCallback callback) {
        // status goes out as a string, so callers pass "1" or "0", not an int.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ANCHOR_STATUS, SellerHttpConstants.ANCHOR_ANCHOR_STATUS)
                .params("goodsid", goodsId)
                .params("status", status)
                .execute(callback);
    }

    /**
     * 商品的规格
     */
    public static void getGoodsSpecs(String goodsId, HttpCallback callback) {
        // Reads the specs that updateGoodsSpecs later replaces; both are keyed by goodsid.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_SHOP_SPECS, SellerHttpConstants.ANCHOR_SHOP_SPECS)
                .params("goodsid", goodsId)
                .execute(callback);
    }

    /**
     * 修改商品的规格（名称、价格、库存），specs 是规格的 json 数组
     */
    public static void updateGoodsSpecs(String goodsId, String specs, HttpCallback callback) {
        // specs must already be JSON text; nothing here serializes it.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_SHOP_SPECS_UPDATE, SellerHttpConstants.ANCHOR_SHOP_SPECS_UPDATE)
                .params("goodsid", goodsId)
                .params("specs", specs)
                .execute(callback);
    }

    /**
     * 编辑商品时取商品的详情
     */
    public static void editGoodsDetails(String goodsId, HttpCallback callback) {
        // Loads the values that addGoods resends when the same goodsid is edited.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_SHOP_SHOWS, SellerHttpConstants.ANCHOR_SHOP_SHOWS)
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
        // All seventeen fields go out in one request, so editing resends every value, not only the
        // changed ones.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ADD_SHOP, SellerHttpConstants.ANCHOR_ADD_SHOP)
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

    /**
     * 订单列表，status 为空时是全部，keyWord 为空时不搜索，orderType 0平台商品 1自有商品
     */
    public static void getOrderManageList(int p, String status, String keyWord, int orderType, HttpCallback callback) {
        // p and type are sent as numbers, while status and keywords are sent as strings even when
        // empty.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ORDER_LISTS, SellerHttpConstants.ANCHOR_ORDER_LISTS)
                .params("p", p)
                .params("status", status)
                .params("keywords", keyWord)
                .params("type", orderType)
                .execute(callback);
    }

    /**
     * 订单详情
     */
    public static void getOrderInfo(String orderId, HttpCallback callback) {
        // Keyed by orderid, like the other order actions below.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ORDER_SHOW, SellerHttpConstants.ANCHOR_ORDER_SHOW)
                .params("orderid", orderId)
                .execute(callback);
    }

    /**
     * 快递公司列表
     */
    public static void getExpressInfo(HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_GOODS_EXPRESS, SellerHttpConstants.ANCHOR_GOODS_EXPRESS)
                .execute(callback);
    }

    /**
     * 发货，已发货的订单再调用是改快递
     */
    public static void deliverGoods(String orderId, SellExpressBean express, String expressNo, HttpCallback callback) {
        // express must not be null, because its code is read while the request is built; only
        // getExpressCode is sent from the bean.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_FA_HUO, SellerHttpConstants.ANCHOR_FA_HUO)
                .params("orderid", orderId)
                .params("express_code", express.getExpressCode())
                .params("express_no", expressNo)
                .execute(callback);
    }

    /**
     * 同意退款
     */
    public static void canReturnGoods(String orderId, HttpCallback callback) {
        // Approval needs only the order id; the rejection below also sends a reason.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_REFUND_CG, SellerHttpConstants.ANCHOR_REFUND_CG)
                .params("orderid", orderId)
                .execute(callback);
    }

    /**
     * 拒绝退款
     */
    public static void rejectReturnGoods(String orderId, String reason, HttpCallback callback) {
        // The reason goes out as refund_refuse_msg; SellerRejectReturnGoodsActivity calls this
        // only with a non-empty trimmed reason.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_REFUND_SB, SellerHttpConstants.ANCHOR_REFUND_SB)
                .params("orderid", orderId)
                .params("refund_refuse_msg", reason)
                .execute(callback);
    }

    /**
     * 买家的收货地址，新的在前
     */
    public static void getBuyerAddressList(int p, HttpCallback callback) {
        // Unlike the other requests here, this one names its endpoint with a string literal rather
        // than a SellerHttpConstants constant.
        HttpClient.getInstance().get("Anchor.address_list", "Anchor.address_list")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 删除未付款的订单
     */
    public static void deleteOrder(String orderId, HttpCallback callback) {
        // Only the order id is sent; no status check is made before the request.
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_DEL_ORDER, SellerHttpConstants.ANCHOR_DEL_ORDER)
                .params("orderid", orderId)
                .execute(callback);
    }

    // ---------- 店铺页和商品页 ----------
}
