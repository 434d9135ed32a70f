/*
 * Shows a paged list of cars from "Products/GetSearchList", with a banner slideshow above it and a
 * four-tab drop-down menu for sort order, brand, country and price. onCreate reads the starting
 * model and price from the intent, then starts the banner task and the brand task. The brand task,
 * on success, starts the country task, and only the country task calls initView, so the menus are
 * built once both label arrays exist. Each menu click sets one int filter field, resets modelId to
 * 0 and asks the load-more view to reload. getData turns the filter fields into the request for
 * one page.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.main.adapter.ConstellationAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.GirdDropDownAdapter;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;
import com.torterel.home.jinqiao.view.SlideShowView;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements IPullLoadMethod {

	
	SimpleAdapter adapter;

	
	private MaterLoadMoreView loadMoreView;

	private MaterialRefreshLayout materialRefreshLayout;


	
	ListView listView;

	/**
	 * Banner rows from the advert request; only their "ShowImg" values are used.
	 */
	List<Map<String, String>> list_pic;

	/**
	 * Brand rows in server order. Row i backs menu position i + 1, because position 0 is the "不限"
	 * entry.
	 */
	List<Map<String, String>> list_pinpai;

	/**
	 * Country rows, indexed the same way as list_pinpai: row i backs menu position i + 1.
	 */
	List<Map<String, String>> list_guoxi;

	/**
	 * The same list object is shared by the adapter and the load-more view, so it is cleared in
	 * place on page 1 and never replaced.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	private DropDownMenu mDropDownMenu;

	/**
	 * Brand labels with "不限" at index 0. They stay null until CarNameTask succeeds, and initView
	 * reads them.
	 */
	private String[] pinpai;

	private String[] guoxi;

	private GirdDropDownAdapter pinpaiAdapter;

	private ConstellationAdapter guoxiAdapter;

	private ConstellationAdapter priceAdapter;

	private GirdDropDownAdapter zongheAdapter;

	/**
	 * The views are added in the same order as headers, one popup per tab.
	 */
	private List<View> popupViews = new ArrayList<>();

	/**
	 * Tab titles, which are also put back on a tab when its position 0 is picked.
	 */
	private String headers[] = { "综合排序", "品牌", "国系", "价格"};

	private String zonghe[] = { "综合排序", "时间从高到低", "时间从低到高", "销量从高到低" };
	/**
	 * The picked index is sent as the price code as it stands. For example, "1-2万" is index 2 and
	 * sends price=2.
	 */
	private String jiage[] = { "不限", "1万以下", "1-2万", "2-5万", "5-10万", "10-20万", "20万以上" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ButterKnife.bind(this);
		setTextView(R.id.titleTxt, "搜索列表");

		
		mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
		// Both extras must be numeric strings, because Integer.parseInt throws on null or on
		// non-digit text.
		modelId = Integer.parseInt(getIntent().getStringExtra("ModelId"));
		price = Integer.parseInt(getIntent().getStringExtra("price"));
		// The banner task runs apart from the brand → country chain. Its result does not affect
		// when the menus are built.
		GetPicTask picTask = new GetPicTask();
		picTask.execute();

		CarNameTask carNameTask = new CarNameTask();
		carNameTask.execute();
	}

	/**
	 * Runs only after pinpai and guoxi are filled; Arrays.asList on a null array would throw.
	 */
	private void initView() {

		ListView zongheView = new ListView(this);
		zongheAdapter = new GirdDropDownAdapter(this, Arrays.asList(zonghe));
		zongheView.setDividerHeight(0);
		zongheView.setAdapter(zongheAdapter);

		ListView pinpaiView = new ListView(this);
		pinpaiAdapter = new GirdDropDownAdapter(this, Arrays.asList(pinpai));
		pinpaiView.setDividerHeight(0);
		pinpaiView.setAdapter(pinpaiAdapter);

		View guoxiView = getLayoutInflater().inflate(R.layout.custom_layout,
				null);
		GridView constellationView_guoxi = ButterKnife.findById(guoxiView,
				R.id.constellation);
		guoxiAdapter = new ConstellationAdapter(this, Arrays.asList(guoxi));
		constellationView_guoxi.setAdapter(guoxiAdapter);



		View priceView = getLayoutInflater().inflate(R.layout.custom_layout,
				null);
		GridView constellationView_price = ButterKnife.findById(priceView,
				R.id.constellation);
		priceAdapter = new ConstellationAdapter(this, Arrays.asList(jiage));
		constellationView_price.setAdapter(priceAdapter);

		popupViews.add(zongheView);
		popupViews.add(pinpaiView);
		popupViews.add(guoxiView);
		popupViews.add(priceView);

		zongheView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row index in zonghe is sent as "synthesize", and 0 is the default order.
				synthesize = position;
				modelId = 0;
				zongheAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? headers[0] : zonghe[position]);
				mDropDownMenu.closeMenu();
				loadMoreView.reload();
			}
		});

		pinpaiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 clears the brand filter. Any other position is shifted down by one:
				// position 3 reads list_pinpai.get(2).
				if (position == 0) {
					brandId = 0;
				} else {
					brandId = Integer.parseInt(list_pinpai.get(position - 1).get("BrandId"));
				}
				modelId = 0;
				pinpaiAdapter.setCheckItem(position);
				// pinpai[position] lines up with the clicked row because both start with "不限" at
				// index 0.
				mDropDownMenu.setTabText(position == 0 ? headers[1] : pinpai[position]);
				mDropDownMenu.closeMenu();
				loadMoreView.reload();
			}
		});

		constellationView_guoxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					country = 0;
				} else {
					// F_ItemCode is taken from the row at the same shifted index that guoxi was
					// built from.
					country = Integer.parseInt(list_guoxi.get(position - 1).get("F_ItemCode"));
				}
				modelId = 0;
				guoxiAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? headers[2] : guoxi[position]);
				mDropDownMenu.closeMenu();
				loadMoreView.reload();
			}
		});

		constellationView_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The index in jiage is stored as the price code, with no lookup.
				price = position;
				modelId = 0;
				priceAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(position == 0 ? headers[3] : jiage[position]);
				mDropDownMenu.closeMenu();
				loadMoreView.reload();
			}
		});

		View contentView = getLayoutInflater().inflate(R.layout.item_search_car, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		listView = (ListView) contentView.findViewById(R.id.listView);

		materialRefreshLayout = (MaterialRefreshLayout) contentView
				.findViewById(R.id.materialRefreshLayout_confirmed);

		materialRefreshLayout
				.setMaterialRefreshListener(new MaterialRefreshListener() {
					@Override
					public void onRefresh(final MaterialRefreshLayout material) {
						loadMoreView.reload();
					}
				});

		// The from/to arrays are empty placeholders, so getView fills each row's text and image
		// itself.
		adapter = new SimpleAdapter(this, dataList, R.layout.item_search,
				new String[] { "" }, new int[] {}) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The row map is captured as final so the click listener below can still read it
				// after getView returns.
				final Map<String, String> map = dataList.get(position);

				setTextView(R.id.carName, map.get("Name"), view);
				setTextView(R.id.carPrice, map.get("ShopPrice") + "万", view);
				setTextView(R.id.cankao_price, "参考价: " + map.get("MarketPrice") + "万", view);
				glide(SearchActivity.this, map.get("ShowImg"),
						(ImageView) view.findViewById(R.id.image), R.drawable.che);

				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(SearchActivity.this,
								CarDetailsActivity.class);
						// Every field of the row is passed on as a String extra, so the detail
						// screen receives the whole row under its server key names.
						for (String key : map.keySet()) {
							String value = map.get(key);
							intent.putExtra(key, value);
						}
						startActivity(intent);
					}
				});

				return view;
			}
		};
		// Made only after adapter and dataList exist. The refresh listener above reaches it only
		// when a refresh happens.
		loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init(materialRefreshLayout);

		// The list layout becomes the menu's content area, under the four tabs.
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews,
				contentView);
	}

	@Override
	public List getData(int pageIndex) {
		List result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("synthesize", synthesize + "");
			params.put("country", country + "");
			// every request keeps the caller's keyword; price starts as the caller's price band
			params.put("price", price + "");
			// Read from the intent on every call, so the keyword stays fixed while the other
			// filters change.
			params.put("keyword", getIntent().getStringExtra("keyword"));
			params.put("brandId", brandId + "");
			// Holds the model from the intent until any menu click sets modelId to 0.
			params.put("BrandTypeId", modelId + "");
			params.put("page", pageIndex + "");
			String json = HttpUtil.doPost(this,
					"Products/GetSearchList", params);
			ActionResult action = ToolUtil.parseResultForPage(json);
			// On the first page, the old rows are cleared and the total count is reset before the
			// new page is returned.
			if (pageIndex == 1) {
				ToolUtil.clearOnMainThread(dataList, adapter);
				loadMoreView.setDataCount(action.getTotal());
			}
			result = action.getResultList();
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList();
		}
		return result;
	}

	/**
	 * Loads the advert images for the slideshow and shows a tip if the server reports failure.
	 */
	class GetPicTask extends AsyncTask {

		@Override
		public String doInBackground(String... params) {

			Map<String, String> postParams = new HashMap<String, String>();
			postParams.put("mark", "5");
			String json = HttpUtil.doPost(SearchActivity.this,
					"Products/Adverts", postParams);
			ActionResult action = ToolUtil.parseResultForPage(json);
			list_pic = action.getResultList();

			return action.isSuccess() ? "success" : action.getMessage();
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				SlideShowView slideshowView = (SlideShowView) findViewById(R.id.slideshowView);
				// Image URLs are copied in list order, one slide per advert row.
				String[] strings = new String[list_pic.size()];
				for (int i = 0; i < list_pic.size(); i++) {
					strings[i] = list_pic.get(i).get("ShowImg");
				}
				slideshowView.init(7, strings, new SlideShowView.OnSelectListener() {
					@Override
					public void onSelect(int index) {

					}
				});
			} else {
				showTip(result);
			}
		}

	}

	/**
	 * Started only from CarNameTask's success path, so pinpai is already set when initView runs
	 * here.
	 */
	class GetGuoxiTask extends AsyncTask {

		@Override
		public String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> postParams = new HashMap<String, String>();
				String json = HttpUtil.doPost(SearchActivity.this,
						"Products/GetCountry", postParams);
				ActionResult action = ToolUtil.parseResultForPage(json);
				list_guoxi = action.getResultList();
				result = action.isSuccess() ? "success" : action.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				result = "获取国系信息错误";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				// One extra slot is made for the "不限" entry at index 0. For example, 5 countries
				// give a 6-entry array.
				guoxi = new String[list_guoxi.size() + 1];
				guoxi[0] = "不限";
				for (int i = 0; i < list_guoxi.size(); i++) {
					guoxi[i + 1] = list_guoxi.get(i).get("F_ItemName");
				}
				initView();
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * Fetches the brand list with ToolUtil.parseResult rather than the paged parser. On success it
	 * builds pinpai and then chains the country task.
	 */
	class CarNameTask extends AsyncTask {

		@Override
		public String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> postParams = new HashMap<String, String>();
				String json = HttpUtil.doPost(SearchActivity.this,
						"Products/GetBrandList", postParams);
				ActionResult action = ToolUtil.parseResult(json);
				list_pinpai = action.getResultList();

				result = action.isSuccess() ? "success" : action.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				result = "获取品牌信息错误";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				pinpai = new String[list_pinpai.size() + 1];
				pinpai[0] = "不限";
				for (int i = 0; i < list_pinpai.size(); i++) {
					pinpai[i + 1] = list_pinpai.get(i).get("Name");
				}
				GetGuoxiTask task = new GetGuoxiTask();
				task.execute();
			} else {
				showTip(result);
			}
		}

	}

	/**
	 * Filter state sent by getData, where 0 means no filter. Only price and modelId start from the
	 * intent.
	 */
	int synthesize = 0;
	int country = 0;
	int price = 0;
	int brandId = 0;
	int modelId = 0;
}
