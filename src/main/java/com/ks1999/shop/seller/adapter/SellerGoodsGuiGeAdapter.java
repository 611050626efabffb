/*
 * Edits a list of goods specifications, each with a name, stock and price, in place. Each row
 * binds three EditTexts to its bean through text watchers that write every edit back to the bean,
 * so the list holds what the user typed. Because holders are reused, each bind first removes the
 * watchers from the row shown before, then attaches new ones tied to the current bean, and only
 * then sets the field texts. Delete clicks on any row except the first go to the child-view click
 * listener with that row's bean.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ks1999.common.adapter.CommonNoRefreshAdapter;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerGoodsGuiGeBean;

import java.util.List;

public class SellerGoodsGuiGeAdapter extends CommonNoRefreshAdapter<SellerGoodsGuiGeBean> {

    public SellerGoodsGuiGeAdapter(Context context, List<SellerGoodsGuiGeBean> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_goods_add_in_guige, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private TextView tvName;
        private EditText etName;
        private EditText etStock;
        private EditText etPrice;
        private Button btnDelete;
        /**
         * The watchers of the row this holder was last bound to. On each bind they are removed from
         * this holder's fields before new ones are made.
         */
        private SimpleTextWatcher mNameTextWatcher;
        private SimpleTextWatcher mStockTextWatcher;
        private SimpleTextWatcher mPriceTextWatcher;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            etName = itemView.findViewById(R.id.et_name);
            etStock = itemView.findViewById(R.id.et_stock);
            etPrice = itemView.findViewById(R.id.et_price);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }

        void setData(SellerGoodsGuiGeBean bean, int position) {

            btnDelete.setTag(position);
            // The label is numbered from one: position 0 shows "1".
            tvName.setText(WordUtil.getString(R.string.sell_add_goods_label_1, position + 1 + ""));
            // The first row has no delete button, so at least one specification row always
            // remains.
            if (position == 0) {
                btnDelete.setVisibility(View.GONE);
                btnDelete.setOnClickListener(null);
            } else {
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setOnClickListener(mOnClickListener);
            }
            // Without this removal, typing would also write into the beans of rows this holder
            // showed earlier.
            if (mNameTextWatcher != null) {
                etName.removeTextChangedListener(mNameTextWatcher);
            }
            if (mStockTextWatcher != null) {
                etStock.removeTextChangedListener(mStockTextWatcher);
            }
            if (mPriceTextWatcher != null) {
                etPrice.removeTextChangedListener(mPriceTextWatcher);
            }
            mNameTextWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setName(s.toString());
                }
            };
            mStockTextWatcher = new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // matches() needs the whole text to be "0", so a lone zero becomes "1" while
                    // "05" or "10" are left alone; the new "1" does not match, so the watcher does
                    // not loop.
                    if (s.toString().matches("^0")) {
                        etStock.setText("1");
                        // For a single typed zero, count is 1, so the cursor lands after the new
                        // "1".
                        etStock.setSelection(count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The raw text is stored, so clearing the field stores an empty string.
                    bean.setStock(s.toString());
                }

            };
            mPriceTextWatcher = new SimpleTextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().matches("^0")) {
                        etPrice.setText("1");
                        etPrice.setSelection(count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.setPrice(s.toString());
                }

            };

            etName.addTextChangedListener(mNameTextWatcher);
            etStock.addTextChangedListener(mStockTextWatcher);
            etPrice.addTextChangedListener(mPriceTextWatcher);

            // The watchers are already attached, so each setText writes its value back to the
            // bean. A null name becomes "", and a stored stock or price of "0" is turned into "1"
            // by the watcher.
            etName.setText(changedNullVal(bean.getName()));
            etStock.setText(changedNullVal(bean.getStock()));
            etPrice.setText(changedNullVal(bean.getPrice()));
        }

        /**
         * Shows both null and empty values as an empty field.
         */
        private String changedNullVal(String val) {
            return TextUtils.isEmpty(val) ? "" : val;
        }
    }


    /**
     * Shared by all delete buttons; the row position comes from the tag set in setData.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            SellerGoodsGuiGeBean bean = mList.get(position);
            if (mOnItemChildViewClickListener != null) {
                mOnItemChildViewClickListener.onItemViewClick(bean, position, v);
            }
        }
    };

    /**
     * Empty TextWatcher, so each watcher above overrides only the callbacks it needs.
     */
    private class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
