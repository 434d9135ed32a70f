/*
 * Shows a paged feed of posts with the signed-in user's profile as a list header, and lets the
 * user like, comment on, open and publish posts. Rows are maps of strings in dataList, which the
 * SimpleAdapter binds and the MaterLoadMoreView built at the end of onViewCreated also receives.
 * getData fetches a page of ten from the server and adds a formatted date to each row.
 * Pull-to-refresh, a successful publish and a successful delete all call loadMoreViewQun.reload().
 * Likes and comments run as background tasks whose onPostExecute updates the tapped row's label,
 * and the comment flow keeps its dialog, input and target row in fragment fields that PingTask
 * reads when it finishes.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.LayoutInflater;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseFragment;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.posts.PostsReleaseActivity;
import com.torterel.home.jinqiao.activity.posts.PostsInfoActivity;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.ExpandableTextView;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 生意圈
 */
public class BusinessCircleFragment extends BaseFragment implements IPullLoadMethod{
    /**
     * Set in onCreateView by ButterKnife and released in onDestroyView, so the bound views are
     * usable only between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Loads each row's poster head icon, with user_head_normal as its placeholder.
     */
    AsyncLoader loader;
    /**
     * Loads post album images and the header avatar, with default_image_01 as its placeholder.
     */
    AsyncLoader loaderUser;
    /**
     * Signed-in user read once in onViewCreated; when null the header keeps its layout defaults
     * and gets no click handler.
     */
    UserInfo user;
    /**
     * Static, so the refresh listener, getData, onActivityResult and DeleteContentTask all reach
     * the same instance; it is null until the end of onViewCreated, so none of them may run before
     * that.
     */
    public static MaterLoadMoreView loadMoreViewQun;
    SimpleAdapter adapter = null;
    /**
     * One map per post, keyed by server field names such as PostsId, Contents, ThumbUp,
     * CommentNum, PostsAbum, LjAbum, HeadIcon and MemberId, plus createDateStr added in getData;
     * the adapter reads this same list and PingTask writes CommentNum back into it.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    List<String> photos = new ArrayList<String>();

    View headView;
    SpannableString sp;
    LinearLayout textContent;
    ExpandableTextView txtContent1;

    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_business_circle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader = new AsyncLoader(getActivity(), R.drawable.user_head_normal, true);
        loaderUser = new AsyncLoader(getActivity(), R.drawable.default_image_01, false);
        user = getCurrentUser();

        // A pull down reloads the list through the load-more view rather than refreshing rows in
        // place.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMoreViewQun.reload();
            }
        });

        // The adapter fills only member name and date by key; getView does everything else by hand
        // each time a row is bound, recycled rows included.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.posts_list_render,
                new String[] {"MemberName", "createDateStr" },
                new int[] { R.id.txtMemberName, R.id.txtCreateDate }) {
            public View getView(final int position, View convertView,
                                ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Final so that every listener set below acts on the map of the post bound here,
                // even after the row view is reused for another position.
                final Map<String, String> map = dataList.get(position);
                ImageView imgHead=(ImageView)view.findViewById(R.id.imgHead);
                loader.displayImage(map.get("HeadIcon"), imgHead);
                try {
                    // Post text comes URL-encoded and is decoded as UTF-8, so "%E4%BD%A0" becomes
                    // one character and "+" becomes a space. If decoding fails (no text, a stray
                    // '%'), the text is shown as it came.
                    setTextView(R.id.txtContent, URLDecoder.decode(map.get("Contents"), "UTF-8"),view);
               } catch (Exception e) {
                    e.printStackTrace();
                    setTextView(R.id.txtContent, map.get("Contents"), view);
                }

                //赞
                View.OnClickListener zanListener =new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like count is parsed at click time, not bind time; a missing or
                        // non-numeric ThumbUp counts as 0.
                        int zanCount = 0;
                        try {
                            zanCount = Integer.parseInt(map.get("ThumbUp"));
                        } catch (Exception e) {
                        }
                        // The label is searched inside the clicked container, so contentZan must
                        // contain txtZanCount for the task to update it.
                        ZanTask task = new ZanTask(map.get("PostsId"),(TextView)v.findViewById(R.id.txtZanCount),zanCount);
                        task.execute();
                    }
                };
                view.findViewById(R.id.contentZan).setOnClickListener(zanListener);

                final int index=position;
                //评论
                View.OnClickListener pingListener= new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept in a field because the confirm listener and PingTask both look up
                        // the row by selectIndex after this listener returns; opening the dialog
                        // from another row overwrites it.
                        selectIndex = index;
                        View viewComment = getActivity().getLayoutInflater().inflate(R.layout.task_info_comment_dialog, null);
                        txtContent = (EditText) viewComment.findViewById(R.id.txtContent);//用户评论输入框
                        // Searched inside the clicked container, so contentPing must contain
                        // txtPingCount; PingTask writes the new count there.
                        txtPingCount = (TextView) v.findViewById(R.id.txtPingCount);
                        dialog = showDialog(viewComment);
                        View.OnClickListener queren = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blank input shows a tip and sends nothing; the dialog stays
                                // open.
                                if (!StringUtil.stringNotNull(txtContent.getText().toString())){
                                    showTip("请输入评论内容");
                                }else{
                                    int count = 0;
                                    try {
                                        // Read from the row when confirm is pressed, so a count
                                        // already raised by an earlier comment is used; missing or
                                        // non-numeric values become 0.
                                        count = Integer.parseInt(dataList.get(selectIndex).get("CommentNum"));
                                    } catch (Exception e) {
                                    }
                                    PingTask task = new PingTask(dataList.get(selectIndex).get("PostsId"), txtContent.getText().toString(),txtPingCount, count);
                                    // The waiting indicator is tied to this task;
                                    // PingTask.onPostExecute hides it whatever the outcome.
                                    showWaitTranslate("评论中...", task);
                                    task.execute();
                                }
                            }
                        };
                        viewComment.findViewById(R.id.queren).setOnClickListener(queren);
                        View.OnClickListener cancel = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nulling the field keeps PingTask's dismiss check from acting on
                                // a dialog that is already gone.
                                dialog.dismiss();
                                dialog = null;
                            }
                        };
                        viewComment.findViewById(R.id.cancel).setOnClickListener(cancel);
                    }
                };
                view.findViewById(R.id.contentPing).setOnClickListener(pingListener);



                LinearLayout  contentImage=(LinearLayout)view.findViewById(R.id.contentImage);
                // Row views are recycled, so image lines from the previously bound post must be
                // removed before new ones are added.
                contentImage.removeAllViews();
                String[] PostsAbum = null;
                try{
                    // Names are split on "|"; a row without PostsAbum throws here, stays null and
                    // gets no image lines.
                    PostsAbum=map.get("PostsAbum").split("\\|");
                }catch (Exception ex){

                }
                if (PostsAbum!=null&&PostsAbum.length>0){
                    // 每行三张图片
                    for (int i=0;i<PostsAbum.length;i+=3){
                        LinearLayout itemImage= (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.posts_list_render_image_item,null);
                        String image1="";
                        String image2="";
                        String image3="";
                        // An index past the end throws and leaves that name empty, which the
                        // checks below then skip.
                        try{
                            image1=PostsAbum[i];
                        }catch (Exception ex){
                        }
                        try{
                            image2=PostsAbum[i+1];
                        }catch (Exception ex){
                        }
                        try{
                            image3=PostsAbum[i+2];
                        }catch (Exception ex){
                        }
                        // Relies on posts_list_render_image_item having three ImageView children
                        // in this order.
                        ImageView img1=(ImageView)itemImage.getChildAt(0);
                        ImageView img2=(ImageView)itemImage.getChildAt(1);
                        ImageView img3=(ImageView)itemImage.getChildAt(2);

                        // Each image URL is the row's LjAbum prefix followed by the name; only
                        // filled slots are made visible, the others keep the visibility set in the
                        // layout.
                        if (StringUtil.stringNotNull(image1)){
                            loaderUser.displayImage(map.get("LjAbum")+image1,img1);
                            img1.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.stringNotNull(image2)){
                            loaderUser.displayImage(map.get("LjAbum")+image2,img2);
                            img2.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.stringNotNull(image3)){
                            loaderUser.displayImage(map.get("LjAbum")+image3,img3);
                            img3.setVisibility(View.VISIBLE);
                        }
                        contentImage.addView(itemImage);
                    }
                }

                // Counts that fail to parse, such as null or "", become 0 and show the label
                // without a number; a value of "3" shows the label followed by (3).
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

                if (zanCount >0){
                    setTextView(R.id.txtZanCount,"赞("+zanCount+")",view);
                }else{
                    setTextView(R.id.txtZanCount,"赞",view);
                }

                if (pingCount >0){
                    setTextView(R.id.txtPingCount,"评论("+pingCount+")",view);
                }else{
                    setTextView(R.id.txtPingCount,"评论",view);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every key of the row map is copied into the intent as a String extra, so
                        // the detail screen receives the same fields as the list, createDateStr
                        // included.
                        Intent intent=new Intent(getActivity(), PostsInfoActivity.class);
                        Iterator keys=map.keySet().iterator();
                        while (keys.hasNext()){
                            String key=(String)keys.next();
                            String value=map.get(key);
                            intent.putExtra(key,value);
                        }
                        startActivity(intent);
                    }
                });

                // Member name and head icon both open the poster's page by MemberId.
                view.findViewById(R.id.txtMemberName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), UserDefaultPageActivity.class);
                        intent.putExtra("MemberId",map.get("MemberId"));
                        startActivity(intent);
                    }
                });
                view.findViewById(R.id.imgHead).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), UserDefaultPageActivity.class);
                        intent.putExtra("MemberId",map.get("MemberId"));
                        startActivity(intent);
                    }
                });

                return view;
            }
        };

        // The header shows the signed-in user, not a post, and is added to the list before the
        // load-more view is created with it.
        headView = getActivity().getLayoutInflater().inflate(
                R.layout.posts_head, null);

        TextView txtNickName=(TextView) headView.findViewById(R.id.txtNickName);
        ImageView imgHead=(ImageView) headView.findViewById(R.id.imgHead);
        if (user!=null){
            txtNickName.setText(user.getNickName());
            loaderUser.displayImage("http://images.example/xFile/showImage?thumb=true&FileID="+user.getHeadIcon(),imgHead);
            setTextView(R.id.txtMemberName, user.getRealName(),headView);
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), UserDefaultPageActivity.class);
                    intent.putExtra("MemberId",user.getMemberId());
                    startActivity(intent);
                }
            });
        }
        listView.addHeaderView(headView);
        loadMoreViewQun=new MaterLoadMoreView(this,listView,adapter,dataList);
        loadMoreViewQun.init(materialRefreshLayout);
    }


    /**
     * Fetches one page of ten posts for the given page number and returns the parsed rows, each
     * given createDateStr formatted from CreatorTime. For page 1 the server total is also passed
     * to the load-more view as its data count. Returns null if the request or parsing throws.
     */
    public List getData(int pageIndex) {
        List<Map<String, String>> resultList = null;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("rows", "10");
            map.put("page", pageIndex + "");
            String json = HttpUtil.doPost(getActivity(),"Posts/GetList", map);
            ActionResult result=ToolUtil.parseResultForPage(json);
            if(pageIndex==1){
                loadMoreViewQun.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
            if (resultList != null && resultList.size() > 0) {
                for (Map<String, String> m : resultList) {
                    m.put("createDateStr", ToolUtil.timeToStr(m.get("CreatorTime"), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    public void notifyDataSet() {
    }

    /**
     * The header bar opens the publish screen with request code 100; its result is handled in
     * onActivityResult.
     */
    @OnClick(R.id.actionBar)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.actionBar:
                Intent intent=new Intent(getActivity(), PostsReleaseActivity.class);
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 100, so any child activity that
        // returns RESULT_CODE_RELEASE_OK reloads the list.
        if (resultCode==PostsReleaseActivity.RESULT_CODE_RELEASE_OK){
            loadMoreViewQun.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, once the super call has produced the view, so the @BindView fields
        // are set before onViewCreated uses them.
        unbinder=ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * State of the open comment dialog, shared by the row listeners and PingTask; only one dialog
     * is tracked at a time.
     */
    Dialog dialog;
    EditText txtContent;//用户评论内容
    TextView txtPingCount;
    int selectIndex=0;
    /**
     * 评论
     */
    class PingTask extends AsyncTask {
        /**
         * Post id, comment text, target label and the comment count read when confirm was pressed,
         * all fixed when the task is built.
         */
        String PostsId = "";
        TextView txtPingCount;
        int count = 0;
        String msg = "";

        public PingTask(String PostsId, String msg, TextView txtPingCount, int count) {
            this.PostsId = PostsId;
            this.txtPingCount = txtPingCount;
            this.count = count;
            this.msg=msg;
        }

        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("PostsId", PostsId);
                map.put("Contents", msg);
                map.put("Parent_CId", "0");
                String json = HttpUtil.doPost(getActivity(), "Posts/Comment",map);
                ActionResult res = ToolUtil.parseResult(json);
                if (res.isSuccess()) {
                    result = "success";
                } else {
                    result = res.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "评论失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the waiting indicator shown when confirm was pressed, before the result is
            // checked.
            hideWait();
            if (result.equals("success")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                // The label shows the count captured at send time plus one, and the row map keeps
                // it, so a rebind or the next comment starts from it.
                count = count + 1;
                dataList.get(selectIndex).put("CommentNum", count + "");
                txtPingCount.setText("评论(" + (count) + ")");
            } else {
                // Any other result is shown as a tip and the dialog stays open with the typed
                // text, so it can be sent again.
                showTip(result);
            }
        }
    }
    /**
     * Likes a post and, on success, shows the count read at click time plus one. Unlike PingTask
     * it neither hides a waiting indicator nor writes the new count into the row map, so a rebind
     * shows ThumbUp as stored.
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
                Map<String, String> map = new HashMap<>();
                map.put("PostsId", PostsId);
                String json = HttpUtil.doPost(getActivity(), "Posts/ThumbUpLog",map);
                ActionResult res = ToolUtil.parseResult(json);
                if (res.isSuccess()) {
                    result = "success";
                } else {
                    result = res.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "赞失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                count = count + 1;
                txtZanCount.setText("赞(" + (count) + ")");
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Deletes the post whose id is passed as params[0] and, on success, reloads the list instead
     * of removing the row locally. Its onPostExecute calls hideWait, so a waiting indicator is
     * expected to be shown before it runs.
     */
    class DeleteContentTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("PostsId", params[0]);
                String json = HttpUtil.doPost(getActivity(), "Posts/DeleteTrends", map);
                ActionResult res = ToolUtil.parseResult(json);
                if (res.isSuccess()) {
                    result = "success";
                } else {
                    result = res.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "删除生意圈失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                loadMoreViewQun.reload();
            } else {
                showTip(result);
            }
        }
    }


}
