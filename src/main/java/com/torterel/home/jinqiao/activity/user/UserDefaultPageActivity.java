/*
 * Shows another member's profile page. On creation GetMemberTask fetches the member and whether
 * they are already a friend, fills the header through initMember, and then always starts DataTask
 * from its onPostExecute, so the member's posts load after the profile whether or not the profile
 * fetch succeeded. The button handlers (add, delete, regroup, message, QR code) read the shared
 * member field, so they assume GetMemberTask has already filled it. Each background task returns
 * either "success" or a message to show as a tip, and onPostExecute branches on that string.
 */
package com.torterel.home.jinqiao.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.message.ChatActivity;
import com.torterel.home.jinqiao.entity.ActionCode;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.task.GetGroupTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.PopUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressLint({ "InlinedApi", "NewApi" })
public class UserDefaultPageActivity extends BaseActivity {
	// Filled by the generated binding; DataTask puts one inflated row per post into it.
	@BindView(R.id.contentList)
	LinearLayout contentList;

	// Shared image loader with a default placeholder drawable, used for the head icon and every
	// post image.
	AsyncLoader loader;
	// Written by DataTask on the background thread and read in its onPostExecute; each map is one
	// post with keys such as Contents, CreatorTime, ThumbUp, CommentNum, PostsAbum and LjAbum.
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	// Stays null until GetMemberTask succeeds, so handlers that dereference it throw if used
	// before then or after a failed fetch.
	UserInfo member = null;
	// Set by the CheckFriend request in GetMemberTask and left false on any failure of that
	// request.
	boolean isFriend = false;
	// Holds the QR-code dialog so its close button can dismiss it.
	Dialog dialog;
	PopUtil popUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_default_page);
		ButterKnife.bind(this);
		// Created before GetMemberTask starts because initMember and DataTask both display images
		// through it.
		loader = new AsyncLoader(UserDefaultPageActivity.this, R.drawable.default_image_01, false);
		contentList.removeAllViews();
		new GetMemberTask().execute();
		popUtil = new PopUtil(this);

	}

	public void addFriend(View view) {
		showDialog("提示", "确定添加对方为好友？", new onDialogClick() {

			@Override
			public void onClick() {
				AddFriendTask task = new AddFriendTask();
				showWaitTranslate("正在发送添加好友请求...", task);
				task.execute();
			}
		});
	}

	// Opens the chat screen with a bundle under "conversation" holding chatType 1 and the member's
	// id.
	public void sendMsg(View view) {
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 1);
		bundle.putString("userId", member.getId());
		intent.putExtra("conversation", bundle);
		startActivity(intent);
	}

	// Hides the popup menu, loads the friend groups, then lets the user pick one; the wait
	// indicator shown below is hidden in onComplete before the picker appears.
	public void toSelectGroup(View view) {
		popUtil.hide();
		GetGroupTask task = new GetGroupTask(this, new GetGroupTask.OnCompleteListener() {

			@Override
			public void onComplete(List<Map<String, String>> groupList) {
				hideWait();
				showSelectDialog("分组到...", "CategoryName", groupList, "", true, new OnSelectListener() {

					@Override
					public void itemClick(int position, String value) {
						// The picked position indexes groupList, e.g. position 1 sends that row's
						// F_Id and, on success, shows its CategoryName as the group label.
						UpdateFriendsGroupTask task = new UpdateFriendsGroupTask(member.getMemberId(),
								groupList.get(position).get("F_Id"), groupList.get(position).get("CategoryName"));
						showWaitTranslate("正在修改好友分组...", task);
						task.execute();

					}
				});
			}
		});
		showWaitTranslate("正在获取分组信息...", task);
		task.execute();
	}

	public void deleteFriend(View view) {
		popUtil.hide();
		showDialog("提示", "确定要删除此好友吗？", new onDialogClick() {

			@Override
			public void onClick() {
				DeleteFriendTask task = new DeleteFriendTask();
				showWaitTranslate("正在删除好友，请稍后...", task);
				task.execute();
			}
		});
	}

	// Runs on the UI thread only after member is set; each verification badge shows only when its
	// field equals "2".
	private void initMember() {

		setTextView(R.id.txtMemberName, member.getNickName());

		if (member.getIsIDAuditin().equals("2")) {
			findViewById(R.id.gerenRen).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.gerenRen).setVisibility(View.GONE);
		}

		if (member.getIsCompany().equals("2")) {
			findViewById(R.id.companyRen).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.companyRen).setVisibility(View.GONE);
		}

		setTextView(R.id.txtNickName, member.getNickName());
		setTextView(R.id.txtSex, member.getSex());
		setTextView(R.id.txtEmail, member.getEmail());
		setTextView(R.id.txtWeChat, member.getWeChat());

		ImageView imgHead = (ImageView) findViewById(R.id.imgHead);
		// The head image is requested as a thumbnail by the member's head-icon file id.
		String image = "http://app.carshop.example/xFile/showImage?thumb=true&FileID=" + member.getHeadIcon();
		loader.displayImage(image, imgHead);

		// The add button starts hidden; it stays hidden on one's own profile or for a friend (who
		// instead gets the message, group and more controls), and shows for non-friends or when
		// nobody is logged in.
		findViewById(R.id.btnAddFriend).setVisibility(View.GONE);
		UserInfo user = getCurrentUser();
		if (user != null) {
			if (user.getMemberId() != null && user.getMemberId().equals(member.getMemberId())) {
				findViewById(R.id.btnAddFriend).setVisibility(View.GONE);
			} else {
				if (isFriend) {
					findViewById(R.id.btnAddFriend).setVisibility(View.GONE);
					findViewById(R.id.btnSendMsg).setVisibility(View.VISIBLE);
					findViewById(R.id.contentGroup).setVisibility(View.VISIBLE);
					findViewById(R.id.btnMore).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.btnAddFriend).setVisibility(View.VISIBLE);
					findViewById(R.id.btnSendMsg).setVisibility(View.GONE);
				}
			}
		} else {
			findViewById(R.id.btnAddFriend).setVisibility(View.VISIBLE);
		}

	}

	// Drops the menu below the title bar; popUtil is later hidden by the regroup and delete
	// handlers.
	public void showMore(View view) {
		View popView = getLayoutInflater().inflate(R.layout.message_menu_select_pop, null);

		popUtil.showAsDropDown(popView, findViewById(R.id.contentTitle));
	}

	// Builds an action with ac "user" and the member id, serialises it to JSON, appends it as the
	// query of the download page address and renders that as a QR code in a dialog; any exception
	// here returns before the dialog exists.
	public void showMyCode(View v) {
		ActionCode action = new ActionCode();
		action.setAc("user");
		action.setMsg(member.getMemberId());
		try {
			String json = ToolUtil.mapToJson(action.toMap());
			View view = getLayoutInflater().inflate(R.layout.user_default_page_code_dialog, null);
			ImageView imgCode = (ImageView) view.findViewById(R.id.imgCode);
			String content = "http://app.carshop.example/download.html?" + json;
			showQRImage(content, imgCode);
			view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			AlertDialog.Builder builder;
			// Theme 3 on API 11+ is THEME_HOLO_LIGHT; older platforms
			// get the default theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(UserDefaultPageActivity.this, AlertDialog.THEME_HOLO_LIGHT);
			} else {
				builder = new AlertDialog.Builder(UserDefaultPageActivity.this);
			}
			builder.setInverseBackgroundForced(true);
			builder.setView(view);
			dialog = builder.show();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Walks two parents up from contentDialog to clear the dialog frame's background; failures
		// are ignored so the dialog still shows with its default frame.
		try {
			((View) dialog.getWindow().getDecorView().findViewById(R.id.contentDialog).getParent().getParent())
					.setBackgroundColor(getResources().getColor(R.color.transparent));
		} catch (Exception e) {
		}
	}

	// Encodes msg as a 300x300 UTF-8 QR matrix and copies it row by row into opaque black or white
	// pixels, e.g. module (x=5, y=2) lands at index 2*300+5 = 605; a null or empty msg leaves the
	// image view unchanged.
	public void showQRImage(String msg, ImageView imgCode) {
		try {
			// 内容为空则不生成
			int QR_WIDTH = 300, QR_HEIGHT = 300;
			if (msg == null || "".equals(msg) || msg.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int width = QR_WIDTH;
			int height = QR_HEIGHT;
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			imgCode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	// Moves the friend into another group; the category name is not sent and is only used to
	// update the label on success.
	class UpdateFriendsGroupTask extends AsyncTask {
		String FriendsCategoryID = "";
		String FriendsCategoryName = "";
		String MemberId = "";

		public UpdateFriendsGroupTask(String MemberId, String FriendsCategoryID, String FriendsCategoryName) {
			this.FriendsCategoryID = FriendsCategoryID;
			this.FriendsCategoryName = FriendsCategoryName;
			this.MemberId = MemberId;
		}

		@Override
		public String doInBackground(String[] params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FriendsCategoryID", this.FriendsCategoryID);
				map.put("FMemberId", this.MemberId);
				String jString = HttpUtil.doPost(UserDefaultPageActivity.this, "ElkFriends/UpdateFriendsGroup", map);
				ActionResult ar = ToolUtil.parseResult(jString);
				if (ar.isSuccess()) {
					result = "success";
				} else {
					result = ar.getMessage();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "移动好友分组失败";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				setTextView(R.id.txtGroupName, FriendsCategoryName);
				// The refresh broadcast lets receivers of action.refresh.friend reload their
				// friend lists.
				Intent refreshIntent = new Intent("action.refresh.friend");
				sendBroadcast(refreshIntent);
				showTip("修改好友分组成功");
			} else {
				showTip(result);
			}
		}

	}

	// On success broadcasts the friend refresh and closes this page.
	class DeleteFriendTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FMemberId", member.getMemberId());
				String jString = HttpUtil.doPost(UserDefaultPageActivity.this, "ElkFriends/DeleteFriends", map);
				ActionResult ar = ToolUtil.parseResult(jString);
				if (ar.isSuccess()) {
					result = "success";
				} else {
					result = ar.getMessage();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "删除好友失败";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				Intent refreshIntent = new Intent("action.refresh.friend");
				sendBroadcast(refreshIntent);
				showTip("删除好友成功");
				finish();
			} else {
				showTip(result);
			}
		}

	}

	// Success only means the request was sent; isFriend and the buttons are not changed.
	class AddFriendTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("FMemberId", member.getMemberId());
				String jString = HttpUtil.doPost(UserDefaultPageActivity.this, "ElkFriends/AddFriends", map);
				ActionResult ar = ToolUtil.parseResult(jString);
				if (ar.isSuccess()) {
					result = "success";
				} else {
					result = ar.getMessage();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "添加好友失败";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("添加好友请求已发送，等待对方同意");
			} else {
				showTip(result);
			}
		}

	}

	// The friend check sits in its own try, so its failure only sets isFriend to false and the
	// profile still loads.
	class GetMemberTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("MemberId", getIntent().getStringExtra("MemberId"));
				String jString = HttpUtil.doPost(UserDefaultPageActivity.this, "Member/GetMemberByID", map);
				ActionResult ar = ToolUtil.parseResult(jString);
				if (ar.isSuccess()) {
					result = "success";
					member = new UserInfo(ar.getMapList());
					try {
						// Reuses the same map, so CheckFriend receives both MemberId and otherfid
						// with the same id from the intent.
						map.put("otherfid", map.get("MemberId"));
						String fjString = HttpUtil.doPost(UserDefaultPageActivity.this, "ElkFriends/CheckFriend", map);
						ActionResult far = ToolUtil.parseResult(fjString);
						if (far.isSuccess()) {
							isFriend = true;
						} else {
							isFriend = false;
						}
					} catch (Exception e) {
						isFriend = false;
					}

				} else {
					result = ar.getMessage();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "获取会员信息失败";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				initMember();
			} else {
				showTip(result);
			}
			// Starts regardless of the result, so posts are requested even when the profile failed
			// to load.
			DataTask task = new DataTask();
			task.execute();
		}

	}

	class DataTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Requests page 1 with the largest int as its row limit, so the one page covers
				// the member's posts.
				map.put("rows", "2147483647");
				map.put("page", "1");
				map.put("MemberId", getIntent().getStringExtra("MemberId"));
				String jString = HttpUtil.doPost(UserDefaultPageActivity.this, "Posts/GetMemberList", map);
				ActionResult ar = ToolUtil.parseResultForPage(jString);
				if (ar.isSuccess()) {

					List<Map<String, String>> list = ar.getResultList();
					if (list != null && list.size() > 0) {
						for (Map<String, String> m : list) {
							// Adds a formatted date to each post map; rendering formats
							// CreatorTime again itself.
							m.put("createDateStr", ToolUtil.timeToStr(m.get("CreatorTime"), "yyyy-MM-dd HH:mm:ss"));
						}
						// The list is replaced only when the server returns posts; an empty result
						// keeps the old contents yet still reports success.
						dataList.clear();
						dataList.addAll(ar.getResultList());
					}
					result = "success";
				} else {
					result = ar.getMessage();
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "获取信息失败";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				// Clears existing rows before rebuilding so a repeated run does not duplicate
				// posts.
				contentList.removeAllViews();
				for (int k = 0; k < dataList.size(); k++) {
					Map<String, String> map = dataList.get(k);
					View view = getLayoutInflater().inflate(R.layout.user_default_posts_list_render, null);

					try {
						// Contents arrives URL-encoded; a post without it (null) leaves the text empty.
						setTextView(R.id.txtContent, URLDecoder.decode(map.get("Contents"), "UTF-8"), view);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setTextView(R.id.txtCreateDate, ToolUtil.timeToStr(map.get("CreatorTime"), "yyyy-MM-dd HH:mm:ss"),
							view);
					int zanCount = 0;
					int pingCount = 0;
					// A missing or non-numeric count stays 0 and shows the bare label; e.g.
					// ThumbUp "3" shows the label followed by "(3)".
					try {
						zanCount = Integer.parseInt(map.get("ThumbUp"));
					} catch (Exception e) {
					}
					try {
						pingCount = Integer.parseInt(map.get("CommentNum"));
					} catch (Exception e) {
					}
					if (zanCount > 0) {
						setTextView(R.id.txtZanCount, "赞(" + zanCount + ")", view);
					} else {
						setTextView(R.id.txtZanCount, "赞", view);
					}
					if (pingCount > 0) {
						setTextView(R.id.txtPingCount, "评论(" + pingCount + ")", view);
					} else {
						setTextView(R.id.txtPingCount, "评论", view);
					}
					LinearLayout contentImage = (LinearLayout) view.findViewById(R.id.contentImage);
					contentImage.removeAllViews();
					// Album file names are separated by "|"; a missing PostsAbum leaves this null
					// and hides the image area, while an empty string yields one blank entry, so
					// one row is added with no image shown.
					String[] PostsAbum = null;
					try {
						PostsAbum = map.get("PostsAbum").split("\\|");
					} catch (Exception e) {
					}

					if (PostsAbum != null && PostsAbum.length > 0) {
						contentImage.setVisibility(View.VISIBLE);
						// Lays images out three per row: with 5 names, i=0 fills slots 0-2, i=3
						// fills 3 and 4, and index 5 throws and is swallowed, leaving the third
						// slot empty and its visibility as the row layout sets it; each address is
						// the LjAbum prefix plus the name.
						for (int i = 0; i < PostsAbum.length; i = i + 3) {
							LinearLayout imageItem = (LinearLayout) getLayoutInflater()
									.inflate(R.layout.posts_list_render_image_item, null);
							String image1 = "";
							String image2 = "";
							String image3 = "";
							try {
								image1 = PostsAbum[i];
							} catch (Exception e) {
							}
							try {
								image2 = PostsAbum[i + 1];
							} catch (Exception e) {
							}
							try {
								image3 = PostsAbum[i + 2];
							} catch (Exception e) {
							}
							ImageView img1 = (ImageView) imageItem.getChildAt(0);
							ImageView img2 = (ImageView) imageItem.getChildAt(1);
							ImageView img3 = (ImageView) imageItem.getChildAt(2);
							if (StringUtil.stringNotNull(image1)) {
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

					} else {
						contentImage.setVisibility(View.GONE);
					}

					contentList.addView(view);
				}

			} else {
				showTip(result);
			}

		}

	}

}
