/*
 * Lets the user pick a city from a database-backed list with a letter index bar and a live keyword
 * search, and returns the name in the "city" extra. initData copies the database file, loads every
 * city into both adapters and marks the located city. initView must run after initData because it
 * installs those adapters; it then wires the list, side bar, search box and buttons. Typing shows
 * or hides a separate search results list.
 */
package com.torterel.home.jinqiao.activity.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.citylist.City;
import com.torterel.home.jinqiao.util.citylist.CitySearchAdapter;
import com.torterel.home.jinqiao.util.citylist.CityShowAdapter;
import com.torterel.home.jinqiao.util.citylist.CurrentCityState;
import com.torterel.home.jinqiao.util.citylist.DBManager;
import com.torterel.home.jinqiao.util.citylist.OnCityClickListener;
import com.torterel.home.jinqiao.util.citylist.SideLetterBar;

import java.util.List;

/**
 * 选择城市
 */
public class ListCityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code for a chosen city; leaving through back sets none.
     */
    public static final int LIST_CITY_OK = 9245;

    private static final String TAG = "MainActivity";

    private DBManager dbManager;
    @BindView(R.id.recycler_all_city)
    RecyclerView recycler_all_city;
    @BindView(R.id.side_letter_bar)
    SideLetterBar side_letter_bar;
    @BindView(R.id.recycler_search_result)
    RecyclerView recycler_search_result;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.empty_view)
    LinearLayout empty_view;
    @BindView(R.id.tv_letter_overlay)
    TextView tv_letter_overlay;
    @BindView(R.id.back)
    ImageView back;

    private CityShowAdapter mCityShowAdapter;
    private CitySearchAdapter mCitySearchAdapter;

    /**
     * Loaded once in initData and given to both adapters as their starting data.
     */
    private List<City> mAllCities;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_city);
        ButterKnife.bind(this);
        initData();
        initView();

    }

    private void initView() {
        recycler_all_city.setLayoutManager(new LinearLayoutManager(this));
        recycler_search_result.setLayoutManager(new LinearLayoutManager(this));
        recycler_search_result.setAdapter(mCitySearchAdapter);

        //设置字母索引栏监听
        side_letter_bar.setOverlay(tv_letter_overlay);
        side_letter_bar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // An offset of 0 puts the first city for that letter at the top of the list.
                int position = mCityShowAdapter.getLetterPosition(letter);

                ((LinearLayoutManager) recycler_all_city.getLayoutManager())
                        .scrollToPositionWithOffset(position, 0);
            }
        });

        //搜索框的编辑框改变监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Empty text hides the clear icon, the empty hint and the results, leaving the
                // full list in view.
                if (TextUtils.isEmpty(keyword)) {
                    iv_search_clear.setVisibility(View.GONE);
                    empty_view.setVisibility(View.GONE);
                    recycler_search_result.setVisibility(View.GONE);
                } else {
                    iv_search_clear.setVisibility(View.VISIBLE);
                    recycler_search_result.setVisibility(View.VISIBLE);

                    //根据输入的关键词查询数据库显示过滤结果
                    List<City> result = dbManager.searchCity(keyword);
                    // With no matches only the empty hint is shown; changeData is called only with
                    // a non-empty result, so the results adapter keeps its previous rows.
                    if (result == null || result.size() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                        mCitySearchAdapter.changeData(result);
                    }
                }
            }
        });

        recycler_all_city.setAdapter(mCityShowAdapter);

        iv_search_clear.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initData() {
        //复制城市数据库文件
        dbManager = new DBManager(this);
        // Copied before any query, since getAllCities here and searchCity later both go through
        // dbManager.
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        mCityShowAdapter = new CityShowAdapter(this, mAllCities);
        mCitySearchAdapter = new CitySearchAdapter(this, mAllCities);

        //设置当前定位城市
        if (StringUtil.stringNotNull(SysConstant.GDCity)) {
            // The located name loses its last character, e.g. a three-character name shows as its
            // first two; an empty name marks the location as failed.
            mCityShowAdapter.updateLocateState(CurrentCityState.SUCCESS, SysConstant.GDCity.substring(0, SysConstant.GDCity.length() - 1));
        } else {
            mCityShowAdapter.updateLocateState(CurrentCityState.FAILED, null);
        }

        // Both the full list and the search results return the chosen name in the "city" extra
        // under LIST_CITY_OK, not RESULT_OK.
        mCityShowAdapter.setOnCityClickListener(new OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                Intent intent = new Intent();
                intent.putExtra("city", name);
                setResult(LIST_CITY_OK, intent);
                finish();
            }

        });
        mCitySearchAdapter.setOnCityClickListener(new OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                Intent intent = new Intent();
                intent.putExtra("city", name);
                setResult(LIST_CITY_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Finishes without setResult, so the caller gets no city.
                finish();
                break;
            case R.id.iv_search_clear:
                iv_search_clear.setVisibility(View.GONE);
                // Setting empty text also fires afterTextChanged, which hides the same views
                // again.
                et_search.setText("");
                empty_view.setVisibility(View.GONE);
                recycler_search_result.setVisibility(View.GONE);
                break;

        }
    }
}
