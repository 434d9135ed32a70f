/*
 * Shows a paged, pull-to-refresh list of posts from the Posts/GetList endpoint, under a header
 * with the current user's avatar and name. getData fetches pages of ten rows and adds the display
 * keys createDateStr and contentsStr to each row map. Those maps, held in dataList, feed a
 * SimpleAdapter whose getView fills in images, counts and click handlers for each row. A thumbs-up
 * tap runs ZanTask straight away. A comment tap opens a dialog and records the row state in
 * selectIndex, txtContent and txtPingCount, which doComment reads later to start PingTask.
 */
package com.torterel.home.jinqiao.activity.posts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostsActivity extends BaseActivity {
    SimpleAdapter adapter = null;
    /**
     * Shared row store: the adapter, loadMoreViewQun and the comment code all read or write the
     * same list, so rows must stay in place while a comment is pending on selectIndex.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    AsyncLoader loader;
    /**
     * Kept apart from loader so the header avatar is loaded by its own instance, not the one the
     * list rows use.
     */
    AsyncLoader loaderUser;
    View headView;
    UserInfo user = null;
    MaterLoadMoreView loadMoreViewQun;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayoutQun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posts);
        // ButterKnife fills the @BindView fields here; the findViewById calls below assign the
        // same two views again.
        ButterKnife.bind(this);

        user = getCurrentUser();

        loader = new AsyncLoader(this, R.drawable.default_image_01, false);
        loaderUser = new AsyncLoader(this, R.drawable.default_image_01, false);

        listView = (ListView) findViewById(R.id.listView);
        materialRefreshLayoutQun = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        // The listener uses loadMoreViewQun, which is only assigned at the end of onCreate; this
        // works because a pull can only happen after onCreate returns.
        materialRefreshLayoutQun.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreViewQun.reload();//刷新
            }
        });
        // Each row shows three keys from the row map: MemberName, plus contentsStr and
        // createDateStr, which getData adds.
        adapter = new SimpleAdapter(this, dataList, R.layout.posts_list_render,
                new String[]{"MemberName", "contentsStr", "createDateStr"},
                new int[]{R.id.txtMemberName, R.id.txtContent, R.id.txtCreateDate}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);

                final int index = position;

                // Position indexes dataList directly, so the header view does not shift it.
                final Map<String, String> map = dataList.get(position);

                ImageView imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
                loader.displayImage("http://files.example/xFile/showImage?thumb=true&FileID=" + map.get("HeadIcon"), imgHead);

                convertView.findViewById(R.id.contentZan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing or non-numeric ThumbUp leaves the starting count at 0.
                        int zanCount = 0;
                        try {
                            zanCount = Integer.parseInt(map.get("ThumbUp"));
                        } catch (Exception ex) {

                        }
                        // The count label is looked up inside the tapped contentZan view, so it is
                        // the label of this row.
                        ZanTask task = new ZanTask(map.get("PostsId"), (TextView) v.findViewById(R.id.txtZanCount), zanCount);
                        task.execute();
                    }
                });
                convertView.findViewById(R.id.contentPing).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the row and the dialog's views for doComment, which runs later and
                        // only sees these fields.
                        selectIndex = index;

                        View view = getLayoutInflater().inflate(R.layout.task_info_comment_dialog, null);
                        txtContent = (EditText) view.findViewById(R.id.txtContent);
                        txtPingCount = (TextView) v.findViewById(R.id.txtPingCount);
                        dialog = showDialog(view);
                    }
                });

                LinearLayout contentImage = (LinearLayout) convertView.findViewById(R.id.contentImage);
                // A recycled convertView still holds image rows from its previous post, so they
                // are cleared before new ones are added.
                contentImage.removeAllViews();

                String[] PostsAbum = null;
                try {
                    // The split pattern is escaped because split takes a regex. A null PostsAbum
                    // throws inside the try and leaves the array null, so no image rows are built.
                    PostsAbum = map.get("PostsAbum").split("\\|");
                } catch (Exception e) {

                }
                if (PostsAbum != null && PostsAbum.length > 0) {
                    // Builds one three-slot row per group of three names. For "a|b|c|d|e", i=0
                    // fills a, b and c; i=3 fills d and e, while index 5 throws, is caught, and
                    // image3 stays "".
                    for (int i = 0; i < PostsAbum.length; i = i + 3) {
                        LinearLayout imageItem = (LinearLayout) getLayoutInflater().inflate(R.layout.posts_list_render_image_item, null);
                        String image1 = "", image2 = "", image3 = "";
                        try {
                            image1 = PostsAbum[i];
                        } catch (Exception ex) {

                        }
                        try {
                            image2 = PostsAbum[i + 1];
                        } catch (Exception ex) {

                        }
                        try {
                            image3 = PostsAbum[i + 2];
                        } catch (Exception ex) {

                        }

                        ImageView img1 = (ImageView) imageItem.getChildAt(0);
                        ImageView img2 = (ImageView) imageItem.getChildAt(1);
                        ImageView img3 = (ImageView) imageItem.getChildAt(2);

                        if (StringUtil.stringNotNull(image1)) {
                            // Each image URL is the row's LjAbum prefix followed by the file name.
                            loader.displayImage(map.get("LjAbum") + image1, img1);
                            img1.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.stringNotNull(image2)) {
                            loader.displayImage(map.get("LjAbum") + image2, img2);
                            img2.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.stringNotNull(image3)) {
                            loader.displayImage(map.get("LjAbum") + image3, img3);
                            img3.setVisibility(View.VISIBLE);
                        }
                        contentImage.addView(imageItem);
                    }
                }


                // Both counts fall back to 0 when the field is absent or not a number.
                int zanCount = 0;
                int pingCount = 0;
                try {
                    zanCount = Integer.parseInt(map.get("ThumbUp"));
                } catch (Exception e) {

                }
                try {
                    pingCount = Integer.parseInt(map.get("CommentNum"));
                } catch (Exception e) {

                }
                // A count of 3 shows "赞(3)"; a count of 0 or less shows just "赞". The comment
                // label follows the same rule.
                if (zanCount > 0)
                    setTextView(R.id.txtZanCount, "赞(" + zanCount + ")", convertView);
                else
                    setTextView(R.id.txtZanCount, "赞", convertView);

                if (pingCount > 0)
                    setTextView(R.id.txtPingCount, "评论(" + pingCount + ")", convertView);
                else
                    setTextView(R.id.txtPingCount, "评论", convertView);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PostsActivity.this, PostsInfoActivity.class);
                        // Passes every key of the row map as a string extra, including the derived
                        // createDateStr and contentsStr.
                        for (String key : map.keySet()) {
                            String value = map.get(key);
                            intent.putExtra(key, value);
                        }
                        startActivity(intent);
                    }
                });

                convertView.findViewById(R.id.txtMemberName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PostsActivity.this, UserDefaultPageActivity.class);
                        intent.putExtra("MemberId", map.get("MemberId"));
                        startActivity(intent);
                    }
                });
                convertView.findViewById(R.id.imgHead).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PostsActivity.this, UserDefaultPageActivity.class);
                        intent.putExtra("MemberId", map.get("MemberId"));
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        };

        headView = getLayoutInflater().inflate(R.layout.posts_head, null);

        ImageView imgHead = (ImageView) headView.findViewById(R.id.imgHead);
        // With no current user, the header keeps its layout defaults and the avatar gets no click
        // handler.
        if (user != null) {
            loaderUser.displayImage("http://files.example/xFile/showImage?thumb=true&FileID=" + user.getHeadIcon(), imgHead);
            setTextView(R.id.txtMemberName, user.getRealName(), headView);

            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PostsActivity.this, UserDefaultPageActivity.class);
                    intent.putExtra("MemberId", user.getMemberId());
                    startActivity(intent);
                }
            });
        }
        listView.addHeaderView(headView);

        // Built last, once the adapter and the header are ready. From here on it owns paging and
        // reload over dataList.
        loadMoreViewQun = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreViewQun.init(materialRefreshLayoutQun);
    }

    public void toRelease(View view) {
        Intent intent = new Intent(this, PostsReleaseActivity.class);
        // Request code 100 is sent, but onActivityResult checks only the result code.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful release reloads the list from the start so the new post appears.
        if (resultCode == PostsReleaseActivity.RESULT_CODE_RELEASE_OK) {  //发表
            loadMoreViewQun.reload();//刷新
        }
    }

    /**
     * Returns one page of up to ten row maps. Any failure in the request or in parsing gives null
     * instead of a partial list.
     */
    @Override
    public List getData(int pageIndex) {
        List<Map<String, String>> resultList = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("rows", "10");
            map.put("page", pageIndex + "");
            String json = HttpUtil.doPost(this, "Posts/GetList", map);
            ActionResult result = ToolUtil.parseResultForPage(json);

            // Only the first page reports the server total to loadMoreViewQun.
            if (pageIndex == 1) {
                loadMoreViewQun.setDataCount(result.getTotal());
            }

            resultList = result.getResultList();

            if (resultList != null && resultList.size() > 0) {
                for (Map<String, String> m : resultList) {
                    // CreatorTime is turned into "yyyy-MM-dd HH:mm:ss" text under the display key
                    // the adapter binds.
                    m.put("createDateStr", ToolUtil.timeToStr(m.get("CreatorTime"), "yyyy-MM-dd HH:mm:ss"));
                    // Contents comes URL-encoded, as the other readers decode it; text that
                    // does not decode is shown as it came
                    try {
                        m.put("contentsStr", URLDecoder.decode(m.get("Contents"), "UTF-8"));
                    } catch (Exception e) {
                        m.put("contentsStr", m.get("Contents"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultList = null;
        }
        return resultList;
    }

    Dialog dialog;
    EditText txtContent;
    TextView txtPingCount;

    int selectIndex = 0;

    //评论
    public void doComment(View view) {
        // Needs the comment tap to have run first, since txtContent, txtPingCount and selectIndex
        // are only set there.
        if (!StringUtil.stringNotNull(txtContent.getText().toString())) {
            showTip("请输入评论内容");
            return;
        }
        int pingCount = 0;
        try {
            // The starting count comes from the row's stored CommentNum, so repeated comments on
            // one row keep counting up. A missing value starts at 0.
            pingCount = Integer.parseInt(dataList.get(selectIndex).get("CommentNum"));
        } catch (Exception e) {

        }
        PingTask task = new PingTask(dataList.get(selectIndex).get("PostsId"), txtContent.getText().toString(), txtPingCount, pingCount);
        // The wait indicator is shown before execute, and PingTask.onPostExecute hides it in both
        // outcomes.
        showWaitTranslate("评论中...", task);
        task.execute();
    }

    //取消
    public void cancel(View view) {
        // Clears the field so PingTask's later dismiss check skips a dialog that is already gone.
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Posts one top-level comment and, on success, closes the dialog and bumps the row's comment
     * count on screen and in dataList.
     */
    class PingTask extends AsyncTask {
        String PostsId = "";
        String msg = "";
        int count = 0;
        TextView txtPingCount;

        public PingTask(String PostsId, String msg, TextView txtPingCount, int count) {
            this.PostsId = PostsId;
            this.txtPingCount = txtPingCount;
            this.count = count;
            this.msg = msg;
        }

        @Override
        public String doInBackground(String[] params) {
            String s;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("PostsId", PostsId);
                map.put("Contents", msg);
                // Parent_CId "0" sends the comment as a reply to the post itself, not to another
                // comment.
                map.put("Parent_CId", "0");
                String json = HttpUtil.doPost(PostsActivity.this, "Posts/Comment", map);
                ActionResult result = ToolUtil.parseResult(json);

                // Returns the marker "success", or the server message on failure. An exception
                // gives a fixed failure text, so onPostExecute always receives a non-null string
                // to compare.
                s = result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception ex) {
                ex.printStackTrace();
                s = "评论失败";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            PostsActivity.this.hideWait();
            if (result.equals("success")) {  //成功
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // If CommentNum was "4", success gives 5: the label shows "评论(5)" and the row
                // stores "5".
                count++;
                // 记回列表数据，再评论或行被复用时接着这个数
                dataList.get(selectIndex).put("CommentNum", count + "");
                txtPingCount.setText("评论(" + count + ")");
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Sends one thumbs-up for a post and, on success, shows the count passed in plus one in the
     * tapped label.
     */
    class ZanTask extends AsyncTask {
        String PostsId = "";
        int count = 0;
        TextView txtZanCount;

        public ZanTask(String PostsId, TextView txtZanCount, int count) {
            this.PostsId = PostsId;
            this.txtZanCount = txtZanCount;
            this.count = count;
        }

        @Override
        public String doInBackground(String[] params) {
            String s;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("PostsId", PostsId);
                String json = HttpUtil.doPost(PostsActivity.this, "Posts/ThumbUpLog", map);
                ActionResult result = ToolUtil.parseResult(json);

                s = result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception ex) {
                ex.printStackTrace();
                s = "赞失败";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the label changes; the row's ThumbUp value in dataList is left as it was, so a
            // later tap or a rebind of the row starts from the old number.
            if (result.equals("success")) {  //成功
                count++;
                txtZanCount.setText("赞(" + count + ")");
            } else {
                showTip(result);
            }
        }
    }
}
