/*
 * Drives the seller's goods form (SellerGoodsAddActivity) under Robolectric and checks what
 * reaches the goods array of the test server's data. Each test logs in and builds the form from a
 * form-type string resource, an optional goods id and a manage type. fill leads a new form through
 * category, texts, one spec, the freight switch and a main photo, so each test changes only the
 * step it checks. Started screens are only recorded, so the category screen is built from the
 * captured intent and picker results are fed back with receiveResult. Submitted goods are then
 * found in the server data by their title, which each test keeps unique.
 */
package com.ks1999.shop.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.ks1999.AppTestSupport;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerGoodsAddActivity;
import com.ks1999.server.ServiceReplies;
import com.ks1999.shop.seller.activity.SellerProductCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.stream.Collectors;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsFormTest {

    /**
     * Logs in first so that the form's server calls are made as the test seller.
     */
    private static Activity open(int type, String goodsId, String manageType) {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerGoodsAddActivity.class)
                .putExtra("seller_add_goods_type", type)
                .putExtra("seller_goods_id_key", goodsId)
                .putExtra("seller_goods_manage_type", manageType);
        // setup() takes the activity through create, start and resume, so its first loads have
        // already been started when this returns.
        return Robolectric.buildActivity(SellerGoodsAddActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Row 0 is the spec row the form starts with.
     */
    private static EditText spec(Activity activity, int id) {
        return spec(activity, 0, id);
    }

    private static EditText spec(Activity activity, int row, int id) {
        return (EditText) specRow(activity, row).findViewById(id);
    }

    private static View specRow(Activity activity, int row) {
        // The spec list is a RecyclerView nested in the spec container; Goods.row lays it out at a
        // fixed size so that the holder for the row exists before its fields are read or written.
        RecyclerView specs = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fl_goods_gui_ge_container)).findViewById(R.id.recyclerView);
        return Goods.row(specs, row);
    }

    /**
     * Picks a category through the category screen that the form's category row opens: the second
     * top-level category, then its first child.
     */
    private static void pickCategory(Activity form) {
        // Tapping the category row only records the started intent under Robolectric, so the
        // category screen is built from that intent below.
        form.findViewById(R.id.tv_goods_type).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        Activity category = Robolectric.buildActivity(SellerProductCategoryActivity.class, intent).setup().get();
        RecyclerView left = category.findViewById(R.id.rv_left);
        RecyclerView right = category.findViewById(R.id.rv_right);
        // Both columns get their adapters only after the categories load.
        waitFor(() -> left.getAdapter() != null && right.getAdapter() != null);
        // Before any pick, the right column shows the children of the first top-level category, so
        // this checks the default before switching.
        assertEquals("女装", ((TextView) Goods.row(right, 0).findViewById(R.id.tv_name)).getText().toString());
        Goods.row(left, 1).performClick();
        // The right column reloads after the left tap; the first child's name changing proves that
        // the second category's children replaced the first's.
        waitFor(() -> "护肤".equals(((TextView) Goods.row(right, 0).findViewById(R.id.tv_name)).getText().toString()));
        Goods.row(right, 0).performClick();
        // Choosing a child closes the category screen; callers check that the choice reached the
        // form.
        assertTrue(category.isFinishing());
    }

    /**
     * Adds a photo to the goods' main images as the album picker would, and waits for its upload.
     */
    private static void pickPhoto(Activity form) throws Exception {
        RecyclerView grid = choosePhoto(form);
        // The grid starts with a single item, the add tile; a second item appears once the upload
        // finished and the photo was added, so a count of 2 means success.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    /**
     * Picks a photo for the goods' main images in the album; its upload starts.
     */
    private static RecyclerView choosePhoto(Activity form) throws Exception {
        // The main-image grid is the first child of its container, and its position 0 is the add
        // tile that opens the source dialog.
        RecyclerView grid = (RecyclerView) ((ViewGroup) form.findViewById(R.id.fl_goods_title_img_container)).getChildAt(0);
        Goods.row(grid, 0).performClick();
        AppTestSupport.clickDialogItem("相册");
        // The album picker is started for a result; its intent is answered below with a temporary
        // file's URI, as the picker would return it.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The file holds only a few text bytes, enough for the upload path to read and send.
        File file = File.createTempFile("goods", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("PNG goods".getBytes("UTF-8"));
        }
        // receiveResult hands the result to the form's onActivityResult, which starts the upload;
        // callers then wait on the grid or the dialog for its outcome.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return grid;
    }

    private static View chooseVideo(Activity form) throws Exception {
        ViewGroup videoBox = form.findViewById(R.id.fl_goods_title_video_container);
        videoBox.findViewById(R.id.btn_add_media).performClick();
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        // Checks the duration limit extra that the form passes to the video picker.
        assertEquals(15000, choose.getIntExtra("videoDuration", 0));
        File video = File.createTempFile("goods", ".mp4");
        try (OutputStream out = new FileOutputStream(video)) {
            out.write("MP4 goods".getBytes("UTF-8"));
        }
        // The chosen video comes back as a path extra rather than as a URI.
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath()));
        // The delete button is returned because it becomes visible only after the video has
        // uploaded, which callers use as their signal.
        return videoBox.findViewById(R.id.btn_delete_img);
    }

    /**
     * Returns the first goods with that exact name, or null when there is none.
     */
    private static JSONObject findByName(String name) {
        for (Object o : Goods.state()) {
            if (name.equals(((JSONObject) o).getString("goods_name"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * J24: the platform's goods are listed and their button puts one into the seller's shop.
     */
    @Test
    public void addsPlatformGoodsToTheShop() {
        // type "0", owner "0" and an empty xuan array make goods that the seller neither owns nor
        // carries yet.
        JSONObject platform = Goods.make("平台添加测试", "1", "1");
        platform.put("type", "0");
        platform.put("user_id", "0");
        platform.put("xuan", new JSONArray());
        Activity activity = open(R.string.sell_platform_goods, null, null);
        RecyclerView list = activity.findViewById(com.ks1999.common.R.id.common_refresh_recycler);
        // The list fills after a server load, so the row index is looked up only once the goods is
        // in it.
        waitFor(() -> indexOf(list, "平台添加测试") >= 0);
        RadioButton add = Goods.row(list, indexOf(list, "平台添加测试")).findViewById(R.id.btn_add);
        // A checked button marks goods that are not yet in the shop.
        assertTrue(add.isChecked());
        add.performClick();
        // platform is the object that the server data holds, so the id the add puts into xuan
        // shows up here directly.
        waitFor(() -> platform.getJSONArray("xuan").contains("10001"));
        // The row is looked up again on each poll because the list rebinds after the add, and the
        // old view may show another item by then.
        waitFor(() -> !((RadioButton) Goods.row(list, indexOf(list, "平台添加测试")).findViewById(R.id.btn_add)).isChecked());
    }

    @SuppressWarnings("unchecked")
    private static int indexOf(RecyclerView list, String name) {
        // Returns -1 before the list has an adapter and when no loaded goods has the name; callers
        // poll until it is 0 or more.
        if (list.getAdapter() == null) {
            return -1;
        }
        int i = 0;
        for (NewGoodsBean bean : ((RefreshAdapter<NewGoodsBean>) list.getAdapter()).getList()) {
            if (name.equals(bean.getGoodsName())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * J28: the category screen shows the children of the chosen top category and hands the picked
     * one back to the form.
     */
    @Test
    public void picksTheGoodsCategory() {
        Activity form = open(R.string.sell_in_goods, null, null);
        pickCategory(form);
        // The category picked on the separate screen reaches the form and shows as its category
        // text.
        assertEquals("护肤", text(form, R.id.tv_goods_type));
    }

    /**
     * Builds a new own-goods form that passes every check, under the given title, so that callers
     * change one thing and submit.
     */
    private static Activity fill(String title) throws Exception {
        Activity form = open(R.string.sell_in_goods, null, null);
        pickCategory(form);
        type(form, R.id.et_title, title);
        type(form, R.id.et_desc, "描述");
        type(form, R.id.et_details, "详情");
        spec(form, R.id.et_name).setText("标准");
        spec(form, R.id.et_price).setText("18.8");
        spec(form, R.id.et_stock).setText("9");
        ((SwitchCompat) form.findViewById(R.id.switch_yun_fei)).setChecked(true);
        // The photo is added last and its upload waited for, so the form comes back ready to
        // submit.
        pickPhoto(form);
        return form;
    }

    /**
     * A goods video that was uploaded and then deleted on the server is not submitted with the goods.
     */
    @Test
    public void deletedVideoIsNotSubmitted() throws Exception {
        Activity form = fill("视频删除测试");
        // The video upload has finished once its delete button shows.
        View delete = chooseVideo(form);
        waitFor(() -> delete.getVisibility() == View.VISIBLE);
        delete.performClick();
        // The button hides again once the delete has completed.
        waitFor(() -> delete.getVisibility() == View.GONE);
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);
        // The saved images hold the photo only, with no video file among them.
        assertFalse(findByName("视频删除测试").getString("goods_images").contains(".mp4"));
    }

    /**
     * A photo whose upload token is refused is not added, and its loading dialog closes; a video put
     * that the upload server refuses (its cached token is stale) is told and not submitted.
     */
    @Test
    public void failedUploadsAreNotAdded() throws Exception {
        // ServiceReplies.answer makes the token call fail with code 1001 and returns a Runnable
        // that restores the normal reply; the finally block runs it so that later steps and tests
        // get tokens again.
        Runnable restore = ServiceReplies.answer(AppTestSupport.server(), "Video.getQiniuTokens", 1001, "上传凭证获取失败");
        // Clearing the cached token makes the photo upload ask the server for one, and that
        // request now fails.
        CommonAppConfig.getInstance().setUploadQiNiuTokenAndHostJson(null);
        try {
            Activity form = open(R.string.sell_in_goods, null, null);
            RecyclerView grid = choosePhoto(form);
            // The failed token request must close the upload's loading dialog.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Only the add tile is left, so the photo was not added.
            assertEquals(1, grid.getAdapter().getItemCount());
        } finally {
            restore.run();
        }
        // Tokens are served again, so this fill uploads its photo and caches a fresh token.
        Activity form = fill("视频上传失败测试");
        JSONObject cached = JSON.parseObject(CommonAppConfig.getInstance().getUploadQiNiuTokenAndHostJson());
        // Replaces the first colon-delimited middle part of the cached token, so the upload server
        // refuses the video put.
        cached.put("token", cached.getString("token").replaceFirst(":[^:]*:", ":stale:"));
        CommonAppConfig.getInstance().setUploadQiNiuTokenAndHostJson(cached.toJSONString());
        try {
            View delete = chooseVideo(form);
            // The refused put is reported by this toast, and the delete button stays hidden
            // because no video was added.
            waitFor(() -> "视频上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, delete.getVisibility());
        } finally {
            // The altered token is cleared so that the next upload fetches a valid one.
            CommonAppConfig.getInstance().setUploadQiNiuTokenAndHostJson(null);
        }
        // Submitting still works with the photo alone.
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);
        assertFalse(findByName("视频上传失败测试").getString("goods_images").contains(".mp4"));
    }

    /**
     * Spec rows keep their own values when a row is deleted and another added, and all are sent.
     */
    @Test
    public void specRowsKeepTheirValuesWhenRowsComeAndGo() throws Exception {
        Activity form = fill("多规格测试");
        View add = form.findViewById(R.id.btn_add_gui_ge);
        // Two taps add spec rows 1 and 2 after row 0, which fill has already filled in.
        add.performClick();
        add.performClick();
        String[][] rows = {{"大号", "20", "2"}, {"小号", "12", "3"}};
        for (int i = 0; i < 2; i++) {
            spec(form, i + 1, R.id.et_name).setText(rows[i][0]);
            spec(form, i + 1, R.id.et_price).setText(rows[i][1]);
            spec(form, i + 1, R.id.et_stock).setText(rows[i][2]);
        }
        // Deletes row 1, so the row filled with price 12 moves up to position 1.
        specRow(form, 1).findViewById(R.id.btn_delete).performClick();
        // the row's removal is animated; its views go back to the list's pool when it ends
        specRow(form, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new row lands at position 2; if it took over the deleted row's values, the names and
        // prices sent would differ.
        add.performClick();
        spec(form, 2, R.id.et_name).setText("中号");
        spec(form, 2, R.id.et_price).setText("15");
        spec(form, 2, R.id.et_stock).setText("4");
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);
        JSONObject goods = findByName("多规格测试");
        // The deleted row is gone and each remaining row keeps its own name, in list order.
        assertEquals("[标准, 小号, 中号]", goods.getJSONArray("specs").stream().map(s -> ((JSONObject) s).getString("name")).collect(Collectors.toList()).toString());
        // goods_price is the lowest spec price: min(18.8, 12, 15) = 12.
        assertEquals("12", goods.getString("goods_price"));
        // goods_stock is the stock summed over the specs: 9 + 3 + 4 = 16.
        assertEquals("16", goods.getString("goods_stock"));
    }

    /**
     * J25: own goods are added with category, texts, a spec, free freight and a main image; they wait
     * for review.
     */
    @Test
    public void addsOwnGoods() throws Exception {
        Activity form = fill("新增商品测试");
        form.findViewById(R.id.btn_confirm).performClick();
        // The form closes only after the server has accepted the goods.
        waitFor(form::isFinishing);
        JSONObject goods = findByName("新增商品测试");
        assertEquals("10001", goods.getString("user_id"));
        // New own goods start with shenhe "0", waiting for review.
        assertEquals("0", goods.getString("shenhe"));
        assertEquals("21", goods.getString("goods_category_id"));
        // With a single spec, its price and stock become the goods' price and stock.
        assertEquals("18.8", goods.getString("goods_price"));
        assertEquals("9", goods.getString("goods_stock"));
        // The checked freight switch is sent as yunfei "-1".
        assertEquals("-1", goods.getString("yunfei"));
        // The main image is stored as the address the upload returned, not as a local path.
        assertTrue(goods.getString("goods_images").startsWith("http"));
    }

    /**
     * The form's checks, in their order: title, spec price and stock, main image; the category is
     * checked by the server. Nothing is added until all pass.
     */
    @Test
    public void harmlessMistakesAreReported() throws Exception {
        // No category is picked and no photo is added, so the checks fail one after another as
        // fields are filled in.
        Activity form = open(R.string.sell_in_goods, null, null);
        type(form, R.id.et_desc, "描述");
        type(form, R.id.et_details, "详情");
        ((SwitchCompat) form.findViewById(R.id.switch_yun_fei)).setChecked(true);
        form.findViewById(R.id.btn_confirm).performClick();
        // These local checks toast at once on confirm, so the toast is read without waiting.
        assertEquals("请填写商品标题", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_title, "出错测试");
        spec(form, R.id.et_name).setText("标准");
        // The price is left empty, so a name and a stock alone still fail the spec check.
        spec(form, R.id.et_stock).setText("3");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写完整的规格名称、价格和库存", ShadowToast.getTextOfLatestToast());
        spec(form, R.id.et_price).setText("5");
        form.findViewById(R.id.btn_confirm).performClick();
        // With a complete spec, the main-image check fails next.
        assertEquals("请添加商品主图", ShadowToast.getTextOfLatestToast());
        pickPhoto(form);
        form.findViewById(R.id.btn_confirm).performClick();
        // Every local check passes, so the goods is sent; the server refuses the missing category,
        // and its toast arrives later, hence the wait.
        waitFor(() -> "请选择商品类目".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Nothing was stored under the title.
        assertEquals(null, findByName("出错测试"));
    }

    /**
     * J26: own goods open with their data and an edit goes back to review.
     */
    @Test
    public void editsOwnGoods() {
        // Starts from goods in shenhe state "2", so the return to "0" after the edit can be seen.
        JSONObject goods = Goods.make("编辑测试", "2", "0");
        // A goods id with manage type "4" opens the form for editing, and the form loads the
        // goods' details from the server.
        Activity form = open(R.string.sell_in_goods, goods.getString("id"), "4");
        // The title shows only once the details have arrived; the category name and the spec price
        // come from the same reply.
        waitFor(() -> "编辑测试".equals(text(form, R.id.et_title)));
        assertEquals("c", text(form, R.id.tv_goods_type));
        assertEquals("10", spec(form, R.id.et_price).getText().toString());
        type(form, R.id.et_title, "编辑后的商品");
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);
        // Reading the goods back by its id shows that the edit changed it rather than adding new
        // goods.
        JSONObject saved = Goods.find(goods.getString("id"));
        assertEquals("编辑后的商品", saved.getString("goods_name"));
        assertEquals("0", saved.getString("shenhe"));
    }

    /**
     * Goods whose details do not load (refused, or answered with nothing) cannot be sent from the
     * edit form.
     */
    @Test
    public void editedGoodsThatDidNotLoadAreNotSent() {
        JSONObject goods = Goods.make("未加载测试", "2", "0");
        // Runs the same steps twice: once with the details call refused with code 1001, once
        // answered with code 0 and an empty message.
        for (int code : new int[]{1001, 0}) {
            Runnable restore = ServiceReplies.answer(AppTestSupport.server(), "Anchor.shop_shows", code, code == 0 ? "" : "商品不存在");
            try {
                Activity form = open(R.string.sell_in_goods, goods.getString("id"), "4");
                // The detail load fails in both runs, so the texts typed here are all the form
                // holds.
                type(form, R.id.et_title, "未加载的修改");
                type(form, R.id.et_desc, "描述");
                type(form, R.id.et_details, "详情");
                form.findViewById(R.id.btn_confirm).performClick();
                // The submit is stopped in the form, which stays open.
                assertFalse(form.isFinishing());
            } finally {
                // The normal details reply is restored before the next run and for later tests.
                restore.run();
            }
        }
        // The stored name is unchanged, so nothing was sent in either run.
        assertEquals("未加载测试", Goods.find(goods.getString("id")).getString("goods_name"));
    }

    /**
     * J27: outside goods open in their own form, with the link, and are saved with a new price.
     */
    @Test
    public void editsOutsideGoods() {
        // type "2" with a web_url marks outside goods; the outside form type and manage type "2"
        // open them for editing.
        JSONObject goods = Goods.make("站外测试", "0", "0");
        goods.put("type", "2");
        goods.put("web_url", "https://example.com/item/1");
        Activity form = open(R.string.sell_out_goods, goods.getString("id"), "2");
        // The link field is filled once the details load, and that is what the wait relies on.
        waitFor(() -> "https://example.com/item/1".equals(text(form, R.id.et_link)));
        assertEquals("站外测试", text(form, R.id.et_title));
        // Only the price is changed; the title and link are sent as they were loaded.
        type(form, R.id.et_price, "66");
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(form::isFinishing);
        JSONObject saved = Goods.find(goods.getString("id"));
        assertEquals("66", saved.getString("goods_price"));
        // The stored link is kept through the save.
        assertEquals("https://example.com/item/1", saved.getString("web_url"));
    }
}
