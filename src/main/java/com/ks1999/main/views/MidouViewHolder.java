/*
 * Two-tab parent: tab 0 holds the Midou records and tab 1 the activity records. Each child is
 * built lazily in its tab's container on first request, cached in mViewHolders, attached and
 * subscribed to the activity lifecycle, and then told to load data on every call.
 */
package com.ks1999.main.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;

public class MidouViewHolder extends AbsTaskCenterParentViewHolder {

	private MidouRecordsViewHolder mRecordsViewHolder;
	private MidouActiveviewHolder mActiveViewHolder;

	public MidouViewHolder(Context context, ViewGroup parentView) {
		super(context, parentView);
	}

	@Override
	protected String[] getTitles() {
		return new String[]{WordUtil.getString(R.string.midou), WordUtil.getString(R.string.active)};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_midou;
	}

	@Override
	protected int getPageCount() {
		// Kept equal to the two titles returned by getTitles.
		return 2;
	}

	@Override
	protected void loadPageData(int position) {
		if (mViewHolders == null) {
			return;
		}
		AbsTaskCenterChildViewHolder vh = mViewHolders[position];
		if (vh == null && mViewList != null && position < mViewList.size()) {
			FrameLayout flContainer = mViewList.get(position);
			if (flContainer == null) {
				return;
			}
			if (position == 0) {
				// Each typed field and the generic array slot hold the same child instance.
				vh = mRecordsViewHolder = new MidouRecordsViewHolder(mContext, flContainer);
			} else if (position == 1) {
				vh = mActiveViewHolder = new MidouActiveviewHolder(mContext, flContainer);
			}
			// An index past 1 creates nothing, so it returns without caching.
			if (vh == null) {
				return;
			}
			mViewHolders[position] = vh;
			vh.addToParent();
			vh.subscribeActivityLifeCycle();
		}
		if (vh != null) {
			vh.loadData();
		}
	}

}
