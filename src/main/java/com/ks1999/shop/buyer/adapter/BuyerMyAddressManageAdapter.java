/*
 * Binds a list of SellerAddressBean to rows that show name, phone and a space-joined address. Only
 * the edit button reacts to clicks: it reports the row's bean, position and view to
 * mOnChildClickListener.
 */
package com.ks1999.shop.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerAddressBean;

import java.util.List;

public class BuyerMyAddressManageAdapter extends RefreshAdapter<SellerAddressBean> {

    private View.OnClickListener mOnClickListener;

    public BuyerMyAddressManageAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        // One listener is shared by every row. It finds its row from the integer position that
        // setData stores as the button's tag.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                int position = (int) v.getTag();
                SellerAddressBean bean  = mList.get(position);
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onItemViewClick(bean, position, v);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_buyer_my_address_manage, parent, false));
    }


    /**
     * Left empty because all binding is done in the payload overload below, which RecyclerView
     * calls instead of this one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // Only the first payload is looked at. With no payloads the row gets a full bind.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

		TextView mTvName;
        TextView mTvPhone;
		TextView mTvAddress;
        TextView mBtnEdit;

        public Vh(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvPhone = itemView.findViewById(R.id.tv_phone);
            mTvAddress = itemView.findViewById(R.id.tv_address);

            mBtnEdit = itemView.findViewById(R.id.btn_edit);
        }

        void setData(SellerAddressBean bean, int position, Object payload) {
            // A full bind happens only when there is no payload. A call with any non-null payload
            // changes nothing in the row.
            if (payload == null) {
                mBtnEdit.setTag(position);

                mTvName.setText(bean.getName());
                mTvPhone.setText(bean.getPhone());
                // Missing parts are turned into "" before joining, so a null city, for example,
                // adds nothing between the spaces.
                String province = emptyIfNull(bean.getProvince());
                String city = emptyIfNull(bean.getCity());
                String area = emptyIfNull(bean.getArea());
                String address = emptyIfNull(bean.getAddress());
                mTvAddress.setText(StringUtil.contact(province, " ", city, " ", area, " ", address));

                mBtnEdit.setOnClickListener(mOnClickListener);
            }
        }

		private String emptyIfNull(String value) {
			if(TextUtils.isEmpty(value)) {
				return "";
			}
			return value;
		}

    }


}
