/*
 * Shows the user's Midou balance summary above a paged list of Midou log entries. init wires a
 * CommonRefreshView whose DataHelper requests pages of 100 from getMiLog and turns each response
 * into Midou rows for a MidouRecordAdapter. On its first call only, loadData starts the list load
 * and also fetches the balance through getMiMy, filling the balance, today's gain and frozen
 * amount. refreshData reloads just the list. The summary callback writes to text views that init
 * looks up, so init has to run first.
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
import com.ks1999.main.adapter.MidouRecordAdapter;
import com.ks1999.main.bean.Midou;
import com.ks1999.main.bean.MyTaskBean;
import com.ks1999.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class MidouRecordsViewHolder extends AbsTaskCenterChildViewHolder implements OnItemClickListener<MyTaskBean> {
	private TextView tv_mi_count;
	private TextView tv_today_get;
	private TextView tv_freezing;
	private CommonRefreshView mRefreshView;
	private MidouRecordAdapter mAdapter;

	
	public MidouRecordsViewHolder(Context context, ViewGroup parentView) {
		super(context, parentView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_midou_records;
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
		mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<Midou>() {
			@Override
			public RefreshAdapter<Midou> getAdapter() {
				// A single adapter is built on first request and returned on every later one.
				if (mAdapter == null) {
					mAdapter = new MidouRecordAdapter(mContext);
					
				}
				return mAdapter;
			}

			@Override
			public void loadData(int p, HttpCallback callback) {
				// p comes from the refresh view; each page asks for up to 100 entries.
				MainHttpUtil.getMiLog(p, 100, callback);
			}

			@Override
			public List<Midou> processData(String[] info) {
				// The info strings are joined into one bracketed, comma-separated array text, e.g.
				// two objects give [{...}, {...}], before being parsed into Midou objects.
				return JsonUtil.getJsonToList(Arrays.toString(info), Midou.class);
			}

			@Override
			public void onRefreshSuccess(List<Midou> list, int listCount) {
				Log.d("MidouRecordsViewHolder", "onRefreshSuccess: ");
			}

			@Override
			public void onRefreshFailure() {

			}

			@Override
			public void onLoadMoreSuccess(List<Midou> loadItemList, int loadItemCount) {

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
		// After the first load this returns at once, so revisiting the tab keeps the current data.
		if (!isFirstLoadData()) {
			return;
		}
		if (mRefreshView != null) {
			mRefreshView.initData();
		}
		initData();

	}
	
	private void initData() {
		MainHttpUtil.getMiMy(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String[] info) {
				// The balance views are updated only when the code is 0 and info holds at least
				// one entry.
				if (code != 0 || info.length == 0) {
					return;
				}
				// The balance is read from the first object of the parsed array.
				JSONObject obj = JsonUtil.getJsonToList(Arrays.toString(info),JSONObject.class).get(0);
				String freezing = obj.getString("freezing");
				String midou = obj.getString("midou");
				String today_get = obj.getString("today_get");
				// Each field falls back to "0" when its value is null or empty, e.g. a missing
				// freezing key shows "0".
				tv_mi_count.setText(TextUtils.isEmpty(midou)?"0":midou);
				tv_today_get.setText(TextUtils.isEmpty(today_get)?"0":today_get);
				tv_freezing.setText(TextUtils.isEmpty(freezing)?"0":freezing);

			}
		});
	}
	
	/**
	 * Reloads only the list, leaving the balance figures as they were.
	 */
	public void refreshData() {
		if (mRefreshView != null) {
			mRefreshView.initData();
		}
	}

	@Override
	public void onItemClick(MyTaskBean bean, int position) {

	}
}
