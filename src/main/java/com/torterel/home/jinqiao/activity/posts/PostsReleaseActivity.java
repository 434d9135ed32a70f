/*
 * Lets the user write a text post, attach pictures and publish it with the current location.
 * onCreate binds the views, sets up the picture grid and starts a location request whose callback
 * fills the four location fields and shows the address. Picked pictures arrive through
 * onSetSelectImage and go into the grid. submit checks the text, then runs SubmitTask behind a
 * wait dialog. In the background, SubmitTask uploads any picture that has no server id, sends all
 * fields to Posts/PublishTrends, and returns "success" or a message. onPostExecute shows that
 * result, and on success returns RESULT_CODE_RELEASE_OK to the caller and closes.
 */
package com.torterel.home.jinqiao.activity.posts;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.LocationInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.ImageContainer;
import com.torterel.home.jinqiao.view.MenuBottomPopView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostsReleaseActivity extends BaseActivity {
    /**
     * Result code set only after a successful publish, so the opening screen can tell that a new
     * post exists.
     */
    public static final int RESULT_CODE_RELEASE_OK = 123984;
    @BindView(R.id.txtMsg)
    EditText txtMsg;
    @BindView(R.id.imageContainer)
    ImageContainer imageContainer;
    String provinceName;
    String cityName;
    /**
     * Kept as the strings that LocationInfo returns and sent unchanged as Lat and Lng.
     */
    String lat;
    String lng;
    /**
     * Reused on every submit; each run overwrites the same six keys, so no stale value from an
     * earlier attempt survives.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when checkCreate() reports true, before the layout is set or any view is
        // bound.
        if(checkCreate())return;
        setContentView(R.layout.posts_release);
        // Must run before imageContainer is used below; until then the bound fields are null.
        ButterKnife.bind(this);
        setTextView(R.id.txtDesc, "");
        imageContainer.init(this, ToolUtil.dip2px(this,80), 8,true, new ImageContainer.OnItemClickListener() {
            @Override
            public void onClick(List<ImageContainer.CustImageView> imageList, final ImageContainer.CustImageView image) {
                MenuBottomPopView takePhotoPopWin = new MenuBottomPopView(PostsReleaseActivity.this, new String[]{"删除", "查看图片"}, new MenuBottomPopView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Index 0 is the first menu entry (delete); any other index opens the
                        // picture for viewing.
                        if (index == 0) {
                            imageContainer.remove(image);
                        } else
                            imageContainer.viewImage(image);
                    }
                });
                takePhotoPopWin.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
            }

            @Override
            public void onAddClick() {
                // Opens the picture chooser; the chosen file path comes back through
                // onSetSelectImage.
                showSelectPic(null,false);
            }
        });
        // Location fields stay null until the callback fires, so a post submitted before then
        // sends null Lng, Lat, ProvinceName and CityName.
        getLocation();
        setLocationCallBack(new LocationCallBack() {
            @Override
            public void onComplete(LocationInfo locationInfo) {
                cityName = locationInfo.getCity();
                provinceName = locationInfo.getProvince();
                lat=locationInfo.getLat();
                lng=locationInfo.getLng();
                setTextView(R.id.txtAddress,locationInfo.getAddress());
            }
        });
    }

    @Override
    public void onSetSelectImage(String path) {
        // The added picture has a local file path but no server id, so SubmitTask will upload it.
        imageContainer.addFileImage(path);
    }

    public void submit(View view) {
        // An empty message blocks publishing and only shows a prompt; pictures alone are not
        // enough.
        if(!StringUtil.stringNotNull(txtMsg.getText().toString())){
            showTip("说点什么吧~");
        }
        else {
            SubmitTask task = new SubmitTask();
            // The wait dialog is shown before execute, so it is already up while the task runs;
            // onPostExecute hides it.
            showWaitTranslate("正在发布动态信息...", task);
            task.execute();
        }
    }

    /**
     * The background step returns a string: "success" means the post was published, and any other
     * value is a message shown to the user.
     */
    class SubmitTask extends AsyncTask {
        @Override
        public String doInBackground(String[] param) {
            String s;
            try {
                String imageList = "";
                // Keeps the grid's order. A picture with a server id reuses it; otherwise it is
                // uploaded, e.g. an existing id 12 then a new upload returning 34 gives "12,34,".
                for (int i = 0; i < imageContainer.getImageList().size(); i++) {
                    ImageContainer.CustImageView img = imageContainer.getImageList().get(i);
                    if(StringUtil.stringNotNull(img.serverId)){
                        imageList+=img.serverId+",";
                    }
                    else {
                        Map<String, Object> upMap = new HashMap<>();
                        ActionResult uploadResult = ToolUtil.yasuoImage(img.filePath);
                        // Any failed preparation or upload stops the whole publish and returns
                        // that message; the post itself is not sent.
                        if (!uploadResult.isSuccess()) return uploadResult.getMessage();
                        String path = uploadResult.getMessage();
                        upMap.put("file", new File(path));
                        // On success, the parsed result's message is the new picture id.
                        String json = HttpUtil.doPostFile(PostsReleaseActivity.this, "xFile/UploadPostsImage", upMap);
                        ActionResult result = ToolUtil.parseResult(json);
                        if (!result.isSuccess()) return result.getMessage();
                        imageList+=result.getMessage()+",";
                    }
                }
                // Drops the trailing comma, e.g. "12,34," becomes "12,34"; with no
                // images the empty string is sent.
                if(imageList!=null&&imageList.length()>0)
                    imageList = imageList.substring(0, imageList.length() - 1);
                // The server receives the picture ids as one comma-separated string.
                params.put("OriginalPath", imageList);
                params.put("Lng", lng);
                params.put("Lat", lat);
                // provinceName comes from the location callback, like CityName.
                params.put("ProvinceName", provinceName);
                params.put("CityName", cityName);
                params.put("Contents", txtMsg.getText().toString());
                String json = HttpUtil.doPost(PostsReleaseActivity.this, "Posts/PublishTrends", params);
                ActionResult result = ToolUtil.parseResult(json);
                // Maps the server reply to the "success" sentinel or to its own message.
                s = result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from uploads or from the publish call, becomes one generic
                // failure message.
                s = "发布异常";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("发布成功");
                // The result must be set before finish() so the caller receives it.
                setResult(RESULT_CODE_RELEASE_OK);
                finish();
            } else {
                showTip(result);
            }
        }
    }
}
