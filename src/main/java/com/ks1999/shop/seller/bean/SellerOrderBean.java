/*
 * Holds one order as a seller sees it, filled by fastjson: order number and amount, buyer contact
 * and address, main and refund status, a series of timestamps, courier details and the buyer's
 * profile, plus lists of ordered goods in the nested OrdersInfo type. Every scalar value except
 * isAttention is kept as a String as received, so callers parse amounts, flags and times
 * themselves. Two properties are bound to lowercase JSON keys by JSONField, and setAvatar turns
 * some avatar paths into full addresses using the app host.
 */
package com.ks1999.shop.seller.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.ks1999.common.CommonAppConfig;

import java.util.List;

public class SellerOrderBean {

	private String id; //订单ID
	private String out_trade_no; //订单号
	private String money; //订单金额
	private String user_name; //收件人
	private String mobile_phone; //联系方式
	private String zone; //区域显示
	private String address; //详细地址
	/**
	 * status and refund_status are separate fields, so refund progress is tracked beside the main
	 * order status rather than replacing it.
	 */
	private String status; //订单状态
	private String refund_status; //申请状态
	private String pay_time; //支付时间
	private String send_goods_time; //发货时间
	private String confirm_time; //确认收货时间
	private String create_time; //创建时间，下单时间
	private String audit_time;
	private String refund_time; //申请退款时间
	private String cancel_time; //取消订单时间
	private String why_refund; //申请理由
	private String refund_refuse_msg; //拒绝理由
	private String use_integral_count;
	private String integral_money; //使用积分抵消的虚拟币
	private String is_real; //是否实物

	private String type;// "是否是群组订单",

	private String avatar;//用户头像
	private String userNiceName;//用户昵称
	private String uid;//用户id
	private String memo;// "买家留言",
	/**
	 * The only scalar field that is not a String; fastjson fills it from the key isattention
	 * through the annotated accessors below.
	 */
	private int isAttention;//是否关注

	/**
	 * Kept as a string flag rather than a boolean, so the caller decides which values mean a
	 * refund may be requested.
	 */
	private String show_refund;// "是否能申请退款",

	private String express_no; //发货物流单号
	private String express_name; //物流名称
	private String balance_time; //可提现时间

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getUserName() {
		return user_name;
	}

	/**
	 * Several setters keep the underscore form of the field while the matching getter is
	 * camelCase, as with setUser_name and getUserName, so code that refers to a property by
	 * accessor name must use each form as written.
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMobilePhone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUse_integral_count() {
		return use_integral_count;
	}

	public void setUse_integral_count(String use_integral_count) {
		this.use_integral_count = use_integral_count;
	}

	public String getIntegral_money() {
		return integral_money;
	}

	public void setIntegral_money(String integral_money) {
		this.integral_money = integral_money;
	}

	public String getIs_real() {
		return is_real;
	}

	public void setIs_real(String is_real) {
		this.is_real = is_real;
	}

	public String getOutTradeNo() {
		return out_trade_no;
	}

	public void setOutTradeNo(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRefundStatus() {
		return refund_status;
	}

	public void setRefundStatus(String refund_status) {
		this.refund_status = refund_status;
	}

	public String getWhy_refund() {
		return why_refund;
	}

	public void setWhy_refund(String why_refund) {
		this.why_refund = why_refund;
	}

	public String getRefund_refuse_msg() {
		return refund_refuse_msg;
	}

	public void setRefund_refuse_msg(String refund_refuse_msg) {
		this.refund_refuse_msg = refund_refuse_msg;
	}

	public String getSendGoodsTime() {
		return send_goods_time;
	}

	public void setSend_goods_time(String send_goods_time) {
		this.send_goods_time = send_goods_time;
	}

	public String getConfirmTime() {
		return confirm_time;
	}

	public void setConfirmTime(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getCreateTime() {
		return create_time;
	}

	public void setCreateTime(String create_time) {
		this.create_time = create_time;
	}

	public String getBalance_time() {
		return balance_time;
	}

	public void setBalance_time(String balance_time) {
		this.balance_time = balance_time;
	}

	public String getShow_refund() {
		return show_refund;
	}

	public void setShow_refund(String show_refund) {
		this.show_refund = show_refund;
	}



	/**
	 * Two separate lists of the same item type, each with its own accessor pair; either stays null
	 * if its key is absent from the decoded data.
	 */
	private List<OrdersInfo> orders ;
	private List<OrdersInfo> orderGoods ;

	public List<OrdersInfo> getOrders() {
		return orders;
	}

	public void setOrders(List<OrdersInfo> orders) {
		this.orders = orders;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<OrdersInfo> getOrderGoods() {
		return orderGoods;
	}

	public void setOrderGoods(List<OrdersInfo> orderGoods) {
		this.orderGoods = orderGoods;
	}

	public String getPayTime() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Paths containing "default" are prefixed with CommonAppConfig.HOST, so "/upload/default.png"
	 * becomes HOST + "/upload/default.png", while any other value is stored unchanged. The
	 * argument must be non-null because contains is called on it.
	 */
	public void setAvatar(String avatar) {
		if (avatar.contains("default")) {
			this.avatar = CommonAppConfig.HOST + avatar;
		} else {
			this.avatar = avatar;
		}
	}

	/**
	 * Without this annotation fastjson would use the property name userNiceName; placing it on
	 * both getter and setter binds the property to user_nicename for reading and writing.
	 */
	@JSONField(name = "user_nicename")
	public String getUserNiceName() {
		return userNiceName;
	}

	@JSONField(name = "user_nicename")
	public void setUserNiceName(String userNiceName) {
		this.userNiceName = userNiceName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Binds isAttention to the all-lowercase key isattention in both directions; if the key is
	 * absent the int keeps its default of 0.
	 */
	@JSONField(name = "isattention")
	public int getIsAttention() {
		return isAttention;
	}

	@JSONField(name = "isattention")
	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public String getExpressNo() {
		return express_no;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public String getExpressName() {
		return express_name;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public String getRefundTime() {
		return refund_time;
	}

	public void setRefund_time(String refund_time) {
		this.refund_time = refund_time;
	}

	public String getCancelTime() {
		return cancel_time;
	}

	public void setCancel_time(String cancel_time) {
		this.cancel_time = cancel_time;
	}

	public String getAuditTime() {
		return audit_time;
	}

	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}

	/**
	 * One ordered item: its own id, the id of the order it belongs to, name, image, count and
	 * price, all kept as strings.
	 */
	public static class OrdersInfo {
		private String id; //订单商品ID
		private String order_id; //订单ID
		private String goods_name; //商品名称
		private String goods_image; //商品图片
		/**
		 * Count and price are both strings, so any line total has to be computed by the caller
		 * after parsing them.
		 */
		private String goods_count; //商品数量
		private String goods_price; //原价

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrderId() {
			return order_id;
		}

		public void setOrderId(String order_id) {
			this.order_id = order_id;
		}

		public String getGoodsName() {
			return goods_name;
		}

		public void setGoodsName(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getGoodsImage() {
			return goods_image;
		}

		public void setGoodsImage(String goods_image) {
			this.goods_image = goods_image;
		}

		public String getGoodsCount() {
			return goods_count;
		}

		public void setGoodsCount(String goods_count) {
			this.goods_count = goods_count;
		}

		public String getGoodsPrice() {
			return goods_price;
		}

		public void setGoodsPrice(String goods_price) {
			this.goods_price = goods_price;
		}
	}
}
