/*
 * Builds the app's common dialogs from fixed layouts and styles. These are a loading dialog
 * returned unshown, a confirm/cancel dialog made by Builder, a bottom sheet of string resources, a
 * drop-down list under an anchor view, and an address picker. The showSimpleDialog overloads fill
 * in defaults (no title, cancelable), pass everything to Builder, and show the result at once.
 * Both list dialogs share createItem for row styling and put a 1px divider before every row except
 * the first. Row clicks close the dialog or popup and report through the small callback interfaces
 * declared at the end.
 */
package com.ks1999.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ks1999.common.R;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 通用的弹窗：加载中、确认/取消、字符串列表选择、下拉选择
 */
public class DialogUitl {

    /**
     * 加载中的弹窗（未显示），text 为空时显示默认文字
     */
    public static Dialog loadingDialog(Context context, String text) {
        // Neither the back key nor an outside touch closes it, so the caller must dismiss it when
        // the work ends.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = dialog.findViewById(R.id.text);
        // Null or empty text keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        return dialog;
    }

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, null);
    }

    /**
     * 第三方登录授权中的弹窗（未显示）
     */
    public static Dialog loginAuthDialog(Context context) {
        // The same loading dialog, with the login authorization string in place of the default
        // text.
        return loadingDialog(context, context.getString(R.string.common_dialog_login_auth));
    }

    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        // Cancelable by default, with no title.
        showSimpleDialog(context, content, true, callback);
    }

    public static void showSimpleDialog(Context context, String content, boolean cancelable, SimpleCallback callback) {
        // Passes a null title, which build never sets, so the title view keeps its layout state.
        showSimpleDialog(context, null, content, cancelable, callback);
    }

    /**
     * Confirm and cancel texts stay at their layout defaults here; use Builder directly to change
     * them or hide the cancel button.
     */
    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable, SimpleCallback callback) {
        new Builder(context)
                .setTitle(title)
                .setContent(content)
                .setCancelable(cancelable)
                .setClickCallback(callback)
                .build()
                .show();
    }

    /**
     * 从底部弹出的列表，点击后回调文字和该项的字符串资源id
     */
    public static void showStringArrayDialog(Context context, Integer[] array, final StringArrayDialogCallback callback) {
        // Each call makes a fresh dialog, which the click listeners capture so they can dismiss
        // it.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // When the window exists, the sheet spans the full width, sits at the bottom and uses the
        // bottom-to-top animation.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottomToTopAnim);
        }
        LinearLayout container = dialog.findViewById(R.id.container);
        // Every row is 50dp tall, rounded to whole pixels by DpUtil.
        int height = DpUtil.dp2px(50);
        for (int i = 0; i < array.length; i++) {
            // Entries must be non-null string resource ids; the id goes back as the tag so callers
            // can switch on it instead of comparing text.
            final int resId = array[i];
            final String text = context.getString(resId);
            // A divider before every row but the first, so n rows get n-1 lines.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.common_dialog_line));
                container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = createItem(context, text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the callback runs.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onItemClick(text, resId);
                    }
                }
            });
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Cancel only dismisses; no callback is told.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 在 anchor 下面弹出的选择列表
     */
    public static void chooseTypePopupWindow(Context context, View anchor, List<String> list,
                                             final OnChooseTypePopCallback callback, PopupWindow.OnDismissListener dismissListener) {
        // The list is at least as wide as the anchor, so the anchor must already be laid out, or
        // its width is 0.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_dialog_bg));
        layout.setMinimumWidth(anchor.getWidth());
        // The last argument makes the popup focusable, so it takes key and touch focus while open.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int height = DpUtil.dp2px(44);
        for (int i = 0; i < list.size(); i++) {
            // Copied to a final local so each listener reports its own index.
            final int position = i;
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.common_dialog_line));
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = createItem(context, list.get(i));
            item.setPadding(DpUtil.dp2px(20), 0, DpUtil.dp2px(20), 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the bottom sheet, the callback runs before the popup is dismissed, so
                    // dismissListener fires after it.
                    if (callback != null) {
                        callback.onChooseClick(v, position);
                    }
                    popupWindow.dismiss();
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // A background together with outside-touchable lets a touch outside the popup dismiss it,
        // which then calls dismissListener.
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.common_dialog_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Centered 16sp row. It uses the theme's selectableItemBackground for touch feedback when the
     * theme defines it; otherwise the row has no background.
     */
    private static TextView createItem(Context context, String text) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(ContextCompat.getColor(context, R.color.common_dialog_text));
        item.setText(text);
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            item.setBackgroundResource(outValue.resourceId);
        }
        return item;
    }

    /**
     * 确认/取消弹窗
     */
    public static class Builder {

        private Context mContext;
        private String mTitle;
        private String mContent;
        private String mConfirmString;
        private String mCancelString;
        /**
         * Controls both the back key and outside-touch cancelling.
         */
        private boolean mCancelable = true;
        /**
         * When false, build hides the cancel button and its divider line.
         */
        private boolean mShowCancelButton = true;
        private int mContentGravity = Gravity.CENTER;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        /**
         * Null or empty keeps the layout's confirm text.
         */
        public Builder setConfrimString(String confirmString) {
            mConfirmString = confirmString;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            mCancelString = cancelString;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder isShowCancelButton(boolean showCancelButton) {
            mShowCancelButton = showCancelButton;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mContentGravity = gravity;
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        /**
         * Each call creates a new, unshown Dialog from the current fields.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            dialog.setContentView(R.layout.dialog_simple);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            TextView titleView = dialog.findViewById(R.id.title);
            // The title is only ever made visible here, never hidden, so without a title its
            // visibility comes from the layout.
            if (!TextUtils.isEmpty(mTitle)) {
                titleView.setText(mTitle);
                titleView.setVisibility(View.VISIBLE);
            }
            TextView contentView = dialog.findViewById(R.id.content);
            contentView.setText(mContent);
            contentView.setGravity(mContentGravity);
            TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
            if (!TextUtils.isEmpty(mConfirmString)) {
                btnConfirm.setText(mConfirmString);
            }
            TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
            if (!TextUtils.isEmpty(mCancelString)) {
                btnCancel.setText(mCancelString);
            }
            if (!mShowCancelButton) {
                btnCancel.setVisibility(View.GONE);
                dialog.findViewById(R.id.btn_line).setVisibility(View.GONE);
            }
            // Dismisses, then passes the dialog and the builder's mContent as read at click time.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mClickCallback != null) {
                        mClickCallback.onConfirmClick(dialog, mContent);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

    /**
     * 选择省市区，先选中给出的省市区
     */
    public static void showCityChooseDialog(Activity activity, ArrayList<Province> list, String province, String city,
                                            String district, AddressPicker.OnAddressPickListener listener) {
        // list is a province tree such as the one CityUtil builds; the three names preselect the
        // picker wheels.
        AddressPicker picker = new AddressPicker(activity, list);
        picker.setSelectedItem(province, city, district);
        picker.setOnAddressPickListener(listener);
        picker.show();
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    public interface OnChooseTypePopCallback {
        void onChooseClick(View view, int position);
    }
}
