/*
 * Shows image thumbnails in rows of LinearLayouts, with an optional add button in the next free
 * cell. init() must be called first: it works out how many thumbnails fit in a row and the gap
 * between them, then places the add button. Every add, remove or clear changes imageList and then
 * calls refreshImage(). That method throws away every row and rebuilds all thumbnails from
 * imageList, loading each one from a URL, a file path or a drawable resource. Clicks on thumbnails
 * and on the add button go to the OnItemClickListener given to init().
 */
package com.torterel.home.jinqiao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.ImageListActivity;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ImageContainer extends LinearLayout {
    /**
     * Row layouts currently attached, in order. refreshImage() rebuilds this list and
     * refreshAddImage() may extend it.
     */
    List<LinearLayout> itemList = new ArrayList<LinearLayout>();
    /**
     * The model, with one entry per image. The thumbnails on screen are separate copies made from
     * these entries during each rebuild.
     */
    List<CustImageView> imageList = new ArrayList<CustImageView>();
    boolean isShowAdd = false;//是否显示添加按钮
    int maxSelected = Integer.MAX_VALUE; // 最多选择图片数量
    /**
     * Number of thumbnails per row, set in init().
     */
    int itemCount = 0;
    /**
     * Right margin after each thumbnail, in pixels, set in init().
     */
    int margin = 0;
    int itemWidth = 0;
    BaseActivity context = null;
    AsyncLoader loader;
    CustImageView addImage = null;
    /**
     * @param itemWidth 图片尺寸
     * @param maxSelected 最多选择图片数量
     * @param isShowAdd 是否显示添加按钮
     * @param onItemClickListener 回调
     */
    public void init(BaseActivity context, int itemWidth, int maxSelected, boolean isShowAdd, OnItemClickListener onItemClickListener){
        this.maxSelected = maxSelected;
        int screenWidth = ToolUtil.getScreenWidth(context);
        int fullWidth = screenWidth-ToolUtil.dip2px(context, 30);
        this.isShowAdd = isShowAdd;
        this.onItemClickListener = onItemClickListener;
        // itemWidth must be positive. Example: on a 1080-pixel screen at density 3, 50dp is 150
        // px, so a 200-pixel item gives (1080-150)/200 = 4 per row.
        itemCount = (screenWidth-ToolUtil.dip2px(context,50))/itemWidth;
        this.itemWidth = itemWidth;
        // Spreads leftover space across the gaps between cells; a single cell per row has no gap.
        margin = itemCount > 1 ? (fullWidth-ToolUtil.dip2px(context, 30)-itemCount*itemWidth)/(itemCount-1) : 0;
        this.context = context;
        loader = new AsyncLoader(context, R.drawable.default_image_03, false);
        // This places the add button while no image exists yet, so an empty container still shows
        // it when isShowAdd is true.
        refreshAddImage();
    }
    /**
     * 添加图片（远程图片）
     * @param remoteUrl ：远程
     * @param serverId ：id
     */
    public void addRemoteImage(String remoteUrl, String serverId){
        CustImageView image = new CustImageView(context);
        image.imageUrl = remoteUrl;
        image.serverId = serverId;
        // Each add rebuilds every row from imageList.
        imageList.add(image);
        refreshImage();
    }

    /**
     * 添加图片（file等后缀的图片）
     * @param filePath 路径
     */
    public void addFileImage(String filePath){
        CustImageView image = new CustImageView(context);
        image.filePath = filePath;
        imageList.add(image);
        refreshImage();
    }
    /**
     * 移除图片
     * @param image 需要删除的图片
     */
    public void remove(CustImageView image){
        // Entries are matched by field values, not by object identity, because the clicked views
        // are copies of the entries. For each entry in order, the URL is compared first, then the
        // file path, then the server id; each is compared only when the given view's value passes
        // stringNotNull. The first entry that matches on any of them is removed, and only that
        // one.
        for(int i=0;i<imageList.size();i++){
            if(StringUtil.stringNotNull(image.imageUrl) && image.imageUrl.equals(imageList.get(i).imageUrl)){
                imageList.remove(i);
                break;
            }
            if(StringUtil.stringNotNull(image.filePath) && image.filePath.equals(imageList.get(i).filePath)){
                imageList.remove(i);
                break;
            }
            if(StringUtil.stringNotNull(image.serverId) && image.serverId.equals(imageList.get(i).serverId)){
                imageList.remove(i);
                break;
            }
        }
        // The grid is rebuilt even when nothing matched.
        refreshImage();
    }


    /**
     * The whole list and the clicked view are handed to ImageListActivity through its static
     * fields, set before the Intent is sent.
     */
    public void viewImage(CustImageView imageView){
        ImageListActivity.imageList = getImageList();
        ImageListActivity.currentImage = imageView;
        Intent intent = new Intent(context, ImageListActivity.class);
        context.startActivity(intent);
    }



    public List<CustImageView> getImageList(){
        // Returns the live list, not a copy. Changes made through it appear on screen only after
        // the next add, remove or clear.
        return imageList;
    }
    public ImageContainer(Context context) {
        super(context);
    }

    public ImageContainer(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ImageContainer(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    private void refreshImage(){
        // This removes every row, including the add button; refreshAddImage() at the end puts a
        // new add button back.
        this.removeAllViews();
        itemList.clear();
        // The index steps by itemCount, so each outer pass builds one row. Example: 5 images at 4
        // per row give one row for indices 0 to 3 and one for index 4.
        for(int i=0;i<imageList.size();i=i+itemCount){
            LinearLayout item = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.public_image_container_render, null);
            itemList.add(item);
            this.addView(item);
            for(int j=0;j<itemCount;j++){
                CustImageView imageTemp = null;
                try{
                    // Past the end of imageList, get throws and imageTemp stays null. That ends
                    // the short last row.
                    imageTemp = imageList.get(i+j);
                }catch(Exception e){}

                if(imageTemp==null){
                    //没有数据的时候就不处理了
                    break;
                }
                // A fresh view is made for each cell, copying the entry's fields, so the entries
                // in imageList are not themselves added to the layout.
                CustImageView image = new CustImageView(context);
                image.drawable = imageTemp.drawable;
                image.filePath = imageTemp.filePath;
                image.imageUrl = imageTemp.imageUrl;
                image.serverId = imageTemp.serverId;
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        this.itemWidth, this.itemWidth);
                // Every cell gets the same right margin, including the last one in a row.
                params.rightMargin = this.margin;
                image.setLayoutParams(params);
                //显示图片
                if (StringUtil.stringNotNull(image.imageUrl)) {
                    // A remote URL takes precedence. The file path is used only when the URL fails
                    // stringNotNull, and the drawable resource only when both fail.
                    loader.displayImage(image.imageUrl, image);
                } else if (StringUtil.stringNotNull(image.filePath)) {
                    loader.displayImageWithFile(image.filePath, image);
                } else {
                    image.setImageDrawable(context.getResources().getDrawable(image.drawable));
                }
                image.setClickable(true);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the model list and the copy that was clicked, so
                        // the clicked view is not itself an element of that list; remove() copes
                        // with this by matching fields.
                        onItemClickListener.onClick(imageList, (CustImageView) v);
                    }
                });
                item.addView(image);
            }
        }
        refreshAddImage();
    }
    /**
     * Puts a new add button in the last row if it has room, otherwise in a new row; with no rows
     * at all, a new row holds it alone. When isShowAdd is false nothing happens and addImage keeps
     * its old value.
     */
    private void refreshAddImage() {
        if (isShowAdd) {
            addImage = new CustImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            addImage.setLayoutParams(params);
            addImage.setImageDrawable(getResources().getDrawable(R.drawable.default_add_image));
            if (itemList.size() == 0) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.public_image_container_render, null);
                itemList.add(item);
                item.addView(addImage);
                this.addView(item);
            } else {
                // Example: at 4 per row with 4 images, the last row has 4 children, so the button
                // starts a second row. With 3 images it joins the first row.
                if (itemList.get(itemList.size() - 1).getChildCount() >= itemCount) {
                    LinearLayout item = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.public_image_container_render, null);
                    itemList.add(item);
                    item.addView(addImage);
                    this.addView(item);
                } else {
                    itemList.get(itemList.size() - 1).addView(addImage);
                }
            }
            addImage.setClickable(true);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit is checked at click time, and the button stays visible. For
                    // example, with maxSelected 3 and 3 images, a click shows the tip instead of
                    // calling onAddClick.
                    if (imageList.size() >= maxSelected) {
                        context.showTip("最多只能选择" + maxSelected + "张图片");
                    } else {
                        onItemClickListener.onAddClick();
                    }
                }
            });
        }
    }
    /**
     * Empties the model and rebuilds, which leaves only the add button if it is enabled.
     */
    public void clear() {
        imageList.clear();
        refreshImage();

    }
    // ItemClick接口
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener
    {
        /**
         * 图片点击事件
         *
         * @param imageList
         *            所有的图片对象
         */
        void onClick(List<CustImageView> imageList, CustImageView image);

        /**
         * 添加按钮点击事件
         */

        void onAddClick();
    }
    /**
     * 设置添加按钮是否可见
     */
    public void setAddImageVisible(boolean b){
        // This acts on the current add button only. Each rebuild creates a new, visible one, so
        // the call has to be repeated after any add, remove or clear. It requires init() with
        // isShowAdd true, since addImage is null otherwise.
        addImage.setVisibility(b?View.VISIBLE:View.GONE);
    }
    /**
     * Image view that records where its picture comes from: a URL, a file path, a server id, and a
     * fallback drawable resource. The strings default to empty.
     */
    public class CustImageView extends ImageView {
        public String imageUrl = "", filePath = "",serverId = "";
        public int drawable = R.drawable.default_image_03;

        public CustImageView(Context context) {
            super(context);
        }

        public CustImageView(Context context, AttributeSet attrs){
            super(context, attrs);
        }

        public CustImageView(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
        }
    }
}
