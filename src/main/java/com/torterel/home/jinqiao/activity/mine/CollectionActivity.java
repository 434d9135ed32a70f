/*
 * Shows the member's favorites as a paged, pull-to-refresh list and lets each entry be opened or
 * removed. MaterLoadMoreView is built over the list view, the adapter and the shared dataList, and
 * it calls back into getData for each page. Page 1 clears dataList and records the total. getView
 * fills each row by hand according to its "mark" field, and the same field picks the detail screen
 * a tap opens. Removal runs DeleteTask with the row's FavoriteId and reloads the list on success,
 * so the row goes away through a fresh fetch rather than by editing dataList here.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.main.CarDetailsActivity;
import com.torterel.home.jinqiao.activity.main.ErShouCheDetailsActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseActivity implements IPullLoadMethod {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    /**
     * The adapter reads rows from this exact instance, and clearOnMainThread empties it in place,
     * so it must be mutated and never reassigned.
     */
    List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"我的收藏");
        // Pull-to-refresh and a successful delete both go through loadMoreView.reload().
        // loadMoreView is only assigned further down in onCreate, but this listener cannot fire
        // before onCreate returns.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });

        // With an empty "to" array SimpleAdapter binds nothing itself. It only inflates
        // item_mine_collection or reuses convertView, and getView below fills every field.
        adapter = new SimpleAdapter(this, dataList,
                R.layout.item_mine_collection,
                new String[] { "" }, new int[] {}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ImageView image = (ImageView)view.findViewById(R.id.image);
                // map is captured per call. The listeners set below are replaced on every getView
                // because convertView may be a recycled row that was showing another item.
                final Map<String,String> map = dataList.get(position);
                // The first 10 characters are kept, so a value shaped like "yyyy-MM-ddTHH:mm:ss"
                // shows as "yyyy-MM-dd". An empty value writes "" so a recycled row does not keep
                // the previous item's time.
                if (StringUtil.stringNotNull(map.get("LastModifyTime"))) {
                    String time = map.get("LastModifyTime").substring(0,10);
                    setTextView(R.id.text_time,time,view);
                } else {
                    setTextView(R.id.text_time,"",view);
                }
                // "mark" tells which kind of item was favorited and so which fields hold its data
                if(map.get("mark").equals("商品新车")){
                    setTextView(R.id.tetx_name,map.get("ProductName"),view);
                    // Price is wrapped as currency plus unit; for example ProductPrice "12.5" is
                    // shown as "¥12.5万".
                    setTextView(R.id.text_price,"¥"+map.get("ProductPrice")+"万",view);
                    glide(CollectionActivity.this,map.get("ShowImg"),image, R.drawable.che);
                }else if(map.get("mark").equals("新车发布车源")){
                    setTextView(R.id.tetx_name,map.get("CarSourceName"),view);
                    setTextView(R.id.text_price,"¥"+map.get("CarSourcePrice")+"万",view);
                    glide(CollectionActivity.this,map.get("CarSourceImg"),image, R.drawable.che);
                }else if(map.get("mark").equals("二手车发布车源")){
                    setTextView(R.id.tetx_name,map.get("UsedCarsName"),view);
                    setTextView(R.id.text_price,"¥"+map.get("UsedCarsPrice")+"万",view);
                    glide(CollectionActivity.this,map.get("UsedCarsImg"),image, R.drawable.che);
                }else if(map.get("mark").equals("商品二手车")) {
                    setTextView(R.id.tetx_name, map.get("ProductName"), view);
                    setTextView(R.id.text_price, "¥" + map.get("ProductPrice") + "万", view);
                    glide(CollectionActivity.this, map.get("ShowImg"), image, R.drawable.che);
                }
                view.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete task is created and started only from the confirm callback,
                        // so dismissing the dialog sends nothing.
                        showDialog("提示", "确定删除收藏？", new onDialogClick() {
                            @Override
                            public void onClick() {
                                DeleteTask task = new DeleteTask();
                                showWaitTranslate("正在提交删除收藏申请...", task);
                                // FavoriteId travels as the task argument and is read back as
                                // strings[0] in doInBackground.
                                task.execute(map.get("FavoriteId"));
                            }
                        });
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The two product marks open product detail screens keyed by "Pid". The two
                       // published-source marks send the same Pid under the extra name "ID", plus
                       // the publisher's MemberId.
                       if(map.get("mark").equals("商品新车")){
                           Intent intent = new Intent(CollectionActivity.this,CarDetailsActivity.class);
                           intent.putExtra("Pid",map.get("Pid"));
                           startActivity(intent);
                       }else if(map.get("mark").equals("商品二手车")){
                           Intent intent = new Intent(CollectionActivity.this,ErShouCheDetailsActivity.class);
                           intent.putExtra("Pid",map.get("Pid"));
                           startActivity(intent);
                        }else if(map.get("mark").equals("新车发布车源")){
                            Intent intent = new Intent(CollectionActivity.this,CheyuanInfoActivity.class);
                            intent.putExtra("ID",map.get("Pid"));
                            intent.putExtra("MemberId",map.get("MemberId"));
                            startActivity(intent);
                        }else if(map.get("mark").equals("二手车发布车源")){
                            Intent intent = new Intent(CollectionActivity.this,ErshouCheyuanInfoActivity.class);
                            intent.putExtra("ID",map.get("Pid"));
                            intent.putExtra("MemberId",map.get("MemberId"));
                            startActivity(intent);
                        }
                    }
                });
                return view;

            }
        };

        // Built after the adapter because it is handed the adapter and dataList. init then
        // attaches it to the refresh layout.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    @Override
    public List getData(int pageIndex) {
        List<Map<String, String>> resultList;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("page", "" + pageIndex);
            String json = HttpUtil.doPost(this, "Member/MyFavorites", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // Page 1 marks a fresh load or reload. The clear happens only after the request and
            // parse succeed, so a failed refresh leaves the old rows visible. The total from the
            // response is handed to the loader at the same time.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            resultList = new ArrayList<Map<String, String>>();
        }
        return resultList;
    }

    String favoriteId;
    /**
     * doInBackground reduces the outcome to a string: "success", the server's message, or a fixed
     * failure text. onPostExecute tells them apart by comparing with "success".
     */
    class DeleteTask extends AsyncTask {
        @Override
        public String doInBackground(String[] strings) {
            String result;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("favoriteId", strings[0]);
                String json = HttpUtil.doPost(CollectionActivity.this, "Member/DelMyFavorites", map);
                ActionResult actionResult = ToolUtil.parseResult(json);
                result = actionResult.isSuccess() ? "success" : actionResult.getMessage();
            } catch (Exception e) {
                result = "删除收藏失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait indicator is hidden before branching, so it closes on both outcomes. On
            // success the list reloads through the same path as pull-to-refresh.
            hideWait();
            if (result.equals("success")) {
                showTip("删除收藏成功");
                loadMoreView.reload();
            } else {
                showTip(result);
            }
        }
    }
}
