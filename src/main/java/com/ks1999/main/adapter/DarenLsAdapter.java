/*
 * Shows a list of Daren entries, each with its level name and a rank icon. The icon pair is picked
 * by position, and the entry's selected flag decides which icon of the pair is shown, so rebinding
 * after a selection change swaps the image.
 */
package com.ks1999.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.main.R;
import com.ks1999.main.bean.Daren;

import java.util.List;

public class DarenLsAdapter extends RecyclerView.Adapter<DarenLsAdapter.Vh> {

    /**
     * Kept as the caller passed it, not copied; a null list shows no rows.
     */
    private List<Daren> mList;
    private LayoutInflater  mInflater;

    public DarenLsAdapter(Context context, List<Daren> list){
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_daren, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView img;

        public Vh(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            img = itemView.findViewById(R.id.img);
        }


        void setData(Daren daren, int position) {
            tvName.setText(daren.getLevel_name());
            int icon;
            int icon1;
            // Positions 0, 1 and 2 each get their own icon pair; every later position shares the
            // fourth pair, e.g. position 7 shows the level-4 icons.
            switch (position) {
                case 0:
                    icon = R.mipmap.star_user_level1;
                    icon1 = R.mipmap.star_user_level1_1;
                    break;
                case 1:
                    icon = R.mipmap.star_user_level2;
                    icon1 = R.mipmap.star_user_level2_2;
                    break;
                case 2:
                    icon = R.mipmap.star_user_level3;
                    icon1 = R.mipmap.star_user_level3_3;
                    break;
                default:
                    icon = R.mipmap.star_user_level4;
                    icon1 = R.mipmap.star_user_level4_4;
                    break;
            }
            // Selected entries show the second icon of the pair, unselected ones the first.
            img.setImageResource(daren.getSelect() ? icon1 : icon);
        }
    }
}
