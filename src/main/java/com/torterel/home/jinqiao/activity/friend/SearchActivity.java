/*
 * Filters a friend list in memory as the user types. Friends arrive as JSON in the "json" Intent
 * extra and are parsed once into friendList. dataList holds the visible subset and backs a
 * SimpleAdapter whose getView fills each row by hand. Each text change rebuilds dataList from
 * friendList by nickname substring and refreshes the list. Tapping a row opens that member's page
 * and closes this screen, and the overridden finish hides the soft keyboard on every exit.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
    AsyncLoader loader;
    SimpleAdapter adapter;

    @BindView(R.id.txtSearch)
    EditText txtSearch;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Rows the adapter actually shows; it holds the same map objects as friendList and is rebuilt
     * on each text change.
     */
    List<Map<String, String>> dataList=new ArrayList<>();
    /**
     * Full source list, left unchanged after onCreate, so every filter starts from all friends.
     */
    List<Map<String, String>> friendList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_message2_friend_search);
        ButterKnife.bind(this);
        loader=new AsyncLoader(this,R.drawable.user_head_normal,true);
        friendList= ToolUtil.jsonToList(getIntent().getStringExtra("json"));
        // A null parse result becomes an empty list, so addAll and the filter loop still work.
        if(friendList==null){
            friendList=new ArrayList<>();
        }
        // Before any typing, all friends are shown.
        dataList.addAll(friendList);
        // The empty key and view-id arrays make SimpleAdapter bind nothing itself; getView sets
        // the name, group and head image.
        adapter=new SimpleAdapter(this,dataList, R.layout.item_elv_child,new String[]{},new int[]{}){
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Final copy of the position for the click listener.
                final int index=position;
                ImageView imgHead=(ImageView) view.findViewById(R.id.imgHead);
                TextView tv_child_name=(TextView) view.findViewById(R.id.tv_child_name);
                TextView txtDesc=(TextView) view.findViewById(R.id.txtDesc);

                tv_child_name.setText(dataList.get(position).get("NickName"));
                txtDesc.setText("所在分组："+dataList.get(position).get("GroupName"));

                // The head image is looked up by the row's "HeadIcon" id, and the loader was built
                // with user_head_normal as its image.
                loader.displayImage("http://app.example/xFile/showImage?thumb=true&FileID="+dataList.get(position).get("HeadIcon"),imgHead);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this, UserDefaultPageActivity.class);
                        intent.putExtra("MemberId", dataList.get(index).get("FMemberId"));
                        startActivity(intent);
                        // Closing after opening the member page takes the search screen off the
                        // back stack, and the finish override also hides the keyboard.
                        finish();
                    }
                });
                return view;
            }
        };
        listView.setAdapter(adapter);
        //自动弹出软键盘
        txtSearch.setFocusable(true);
        txtSearch.setFocusableInTouchMode(true);
        txtSearch.requestFocus();
        // The keyboard request is posted with a 200 ms delay rather than made directly in
        // onCreate, so it runs after setup, once the field holds focus.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                InputMethodManager inputManager = (InputMethodManager) txtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(txtSearch, 0);
            }
        }.sendEmptyMessageDelayed(0, 200);
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first means each change filters the full list again, so deleting
                // characters widens the results instead of narrowing a previous subset.
                dataList.clear();
                if(StringUtil.stringNotNull(s.toString())){
                    for(Map<String, String> map:friendList){
                        // Matching is a case-sensitive substring test. For example, typing "an"
                        // keeps "Dan" but not "Anna".
                        if(map.get("NickName").contains(s.toString())){
                            dataList.add(map);
                        }
                    }

                }else{
                    // An empty query brings back every friend.
                    dataList.addAll(friendList);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        // The keyboard is hidden using the field's window token before the activity closes,
        // whether through back() or a row tap.
        InputMethodManager inputManager = (InputMethodManager) txtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
        super.finish();
    }
}
