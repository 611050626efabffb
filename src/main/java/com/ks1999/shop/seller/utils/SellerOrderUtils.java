/*
 * Builds seller-side text for an order: a status label and a plain-text summary for copying.
 * getOrderStatusMsg picks a base label from the order status and, for statuses "1", "3" and "4",
 * hands it to getRefundState, which replaces it when a refund status from "1" to "4" is set.
 * copyOrderInfo writes the buyer's id, name, phone and address, then one block per ordered goods.
 */
package com.ks1999.shop.seller.utils;

import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerOrderBean;

import java.util.List;

public class SellerOrderUtils {

    /**
     * 获取订单状态的文字
     */
    public static String getOrderStatusMsg(SellerOrderBean bean) {
        // Fallback returned when the bean is null or the status matches no case.
        String msg = "\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f\u5931\u8d25";
        if (bean == null) return msg;
        final String status = bean.getStatus();
        final String type = bean.getType();
        switch (status) {
            case "0":
                msg = WordUtil.getString(R.string.sell_order_label_4);
                break;
            case "1":
                // Statuses "1", "3" and "4" can be overridden by the refund state, while "0" and
                // "2" never are; for example status "3" with refund status "2" yields the
                // sell_order_return_status_2 text.
                msg = getRefundState(bean, WordUtil.getString(R.string.sell_order_label_5), type);
                break;
            case "2":
                msg = WordUtil.getString(R.string.sell_order_label_6);
                break;
            case "3":
                msg = getRefundState(bean, WordUtil.getString(R.string.sell_order_label_7), type);
                break;
            case "4":
                msg = getRefundState(bean, WordUtil.getString(R.string.sell_order_label_8), type);
                break;

        }
        return msg;
    }

    /**
     * Returns the given base label unchanged unless the refund status is "1" to "4".
     */
    private static String getRefundState(SellerOrderBean bean, String msg, String orderType) {
        final String refundStatus = bean.getRefundStatus();
        switch (refundStatus) {
            case "1":
                msg = WordUtil.getString(R.string.sell_order_return_status_1);
                break;
            case "2":
                msg = WordUtil.getString(R.string.sell_order_return_status_2);
                break;
            case "3":
                msg = WordUtil.getString(R.string.sell_order_return_status_3);
                break;
            case "4":
                msg = WordUtil.getString(R.string.sell_order_return_status_4);
                break;

        }
        return msg;

    }


    /**
     * 获取订单的订单信息
     */
    public static String copyOrderInfo(SellerOrderBean bean) {
        String uid = bean.getUid();
        String name = bean.getUserName();
        String mobilePhone = bean.getMobilePhone();
        // Zone and address are joined with no separator.
        String address = bean.getZone() + bean.getAddress();

        // Each field fills a formatted string resource and ends with a newline.
        String userInfo = StringUtil.contact(WordUtil.getString(R.string.sell_order_label_23, uid), "\n",
                WordUtil.getString(R.string.sell_order_label_18, name), "\n",
                WordUtil.getString(R.string.sell_order_label_19, mobilePhone), "\n",
                WordUtil.getString(R.string.sell_order_label_20, address), "\n");

        StringBuilder copyOrder = new StringBuilder(userInfo);

        List<SellerOrderBean.OrdersInfo> listOrder = bean.getOrders();
        // A null or empty goods list leaves only the buyer block.
        if (listOrder != null && listOrder.size() > 0) {
            for (SellerOrderBean.OrdersInfo orderInfo : listOrder) {
                // Each goods entry adds its name and count lines, then a spec label line with no
                // value after it.
                String orderStr = StringUtil.contact("商品名:", orderInfo.getGoodsName(), "\n", "数量:", orderInfo.getGoodsCount(), "\n", "规格:", "\n");
                copyOrder.append(orderStr);
            }
        }
        return copyOrder.toString();
    }

}
