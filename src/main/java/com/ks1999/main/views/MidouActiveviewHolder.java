/*
 * Shows the user's activity summary above a paged list of activity log entries. init wires a
 * CommonRefreshView whose DataHelper fetches pages of 10 from getMyActiveLog and parses them into
 * Active rows for an ActiveRecordAdapter. On its first call only, loadData starts the list load
 * and separately fetches the summary through getMyActive to fill three text views. refreshData
 * reloads only the list, not the summary. The text views are looked up in init, which the summary
 * callback depends on.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.ActiveRecordAdapter;
import com.ks1999.main.bean.Active;
import com.ks1999.main.bean.MyTaskBean;
import com.ks1999.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class MidouActiveviewHolder extends AbsTaskCenterChildViewHolder implements OnItemClickListener<MyTaskBean> {
	private TextView tv_mi_count;
	private TextView tv_today_get;
	private TextView tv_freezing;
	private CommonRefreshView mRefreshView;
	private ActiveRecordAdapter mAdapter;

	
	public MidouActiveviewHolder(Context context, ViewGroup parentView) {
		super(context, parentView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_active_records;
	}
	

	@Override
	public void init() {
		tv_mi_count=findViewById(R.id.tv_mi_count);
		tv_today_get=findViewById(R.id.tv_today_get);
		tv_freezing=findViewById(R.id.tv_freezing);
		mRefreshView = findViewById(R.id.refreshView);
		mRefreshView.setEmptyLayoutId(R.layout.view_no_data_task);
		mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
		ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 0.0f, 0.0f);
		itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
		mRefreshView.setItemDecoration(itemDecoration);
		mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<Active>() {
			@Override
			public RefreshAdapter<Active> getAdapter() {
				// The adapter is created once and reused for every refresh and load-more.
				if (mAdapter == null) {
					mAdapter = new ActiveRecordAdapter(mContext);
					
				}
				return mAdapter;
			}

			@Override
			public void loadData(int p, HttpCallback callback) {
				// p is the page number supplied by the refresh view, and each request asks for 10
				// rows.
				MainHttpUtil.getMyActiveLog(p, 10, callback);
			}

			@Override
			public List<Active> processData(String[] info) {
				// Arrays.toString wraps the info strings in brackets joined by ", ", so {"a":1}
				// and {"b":2} become [{"a":1}, {"b":2}], which parses as a JSON array.
				return JsonUtil.getJsonToList(Arrays.toString(info), Active.class);
			}

			@Override
			public void onRefreshSuccess(List<Active> list, int listCount) {
				Log.d("MidouActiveview", "onRefreshSuccess: ");
			}

			@Override
			public void onRefreshFailure() {

			}

			@Override
			public void onLoadMoreSuccess(List<Active> loadItemList, int loadItemCount) {

			}

			@Override
			public void onLoadMoreFailure() {

			}
		});
	}

	/**
	 * 页面被滑动到的时候执行，加载数据
	 */
	@Override
	public void loadData() {
		// Later calls, such as swiping back to this page, return here without refetching anything.
		if (!isFirstLoadData()) {
			return;
		}
		if (mRefreshView != null) {
			mRefreshView.initData();
		}
		initData();

	}
	public void refreshData() {
		if (mRefreshView != null) {
			mRefreshView.initData();
		}
	}
	private void initData() {
		MainHttpUtil.getMyActive(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info) {
				// A non-zero code or an empty info array leaves all three summary texts unchanged.
				if (code != 0 || info.length == 0) {
					return;
				}
				// Only the first object of the parsed array is read.
				JSONObject obj = JsonUtil.getJsonToList(Arrays.toString(info),JSONObject.class).get(0);
				String base_activity = obj.getString("base_activity");
				String plus_activity = obj.getString("plus_activity");
				// Joins the two values with a plus sign, so 12 and 3 show as "12+3".
				tv_mi_count.setText(base_activity+"+"+plus_activity);
				// An empty or missing value shows as "0" in the two single-value fields.
				tv_today_get.setText(TextUtils.isEmpty(base_activity)?"0":base_activity);
				tv_freezing.setText(TextUtils.isEmpty(plus_activity)?"0":plus_activity);

			}
		});
	}
	
	@Override
	public void onItemClick(MyTaskBean bean, int position) {

	}
}
