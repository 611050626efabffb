/*
 * Seller order list page for one status that reacts to the buttons on each order row. Row clicks
 * arrive in onItemViewClick and either open another screen (shipping, changing the shipment,
 * rejecting a return, order details, chat with the buyer), copy the order text to the clipboard,
 * or send a request through SellerHttpUtil. A successful delete removes the row in place, while a
 * successful refund action reloads the whole list with the current status. The host can also
 * reload with a new status, search by keyword, clear rows and turn refreshing off through the
 * public methods.
 */
package com.ks1999.shop.seller.views;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.bean.UserBean;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemChildViewClickListener;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.im.activity.ChatRoomActivity;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerOrderManageViewHolder;
import com.ks1999.shop.seller.activity.SelleGoodsOrderDetailsActivity;
import com.ks1999.shop.seller.activity.SellerDeliverGoodsActivity;
import com.ks1999.shop.seller.activity.SellerRejectReturnGoodsActivity;
import com.ks1999.shop.seller.adapter.SellerOrderManageAdapter;
import com.ks1999.shop.seller.bean.SellerOrderBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.utils.SellerOrderUtils;

import java.util.List;

/**
 * 卖家 订单管理
 */

public class SellerOrderManageViewHolder extends AbsSellerOrderManageViewHolder implements OnItemChildViewClickListener<SellerOrderBean> {

    /**
     * Kept so a delete can remove the bean from the adapter's list and clearData can reach it; it
     * is null until getRefreshAdapter runs.
     */
    private SellerOrderManageAdapter mAdapter;
    /**
     * Looked up lazily on the first copy and dropped in onDestroy.
     */
    private ClipboardManager mClipboardManager;

    public SellerOrderManageViewHolder(Context context, ViewGroup parentView, String status) {
        super(context, parentView, status);
    }

    @Override
    protected RefreshAdapter<SellerOrderBean> getRefreshAdapter() {
        mAdapter = new SellerOrderManageAdapter(mContext);
        mAdapter.setOnChildClickListener(this);
        return mAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests under these two tags once the base teardown has run.
        SellerHttpUtil.cancel("Anchor.refund_cg");
        SellerHttpUtil.cancel("anchor.del_order");
        if (mClipboardManager != null) {
            mClipboardManager = null;
        }
    }

    @Override
    public void onItemViewClick(SellerOrderBean bean, int position, View v) {
        // A null bean ends the click before any id check, so no branch below needs its own null
        // guard.
        if (bean == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_fa_huo) {
            // Opens the shipping screen with the order id and current status; the final false
            // separates it from the change-shipment button, which passes true to the same screen.
            SellerDeliverGoodsActivity.forward(mContext, bean.getId(), mStatus, false);
        } else if (id == R.id.btn_can_tui_kuan) {
            //可退款
            canRefundGoods(bean);
        } else if (id == R.id.btn_tui_kuan) {
            //退货
            canRefundGoods(bean);
        } else if (id == R.id.btn_no_tui_kuan) {
            //不可退款
            SellerRejectReturnGoodsActivity.forward(mContext, bean.getId(), mStatus);
        } else if (id == R.id.btn_delete) {
            //删除
            deleteOrder(bean, position);
        } else if (id == R.id.btn_return_details) {
            // btn_return_details and btn_item_top both open the same order details screen by order
            // id.
            SelleGoodsOrderDetailsActivity.forward(mContext, bean.getId());
        } else if (id == R.id.btn_contact_buyer) {
            //联系买家
            UserBean chatUser = new UserBean();
            // The chat target is built from the order's buyer fields; the attention flag becomes a
            // boolean by comparing it with 1, so any other value counts as false.
            chatUser.setId(bean.getUid());
            chatUser.setUserNiceName(bean.getUserNiceName());
            chatUser.setIsAttention(bean.getIsAttention());
            ChatRoomActivity.forward(mContext, chatUser, chatUser.getIsAttention() == 1, false);
        } else if (id == R.id.btn_item_top) {
            SelleGoodsOrderDetailsActivity.forward(mContext, bean.getId());
        } else if (id == R.id.btn_copy) {
            copyOrderInfo(bean);
        } else if (id == R.id.btn_changed_express) {
            //改单
            SellerDeliverGoodsActivity.forward(mContext, bean.getId(), mStatus, true);
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final SellerOrderBean bean, final int position) {
        // Nothing is sent until the seller confirms the sell_order_label_16 dialog.
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.sell_order_label_16),
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        SellerHttpUtil.deleteOrder(bean.getId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // The server's code and message go to the private
                                // notifyItemChanged below, which removes the row only when the
                                // code is 0.
                                SellerOrderManageViewHolder.this.notifyItemChanged(code, msg, bean, position);
                            }

                            @Override
                            public Dialog createLoadingDialog() {
                                return DialogUitl.loadingDialog(SellerOrderManageViewHolder.this.mContext);
                            }

                            @Override
                            public boolean showLoadingDialog() {
                                // Together with createLoadingDialog this asks the callback for a
                                // loading dialog built on the holder's context.
                                return true;
                            }
                        });
                    }
                });
    }

    /**
     * Applies a delete result: on code 0 the bean is removed from the adapter's list with
     * List.remove(Object), which matches by equals, and the adapter is told the row at position is
     * gone; with a null adapter or list nothing changes. The message is toasted for every code.
     * Example: code 0 at position 3 removes that bean and notifies removal of row 3, while code 1
     * only shows msg.
     */
    private void notifyItemChanged(int code, String msg, SellerOrderBean bean, int position) {
        if (code == 0) {
            if (mAdapter != null) {
                List<SellerOrderBean> list = mAdapter.getList();
                if (list != null) {
                    list.remove(bean);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        }
        ToastUtil.show(msg);
    }

    /**
     * 可退货
     */
    private void canRefundGoods(SellerOrderBean bean) {
        // On code 0 the whole list is reloaded with the unchanged mStatus instead of updating one
        // row; the message is toasted for every code.
        SellerHttpUtil.canReturnGoods(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SellerOrderManageViewHolder.this.refreshData(mStatus);
                }
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 改变订单状态的时候外部调用
     */
    public void refreshData(String status) {
        // The new status is stored only when the refresh view exists, so a call before it is
        // created leaves mStatus unchanged and loads nothing.
        if (mRefreshView != null) {
            mStatus = status;
            mRefreshView.initData();
        }
    }

    /**
     * 搜索订单
     */
    public void searchOrder(String keyWord) {
        // The keyword is stored even when the refresh view is absent; only the reload is skipped.
        mKeyWord = keyWord;
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    public void clearData() {
        if (mAdapter != null) {
            // Only the adapter's rows are cleared; no request is made.
            mAdapter.clearData();
        }
    }
    /**
     * 禁用刷新
     */
    public void disableRefresh() {
        if (mRefreshView != null) {
            // Has no effect before the refresh view exists.
            mRefreshView.setRefreshEnable(false);
        }
    }

    /**
     * 复制订单信息
     */
    private void copyOrderInfo(SellerOrderBean bean) {
        String text = SellerOrderUtils.copyOrderInfo(bean);
        // A null or empty text from SellerOrderUtils leaves the clipboard untouched and shows no
        // toast.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mClipboardManager == null) {
            // The system clipboard service is looked up once and reused by later copies until
            // onDestroy drops it.
            mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("text", text);
        mClipboardManager.setPrimaryClip(clipData);
        // The success text comes from the video module's string resources, not from this module's
        // R.
        ToastUtil.show(WordUtil.getString(com.ks1999.video.R.string.copy_success));
    }

}
