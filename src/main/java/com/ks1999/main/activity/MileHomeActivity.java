/*
 * Lists entry tiles for several activities in a RecyclerView and opens the tapped one. The list
 * starts with every MileType except the last two. Two server calls each add one of those two tiles
 * when their switch field is "1", and store the URL that onItemClick later passes as an extra. The
 * replies can arrive in either order, so the order of the two added tiles depends on which answers
 * first.
 */
package com.ks1999.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.MileAdapter;
import com.ks1999.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MileHomeActivity extends AbsActivity implements OnItemClickListener<MileHomeActivity.MileType> {
    private List<MileType> mList;
    private MileAdapter mileAdapter;
    /**
     * Ids matched in onItemClick to decide which stored URL goes into the intent; they are also
     * the ids of the last two MileType constants.
     */
    public static final int EVERYDAY_TASK_ID=1004;
    public static final int MY_PINK_FAMILY_ID=1005;
    public static final String EVERYDAY_TASK_URL="everyday_task_url";
    public static final String HOME_URL="home_url";
    public static final String HOME_SWITCH="home_switch";
    public static final String OPEN_SWITCH="1";
    public static final String HOME_JSON = "home";


    /**
     * Set from the everyday task reply; only "1" adds the tile and stores everydayTaskUrl.
     */
    private String everydayTaskSwitch;
    private String everydayTaskUrl;

    private String myPinkFamilySwitch;
    private String myPinkFamilyUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mile_home;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.mile_home));
       initRecyclerView();

        MainHttpUtil.getEveryDayTask(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // A nonzero code or empty data leaves the list at its initial tiles.
                if (code != 0 || data.length == 0) {
                    return;
                }
                // Joining the array with Arrays.toString yields one JSON array, and only its first
                // object is read.
                JSONObject jsonObject = JsonUtil.getJsonToList(Arrays.toString(data), JSONObject.class).get(0);
                everydayTaskSwitch = jsonObject.getString("everyday_task_switch");

                if(!TextUtils.isEmpty(everydayTaskSwitch)&&"1".equals(everydayTaskSwitch)){
                    everydayTaskUrl = jsonObject.getString("everyday_task_url");
                    mList.add(MileType.EverydayTaskActivity);
                    mileAdapter.notifyDataSetChanged();
                }
            }
        });


        MainHttpUtil.getHomeSetting(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code != 0 || data.length == 0) {
                    return;
                }
                // The settings object sits under the "home" key of the first array element, and
                // its home_switch and home_url fields drive the pink family tile.
                JSONObject jsonObjects = JsonUtil.getJsonToList(Arrays.toString(data), JSONObject.class).get(0);
                JSONObject jsonObject = jsonObjects.getJSONObject(HOME_JSON);
                myPinkFamilySwitch=jsonObject.getString(HOME_SWITCH);
                if(!TextUtils.isEmpty(myPinkFamilySwitch)&&OPEN_SWITCH.equals(myPinkFamilySwitch)){
                    myPinkFamilyUrl=jsonObject.getString(HOME_URL);
                    mList.add(MileType.MyPinkFamilyActivity);
                    mileAdapter.notifyDataSetChanged();

                }
            }
        });


    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initListData();
        mileAdapter = new MileAdapter(mContext, mList,this);
        recyclerView.setAdapter(mileAdapter);
    }

    /**
     * Tiles shown before any reply come from subList(0, length - 2). With five constants that is
     * TaskCenterActivity, ActiveActivity and MidouActivity, which leaves the two server-gated
     * tiles out. Reordering the enum changes which tiles are gated.
     */
    private void initListData() {
         mList = new ArrayList<>();
        MileType[] types = MileType.values();
        mList.addAll(Arrays.asList(types).subList(0, types.length - 2));
    }

    /**
     * Each gated tile is added only after its URL field is assigned, so tapping it passes the URL
     * from that reply.
     */
    @Override
    public void onItemClick(MileType bean, int position) {
        Intent intent = new Intent(mContext, bean.getClazz());
        int itemId = bean.getId();
        if (itemId==EVERYDAY_TASK_ID){
            intent.putExtra(EVERYDAY_TASK_URL, everydayTaskUrl);
        }

        if (itemId==MY_PINK_FAMILY_ID){
            intent.putExtra(HOME_URL, myPinkFamilyUrl);
        }

        mContext.startActivity(intent);

    }

    /**
     * Each constant ties a tile image, the activity class to open and an id. The last two must
     * stay last because initListData drops them from the initial list.
     */
    public enum MileType {

        TaskCenterActivity(R.mipmap.pic_task_center, TaskCenterActivity.class,1000),
        ActiveActivity(R.mipmap.pic_team_bg, ActiveActivity.class,1002),
        MidouActivity(R.mipmap.pic_midou_bg, MidouActivity.class,1003),
        EverydayTaskActivity(R.mipmap.pic_daily_tast, EverydayTaskActivity.class,EVERYDAY_TASK_ID),
        MyPinkFamilyActivity(R.mipmap.pic_pink_family, MyPinkFamilyActivity.class,MY_PINK_FAMILY_ID);


        private int imageRes;
        private Class<?> clazz;
        private int id;

        MileType(int imageRes, Class<?> clazz, int id) {
            this.imageRes = imageRes;
            this.clazz = clazz;
            this.id = id;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public void setClazz(Class<?> clazz) {
            this.clazz = clazz;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the everyday task request by its tag before the activity is torn down.
        MainHttpUtil.cancel("Money.evertyDayTask");
        super.onDestroy();
    }
}
