/*
 * Shows a paged, filterable list of car-search posts from the server, with a keyword box and
 * drop-down filters for region, spec and brand. onCreate starts GuigeTask. Its success starts
 * CarNameTask, and that task's success calls initView, so the spec and brand label arrays exist
 * before the list, the drop-down menu and MaterLoadMoreView are built. The search button and menu
 * clicks write the filter fields quYu, guiGe, brandId and searchWords, and getData reads them for
 * each page request. A broadcast receiver and pull-to-refresh both reload the list through
 * loadMoreView.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.adapter.GirdDropDownAdapter;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.PopupMenuUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuncheListActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    private MaterLoadMoreView loadMoreView;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * Adapters for the drop-down lists; setCheckItem marks the row that was last chosen.
     */
    private GirdDropDownAdapter quyuAdapter, guigeAdapter, pinpaiAdapter, leixingAdapter;
    ListView listView;
    SimpleAdapter adapter;
    /**
     * Raw rows from the spec and brand requests; row i matches menu position i + 1, because
     * position 0 is the added "不限" entry.
     */
    List<Map<String, String>> list_guige, list_pinpai;
    /**
     * Backing list shared by adapter and loadMoreView; getData clears it when page 1 is loaded.
     */
    List<Map<String, String>> dataList = new ArrayList<>();


    /**
     * Filter views in header order; setDropDownMenu pairs them with headers by index.
     */
    private List<View> popupViews = new ArrayList<>();
    private String[] headers = {"区域", "规格", "品牌", "寻车类型"};
    private String[] zonghe = {"综合排序", "时间从高到低", "时间从低到高"};
    /**
     * Region menu entries; position 0 means no region filter, and any other entry is sent as the
     * area text itself.
     */
    private String[] quyu = {"全国", "江苏省", "湖北省", "安徽省", "山东省", "江西省", "广东省",
            "河南省", "河北省", "贵州省", "天津", "湖南省", "福建省", "广西", "浙江省", "山西省", "北京",
            "上海", "陕西省", "甘肃省", "四川省", "重庆", "宁夏", "辽宁省", "黑龙江省", "吉林省", "海南省", "云南省", "内蒙古", "西藏", "青海省"};
    /**
     * Spec and brand labels, built only after their requests succeed: "不限" at index 0, then one
     * label per server row.
     */
    private String pinpai[], guige[];
    String leixing = "";

    int mark = 0;
    /**
     * 0 means no brand filter, so getData leaves the brand parameter out.
     */
    int brandId = 0;
    /**
     * Current filters; getData leaves out an empty guiGe or quYu but always sends searchWords as
     * keyValue.
     */
    String searchWords = "", guiGe = "", quYu = "";

    /**
     * Reloads the list when an "xunche.success" broadcast arrives. Until initView has run there is
     * no list yet; its first load comes later.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (loadMoreView != null)
                loadMoreView.reload();
        }

    };
    /**
     * Time in ms of the last back press that showed the exit tip; 0 until the first one.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xunche_list);
        ButterKnife.bind(this);

        // Registered before the loading chain starts and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("xunche.success");
        registerReceiver(receiver, filter);

        et_search = (EditText) findViewById(R.id.et_search);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // First step of the chain GuigeTask, then CarNameTask, then initView.
        GuigeTask guigeTask = new GuigeTask();
        guigeTask.execute();
    }

    /**
     * Runs only for a non-blank trimmed keyword. A blank one shows a tip and keeps the previous
     * searchWords. Before initView has run, the keyword is kept for the list's first load.
     */
    public void toSearch(View view) {
        if (StringUtil.stringNotNull(et_search.getText().toString().trim()))
        {
            hideInput(et_search);
            searchWords = et_search.getText().toString().trim();
            if (loadMoreView != null)
                loadMoreView.reload();
        } else
        {
            showTip("请输入寻车关键字");
        }
    }

    public void toFabuXunche(View view) {
        openActivity(XuncheActivity.class);
    }

    /*
     * 初始化popupMenu的布局
     */
    private void initView() {

        // Each filter is a plain ListView with no divider, filled from its label array.
        ListView quyuView = new ListView(this);
        quyuAdapter = new GirdDropDownAdapter(this, Arrays.asList(quyu));
        quyuView.setDividerHeight(0);
        quyuView.setAdapter(quyuAdapter);

        ListView guigeView = new ListView(this);
        guigeAdapter = new GirdDropDownAdapter(this, Arrays.asList(guige));
        guigeView.setDividerHeight(0);
        guigeView.setAdapter(guigeAdapter);

        ListView pinpaiView = new ListView(this);
        pinpaiAdapter = new GirdDropDownAdapter(this, Arrays.asList(pinpai));
        pinpaiView.setDividerHeight(0);
        pinpaiView.setAdapter(pinpaiAdapter);

        // leixing is a single String, so this list gets exactly one entry.
        ListView leixingView = new ListView(this);
        leixingAdapter = new GirdDropDownAdapter(this, Arrays.asList(leixing));
        leixingView.setDividerHeight(0);
        leixingView.setAdapter(leixingAdapter);

        //init popupViews
        popupViews.add(quyuView);
        popupViews.add(guigeView);
        popupViews.add(pinpaiView);
        popupViews.add(leixingView);

        //add item click event
        quyuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each selection re-reads the search box, so unlike toSearch a blank box clears
                // the keyword here.
                searchWords = et_search.getText().toString().trim();
                // Position 0 ("全国") clears the region filter; position 1, for example, sends
                // "江苏省".
                if (position == 0)
                    quYu = "";
                else
                    quYu = quyu[position];
                quyuAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? quyu[0] : quyu[position]);
                mDropDownMenu.closeMenu();
                loadMoreView.reload();
            }
        });
        guigeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchWords = et_search.getText().toString().trim();
                // Offset by one because guige[0] is the added "不限"; position 3, for example, reads
                // list_guige row 2.
                if (position == 0)
                    guiGe = "";
                else
                    guiGe = list_guige.get(position - 1).get("F_ItemName");
                guigeAdapter.setCheckItem(position);
                // On position 0 the tab goes back to its header "规格" rather than showing "不限".
                mDropDownMenu.setTabText(position == 0 ? headers[1] : guige[position]);
                mDropDownMenu.closeMenu();
                loadMoreView.reload();
            }
        });
        pinpaiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchWords = et_search.getText().toString().trim();
                if (position == 0)
                    brandId = 0;
                else
                    brandId = Integer.parseInt(list_pinpai.get(position - 1).get("BrandId"));
                pinpaiAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : pinpai[position]);
                mDropDownMenu.closeMenu();
                loadMoreView.reload();
            }
        });

        // The list content sits below the menu and is handed to setDropDownMenu at the end.
        View contentView = getLayoutInflater().inflate(R.layout.item_search_car, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listView = (ListView) contentView.findViewById(R.id.listView);
        materialRefreshLayout = (MaterialRefreshLayout) contentView.findViewById(R.id.materialRefreshLayout_confirmed);

        // Pull-to-refresh triggers the same reload as the filters and the search button.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreView.reload();
            }
        });

        // With empty from/to arrays SimpleAdapter binds nothing itself, so getView fills each row
        // from dataList by hand.
        adapter = new SimpleAdapter(XuncheListActivity.this, dataList, R.layout.item_xunche_list, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                final Map<String, String> map = dataList.get(position);
                setTextView(R.id.tetx_name, map.get("CarInfor"), v);
                setTextView(R.id.people_num, map.get("count"), v);
                // Joins spec and place; Guise "A" and Place "B", for example, give "A，卖  B".
                setTextView(R.id.text_color, map.get("Guise") + "，卖  " + map.get("Place"), v);
                glide(XuncheListActivity.this, map.get("BrandLogo"), (ImageView) v.findViewById(R.id.image), R.drawable.che);
                // Each row opens XuncheDetailsActivity with that row's ID as the "ID" extra.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(XuncheListActivity.this, XuncheDetailsActivity.class);
                        intent.putExtra("ID", map.get("ID"));
                        startActivity(intent);
                    }
                });
                return v;
            }
        };
        // loadMoreView is built over the same listView, adapter and dataList and is wired to the
        // refresh layout by init.
        loadMoreView = new MaterLoadMoreView(XuncheListActivity.this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);

        //init mDropDownMenu
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    @Override
    public List getData(int pageIndex) {
        List resultList;
        try
        {
            Map<String, String> map = new HashMap<>();
            if (brandId != 0)
                map.put("brand", brandId + "");
            map.put("page", pageIndex + "");
            map.put("keyValue", searchWords);
            if (StringUtil.stringNotNull(quYu))
                map.put("area", quYu);
            if (StringUtil.stringNotNull(guiGe))
                map.put("modelClass", guiGe);

            String json = HttpUtil.doPost(this, "FindTheCar/FindTheCar", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // The first page replaces the old rows and sets the total that loadMoreView pages
            // against; later pages only return their rows.
            if (pageIndex == 1)
            {
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception e)
        {
            e.printStackTrace();
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // 按下的如果是BACK键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PopupMenuUtil.popupWindow != null && PopupMenuUtil.popupWindow.isShowing())
            {
                PopupMenuUtil.popupWindow.dismiss();
                // Cleared so the next back press is not caught by the popup check again.
                PopupMenuUtil.popupWindow = null;
            } else if ((System.currentTimeMillis() - exitTime) > 2000)
            {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else
            {
                finish();
            }
        } else
        {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Loads up to 1000 spec rows as one page and builds the guige labels; on success it starts
     * CarNameTask.
     */
    class GuigeTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String result;
            try
            {
                Map<String, String> map = new HashMap<>();
                map.put("page", "1");
                map.put("row", "1000");
                String json = HttpUtil.doPost(XuncheListActivity.this, "FindTheCar/Standard", map);
                ActionResult actionResult = ToolUtil.parseResultForPage(json);
                list_guige = actionResult.getResultList();
                // "success" is the marker onPostExecute checks; otherwise the server message, or
                // the fixed error text below, is shown as a tip.
                result = actionResult.isSuccess() ? "success" : actionResult.getMessage();
            } catch (Exception e)
            {
                e.printStackTrace();
                result = "获取规格信息错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success"))
            {
                // One slot more than the rows, for the leading "不限".
                guige = new String[list_guige.size() + 1];
                guige[0] = "不限";
                for (int i = 0; i < list_guige.size(); i++)
                    guige[i + 1] = list_guige.get(i).get("F_ItemName");
                // Brands are fetched only after specs succeed, so initView sees both arrays.
                CarNameTask carNameTask = new CarNameTask();
                carNameTask.execute();
            } else
            {
                showTip(result);
            }
        }
    }

    /**
     * Loads the brand list, parsed without paging, and builds pinpai; success calls initView, and
     * failure leaves the screen without its list.
     */
    class CarNameTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String result;
            try
            {
                Map<String, String> map = new HashMap<>();

                String json = HttpUtil.doPost(XuncheListActivity.this, "Products/GetBrandList", map);
                ActionResult actionResult = ToolUtil.parseResult(json);
                list_pinpai = actionResult.getResultList();
                result = actionResult.isSuccess() ? "success" : actionResult.getMessage();
            } catch (Exception e)
            {
                e.printStackTrace();
                result = "获取品牌信息错误";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success"))
            {
                // Two brands, for example, give pinpai of length 3: "不限" followed by their two
                // names.
                pinpai = new String[list_pinpai.size() + 1];
                pinpai[0] = "不限";
                for (int i = 0; i < list_pinpai.size(); i++)
                    pinpai[i + 1] = list_pinpai.get(i).get("Name");
                initView();
            } else
            {
                showTip(result);
            }
        }
    }

}
