/*
 * Shows one post and lets the user comment on it, reply to comments, like it and, if they wrote
 * it, delete it. onCreate copies every intent extra into the data map, and that map is the post
 * model that initView and all the tasks read. DataTask fetches the comments and then the likes in
 * the background, keeps them in the list fields, and rebuilds the comment rows and the likers line
 * on the UI thread. PingTask and ZanTask post a comment or a like and update the counters;
 * PingTask then reruns DataTask. DeleteContentTask removes the post, refreshes the business circle
 * list and closes the screen.
 */
package com.torterel.home.jinqiao.activity.posts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.message.fragment.BusinessCircleFragment;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MyGridView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 评论
 */
public class PostsInfoActivity extends BaseActivity {

    /**
     * The post as string extras keyed by extra name, such as PostsId, MemberId, CommentNum and
     * ThumbUp; PingTask writes CommentNum back after each successful comment.
     */
    Map<String, String> data = new HashMap<String, String>();
    /**
     * Both loaders are built in onCreate and differ only in their placeholder drawable; loader
     * draws the post author's head and each top-level commenter's head.
     */
    AsyncLoader loader;
    AsyncLoader defaultLoader;
    @BindView(R.id.contentPing)
    LinearLayout contentPing;
    /**
     * Input box of the reply dialog, replaced each time a reply dialog is opened from a comment
     * row.
     */
    EditText txtContent;
    /**
     * Reply dialog that is open, if any; PingTask dismisses it when set and otherwise hides the
     * keyboard of txtPing, and Cancel dismisses it and sets it back to null.
     */
    Dialog dialog;
    UserInfo user;
    /**
     * Raw comment list from the last successful DataTask, written on the background thread and
     * read in onPostExecute.
     */
    List<Map<String, String>> pingList;
    /**
     * Replies, meaning comments whose Parent_CId is not "0", rebuilt on every DataTask result.
     */
    List<Map<String, String>> pingZi;
    /**
     * Top-level comments, meaning Parent_CId equals "0"; each one gets its own inflated row.
     */
    List<Map<String, String>> pingFu;
    /**
     * Likers of the post, each map read only for MemberName.
     */
    List<Map<String, String>> zanList;
    @BindView(R.id.txtPing)
    EditText txtPing;
    @BindView(R.id.btnPing)
    Button btnPing;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.deleteContent)
    TextView deleteContent;
    TextView txtPingCount;
    PostAdapter adapter;
    TextView txtTitle;

    /**
     * Builds the screen in a fixed order: the extras go into data first, because the author check,
     * initView and every task read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_info);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "评论");
        user = getCurrentUser();
        pingZi = new ArrayList<Map<String, String>>();
        pingFu = new ArrayList<Map<String, String>>();
        // Needs an extras bundle: if getExtras() returns null, this line throws. Each extra is
        // read back as a string.
        Set<String> set = getIntent().getExtras().keySet();
        for (String key : set) {
            String value = getIntent().getStringExtra(key);
            data.put(key, value);
        }
        // Only the author of the post sees the delete control; this compares the current member
        // with the MemberId extra, and user must not be null here.
        if(user.getMemberId().equals(data.get("MemberId"))){
            deleteContent.setVisibility(View.VISIBLE);
        }else{
            deleteContent.setVisibility(View.GONE);
        }
        // Placeholder drawables are user_head_normal for heads and default_image_01 for the other
        // loader.
        loader = new AsyncLoader(this, R.drawable.user_head_normal, false);
        defaultLoader = new AsyncLoader(this, R.drawable.default_image_01, false);
        // Turns the send button green with white text while txtPing holds text, and gray
        // otherwise; ping() checks the text again on its own, so the color is only a hint.
        txtPing.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.stringNotNull(txtPing.getText().toString())) {
                    btnPing.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_normal));
                    btnPing.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btnPing.setBackgroundDrawable(getResources().getDrawable(R.drawable.input_bg_gray));
                    btnPing.setTextColor(getResources().getColor(R.color.gray_text));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first load shows a wait dialog tied to the task; DataTask only reads data, which is
        // already filled at this point.
        DataTask task = new DataTask();
        showWaitTranslate("正在加载评论信息...", task);
        task.execute();
        initView();
        // Deletion runs only after the confirm dialog is accepted; the control is visible only to
        // the post's author.
        deleteContent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDialog("提示", "确定删除此条生意圈?", new onDialogClick() {
                    @Override
                    public void onClick() {
                        DeleteContentTask deleteContentTask=new DeleteContentTask();
                        showWaitTranslate("正在删除生意圈...",deleteContentTask);
                        deleteContentTask.execute();
                    }
                });
            }
        });
    }

    /**
     * Sends PostsId to Posts/DeleteTrends. The returned string is the only link to onPostExecute:
     * "success", the server's message, or a fixed failure text if the request or the parsing
     * throws.
     */
    class DeleteContentTask extends com.torterel.home.jinqiao.task.AsyncTask{
        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PostsId", data.get("PostsId"));
                String json = HttpUtil.doPost(
                        PostsInfoActivity.this,
                        "Posts/DeleteTrends", map);
                ActionResult ar = ToolUtil.parseResult(json);
                if (ar.isSuccess()) {
                    result="success";
                } else {
                    result = ar.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "删除失败";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // On success it refreshes the static list in BusinessCircleFragment, if that list
            // exists, so the deleted post disappears there, then closes this screen; an exception
            // along the way shows a server error tip instead.
            if(result.equals("success")){
               try {
                   showTip("删除成功");
                   if(BusinessCircleFragment.loadMoreViewQun!=null) {
                       BusinessCircleFragment.loadMoreViewQun.reload();
                   }
                   finish();
               }catch (Exception e){
                   e.printStackTrace();
                   showTip("服务器错误");
               }
            }else{
                showTip(result);
            }

        }
    }

    /**
     * Takes a View so it can serve as a click handler; opens the profile page of the post's author
     * through the MemberId extra.
     */
    public void toUserInfo(View v) {
        Intent intent = new Intent(this, UserDefaultPageActivity.class);
        intent.putExtra("MemberId", data.get("MemberId"));
        startActivity(intent);
    }

    /**
     * Focuses the main comment box and brings up the keyboard.
     */
    public void showPing(View v) {
        requestFocus(txtPing);
        showInput(txtPing);
    }

    /**
     * Posts a top-level comment: blank input does nothing, and a missing or non-numeric CommentNum
     * makes the count start at 0. The parent id "0" marks the comment as top-level.
     */
    public void ping(View v) {
        if (StringUtil.stringNotNull(txtPing.getText().toString())) {
            int count = 0;
            try {
                count = Integer.parseInt(data.get("CommentNum"));
            } catch (Exception exx) {

            }
            PingTask task = new PingTask(data.get("PostsId"), txtPing.getText()
                    .toString(), (TextView) findViewById(R.id.txtPingCount),
                    count, "0");
            showWaitTranslate("评论中...", task);
            task.execute();
        }
    }

    /**
     * Sends a like with no wait dialog; the base count comes from ThumbUp, and a parse failure
     * gives 0, so a success then shows 赞(1).
     */
    public void zan(View v) {
        int count = 0;
        try {
            count = Integer.parseInt(data.get("ThumbUp"));
        } catch (Exception exx) {

        }
        ZanTask task = new ZanTask(data.get("PostsId"), (TextView) findViewById(R.id.txtZanCount),
                count);
        task.execute();
    }

    /**
     * Fills the post header from data: the head image, the name, the date shown in two places, the
     * text, the picture grid and both counters.
     */
    private void initView() {
        ImageView imgHead = (ImageView) findViewById(R.id.imgHead);
        loader.displayImage(data.get("HeadIcon"), imgHead);
        setTextView(R.id.txtNickName, data.get("MemberName"));
        setTextView(R.id.txtCreateDateStr, data.get("createDateStr"));
        setTextView(R.id.txtCreateDatebom, data.get("createDateStr"));
        // Contents is URL-decoded as UTF-8 so that escaped text reads normally; if decoding
        // throws, for example on a null value or a bad % sequence, the catch shows the raw string.
        try {
            setTextView(R.id.txtContent,
                    URLDecoder.decode(data.get("Contents"), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // 解码失败时原样显示
            setTextView(R.id.txtContent, data.get("Contents"));
        }
        // PostsAbum holds file names separated by "|", and each one is prefixed with LjAbum. For
        // example "a.jpg|b.jpg" with LjAbum "/p/" gives "/p/a.jpg" and "/p/b.jpg". With no
        // PostsAbum, the grid gets no adapter.
        if (StringUtil.stringNotNull(data.get("PostsAbum"))) {
            String[] PostsAbum = data.get("PostsAbum").split("\\|");
            String[] strPic = new String[PostsAbum.length];
            for (int i = 0; i < PostsAbum.length; i++) {
                strPic[i] = data.get("LjAbum") + PostsAbum[i];
            }
            adapter = new PostAdapter(strPic, this);
            gridView.setAdapter(adapter);
        }

        // Both counters default to 0 when the extra is missing or not a number, and a value of 0
        // shows only the label with no number in brackets.
        int count = 0;
        int zanCount = 0;
        try {
            zanCount = Integer.parseInt(data.get("ThumbUp"));
        } catch (Exception exx) {

        }
        try {
            count = Integer.parseInt(data.get("CommentNum"));
        } catch (Exception exx) {

        }
        if (zanCount > 0) {
            setTextView(R.id.txtZanCount, "赞(" + zanCount + ")");
        } else {
            setTextView(R.id.txtZanCount, "赞");
        }
        if (count > 0) {
            setTextView(R.id.txtPingCount, "评论(" + count + ")");
        } else {
            setTextView(R.id.txtPingCount, "评论");
        }
    }

    /**
     * Posts one like for PostsId to Posts/ThumbUpLog; it keeps its own copy of the count and the
     * label it updates.
     */
    class ZanTask extends AsyncTask {
        String PostsId = "";
        TextView txtZanCount;
        int count = 0;

        public ZanTask(String PostsId, TextView txtZanCount, int count) {
            this.PostsId = PostsId;
            this.txtZanCount = txtZanCount;
            this.count = count;
        }

        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PostsId", PostsId);
                String json = HttpUtil.doPost(PostsInfoActivity.this,
                        "Posts/ThumbUpLog", map);
                ActionResult ar = ToolUtil.parseResult(json);
                if (ar.isSuccess()) {
                    result = "success";
                } else {
                    result = ar.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "赞失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // On success it adds one to its copy of the count and rewrites the label; for example
            // a base of 3 shows 赞(4). On failure it shows the returned message.
            if (result.equals("success")) {
                count = count + 1;
                txtZanCount.setText("赞(" + count + ")");
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Posts a comment or a reply to Posts/Comment, then refreshes the counter and reloads the
     * comment list.
     */
    class PingTask extends AsyncTask {
        String PostsId = "";
        TextView txtPingCount;
        int count = 0;
        String msg = "";
        /**
         * Parent comment id: "0" for a top-level comment, or the CId of the comment being
         * answered, which is how DataTask later nests it.
         */
        String parentCId = "0";

        public PingTask(String PostsId, String msg, TextView txtPingCount,
                        int count, String cid) {
            this.PostsId = PostsId;
            this.txtPingCount = txtPingCount;
            this.count = count;
            this.msg = msg;
            parentCId = cid;
        }

        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("PostsId", PostsId);
                // Contents is sent as written; the server hands it back URL-encoded.
                map.put("Contents", msg);
                map.put("Parent_CId", parentCId);
                String json = HttpUtil.doPost(PostsInfoActivity.this,
                        "Posts/Comment", map);
                ActionResult ar = ToolUtil.parseResult(json);
                if (ar.isSuccess()) {
                    result = "success";
                } else {
                    result = ar.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "评论失败";
            }
            return result;
        }

        /**
         * Runs on the UI thread. It first closes the wait dialog and then either the reply dialog
         * or the keyboard, so the input goes away whether the request worked or not.
         */
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (dialog != null) {
                dialog.dismiss();
            } else {
                hideInput(txtPing);
            }
            if (result.equals("success")) {
                // Only a success clears the typed text, so after a failure the text stays and can
                // be sent again.
                txtPing.setText("");
                count = count + 1;
                // 记下新的评论数，下一条评论接着算
                data.put("CommentNum", count + "");
                txtPingCount.setText("评论(" + count + ")");
                // Reloads the comments so the new one appears; this reload shows no wait dialog of
                // its own.
                DataTask task = new DataTask();
                task.execute();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Loads the comments and then the likes for the post, one request after the other on the
     * background thread. The likes are fetched only if the comment list succeeded, and either
     * server message becomes the result. The comment request asks for page 1 with 10000 rows, so
     * all comments arrive at once.
     */
    class DataTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("page", "1");
                map.put("row", "10000");
                // The comment list endpoint takes the post id under the key CId.
                map.put("CId", data.get("PostsId"));
                String json = HttpUtil.doPost(PostsInfoActivity.this,
                        "Posts/GetCommentList", map);
                ActionResult ar = ToolUtil.parseResultForPage(json);
                if (ar.isSuccess()) {
                    pingList = ar.getResultList();
                    Map<String, String> mapZan = new HashMap<String, String>();
                    mapZan.put("PostsId", data.get("PostsId"));
                    json = HttpUtil.doPost(PostsInfoActivity.this,
                            "Posts/GetPostsThumbList", mapZan);
                    ActionResult arZan = ToolUtil.parseResultForPage(json);
                    if (arZan.isSuccess()) {
                        zanList = arZan.getResultList();
                        result = "success";
                    } else {
                        result = arZan.getMessage();
                    }
                } else {
                    result = ar.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "加载车友圈详情失败";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // The lists are cleared before they are split again, so a reload after a new comment
            // does not duplicate rows.
            if (result.equals("success")) {
                if (pingFu != null)
                    pingFu.clear();
                if (pingZi != null)
                    pingZi.clear();
                // Only a Parent_CId equal to "0" counts as top-level; a missing, empty or non-zero
                // value puts the comment among the replies.
                for (int i = 0; i < pingList.size(); i++) {
                    if (StringUtil.stringNotNull(pingList.get(i).get(
                            "Parent_CId"))
                            && pingList.get(i).get("Parent_CId").equals("0")) {
                        pingFu.add(pingList.get(i));
                    } else {
                        pingZi.add(pingList.get(i));
                    }
                }

                // Old rows are removed only when at least one top-level comment exists; each
                // top-level comment then gets a freshly inflated row.
                if (pingFu != null && pingFu.size() > 0) {
                    contentPing.removeAllViews();
                    for (int i = 0; i < pingFu.size(); i++) {
                        View view = getLayoutInflater().inflate(
                                R.layout.task_info_comment_list_render, null);
                        LinearLayout childContent = (LinearLayout) view.findViewById(R.id.childContent);
                        ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
                        // The head image address is built from a fixed thumbnail endpoint plus the
                        // commenter's HeadIcon file id.
                        loader.displayImage(
                                "http://images.example/xFile/showImage?thumb=true&FileID=" + pingFu.get(i).get("HeadIcon"),
                                imgHead);
                        // A blank or missing MemberName is shown as 匿名用户.
                        if (!StringUtil.stringNotNull(pingFu.get(i).get(
                                "MemberName"))) {
                            setTextView(R.id.txtName, "匿名用户", view);
                        } else {
                            setTextView(R.id.txtName, pingFu.get(i).get(
                                    "MemberName"), view);
                        }
                        // CreatorTime is passed through ToolUtil.timeToStr with the pattern
                        // yyyy-MM-dd HH:mm:ss for display.
                        setTextView(R.id.txtCreateDate, ToolUtil.timeToStr(pingFu.get(i).get("CreatorTime"), "yyyy-MM-dd HH:mm:ss"), view);
                        try {
                            setTextView(R.id.txtContent, URLDecoder.decode(pingFu.get(i).get("Contents"), "UTF-8"), view);
                        } catch (Exception e) {
                            e.printStackTrace();
                            setTextView(R.id.txtContent, pingFu.get(i).get("Contents"), view);
                        }
                        contentPing.addView(view);
                        // Each reply is matched to its parent by comparing the top-level comment's
                        // CId with the reply's Parent_CId; a reply with Parent_CId "7" goes under
                        // the row whose CId is "7". A reply whose parent is not top-level matches
                        // no row and is not shown.
                        if (pingZi != null && pingZi.size() > 0) {
                            for (int j = 0; j < pingZi.size(); j++) {
                                if (pingFu.get(i).get("CId")
                                        .equals(pingZi.get(j).get("Parent_CId"))) {
                                    View viewZi = getLayoutInflater().inflate(R.layout.item_childcontent, null);
                                    // name1 is the reply's author and name2 is the author of the
                                    // comment being answered.
                                    setTextView(R.id.name1, pingZi.get(j).get("MemberName"), viewZi);
                                    setTextView(R.id.name2, pingFu.get(i).get("MemberName"), viewZi);
                                    try {
                                        // The two leading spaces keep the reply text apart from
                                        // the names; decoding falls back to the raw text the same
                                        // way as for the post.
                                        setTextView(R.id.text, "  "+URLDecoder.decode(pingZi.get(j).get("Contents"), "UTF-8"), viewZi);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        setTextView(R.id.text, "  "+pingZi.get(j).get("Contents"), viewZi);
                                    }
                                    childContent.addView(viewZi);

                                }
                            }
                        }
                        // Copies the loop index into a final variable so the click listener can
                        // find this row's comment later.
                        final int finalI = i;
                        view.findViewById(R.id.txtContent).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the text of someone else's comment opens the
                                        // reply dialog; tapping your own does nothing. This needs
                                        // a non-null user and a MemberId on the comment.
                                        if (!pingFu.get(finalI).get("MemberId")
                                                .equals(user.getMemberId())) {
                                            View viewComment = getLayoutInflater()
                                                    .inflate(
                                                            R.layout.task_info_comment_dialog,
                                                            null);
                                            txtContent = (EditText) viewComment
                                                    .findViewById(R.id.txtContent);
                                            txtPingCount = (TextView) v.findViewById(R.id.txtPingCount);
                                            txtTitle = (TextView) viewComment.findViewById(R.id.txtTitle);
                                            // The dialog is kept in the field so PingTask can
                                            // dismiss it when the request ends.
                                            dialog = showDialog(viewComment);
                                            txtTitle.setText("回复评论");
                                            txtContent.setHint("回复"
                                                    + pingFu.get(finalI)
                                                    .get("MemberName"));
                                            viewComment
                                                    .findViewById(R.id.queren)
                                                    .setOnClickListener(
                                                            new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        View v) {
                                                                    // An empty reply shows a tip and sends nothing.
                                                                    if (!StringUtil
                                                                            .stringNotNull(txtContent
                                                                                    .getText()
                                                                                    .toString())) {
                                                                        showTip("请输入评论内容");
                                                                    } else {
                                                                        int count = 0;
                                                                        try {
                                                                            count = Integer
                                                                                    .parseInt(data
                                                                                            .get("CommentNum"));
                                                                        } catch (Exception exx) {

                                                                        }
                                                                        // The reply is posted against the tapped comment's
                                                                        // PostsId with that comment's CId as its parent, and
                                                                        // it updates the same activity-level comment counter
                                                                        // as a top-level comment.
                                                                        PingTask task = new PingTask(
                                                                                pingFu.get(finalI)
                                                                                        .get("PostsId"),
                                                                                txtContent
                                                                                        .getText()
                                                                                        .toString(),
                                                                                (TextView) findViewById(R.id.txtPingCount),
                                                                                count,
                                                                                pingFu.get(finalI)
                                                                                        .get("CId"));
                                                                        showWaitTranslate(
                                                                                "评论中...",
                                                                                task);
                                                                        task.execute();
                                                                    }
                                                                }
                                                            });
                                            // Cancel closes the dialog and clears the field, so a
                                            // later top-level PingTask hides the keyboard instead.
                                            viewComment.findViewById(R.id.cancel)
                                                    .setOnClickListener(
                                                            new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        View v) {
                                                                    dialog.dismiss();
                                                                    dialog = null;
                                                                }
                                                            });
                                        }
                                    }
                                });
                    }
                }

                // Both branches join MemberName values with "、" and then cut the trailing
                // separator; for example ["A","B"] becomes "A、B、", which gives "A、B觉得很赞".
                if (zanList != null && zanList.size() > 0) {
                    // Above ten likes, the text shows the names plus the total, as in "A、B等12人觉得很赞".
                    if (zanList.size() > 10) {
                        String names = "";
                        for (int i = 0; i < zanList.size(); i++) {
                            names += zanList.get(i).get("MemberName") + "、";
                        }
                        names = names.substring(0, names.length() - 1) + "等"
                                + zanList.size() + "人觉得很赞";
                        setTextView(R.id.txtZanStr, names);
                    } else {
                        String names = "";
                        for (int i = 0; i < zanList.size(); i++) {
                            names = names
                                    + zanList.get(i).get("MemberName") + "、";
                        }
                        names = names.substring(0, names.length() - 1)
                                + "觉得很赞";
                        setTextView(R.id.txtZanStr, names);
                    }
                    // When there are likes, the line uses the title color; when there are none, it
                    // uses gray.
                    getTextView(R.id.txtZanStr).setTextColor(getResources().getColor(R.color.bg_title));
                } else {
                    setTextView(R.id.txtZanStr, "暂时还没有人赞过");
                    getTextView(R.id.txtZanStr).setTextColor(getResources().getColor(R.color.gray_text));
                }
            } else {
                showTip(result);
            }
        }
    }
}
