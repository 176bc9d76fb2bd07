/*
 * Runs the home screen: a three-page ViewPager of breakfast, lunch and dinner fragments sharing
 * one CartView, a navigation drawer with the user header, a tappable canteen title and a gift
 * banner popup. At start it reads the stored dorm and canteen ids and starts whichever network
 * load is still needed: the dorm list, the canteens for that dorm, or the canteen's minimum send
 * price. The loads run on separate threads. handleMessage turns their result codes into prefs
 * writes, title changes, page reloads, cart settings and toasts. Canteen choices made in
 * ChooseCanteenActivity are read back from prefs in onActivityResult, which reloads the pages.
 * Once per date, and only when a dorm is set, it also fetches gift images and checks for an app
 * update.
 */
package com.fenridex.laiba.ui;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.SchoolDorm;
import com.fenridex.laiba.ui.home.BreakfastFragment;
import com.fenridex.laiba.ui.home.DinnerFragment;
import com.fenridex.laiba.ui.home.LunchFragment;
import com.fenridex.laiba.ui.user.LoginActivity;
import com.fenridex.laiba.ui.user.SettingActivity;
import com.fenridex.laiba.widget.AddressDialog;
import com.fenridex.laiba.widget.AdPopup;
import com.fenridex.laiba.widget.CircularImage;

import app.core.ImageLoader;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.PushUtil;
import app.core.ScreenUtils;
import app.core.UiUtils;
import app.core.UpdateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
@SuppressWarnings("deprecation")
public class Home2Activity extends BaseActivity implements View.OnClickListener{

	private ViewPager viewPager;
	/**
	 * Pages in fixed order breakfast, lunch, dinner; indices 0 to 2 are what the tab clicks and
	 * the hour-based start page pass to setCurrentItem, and the adapter holds this same list.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout personalLayout;
	private TextView breakfastTab;
	private TextView lunchTab;
	private TextView dinnerTab;
	private RelativeLayout rootContent;
	
	ImageView scrollIcon;
	LinearLayout scrollLayout;
	private ImageView titleIcon;
	
	DrawerLayout drawerLayout;
	private NavigationView navigationView;
	private RelativeLayout loggedInHeader;
	
	private CircularImage avatarView;
	private TextView nameText;
	
	private TextView telText;
	private RelativeLayout notLoggedInHeader;
	private Button loginButton;
	
	BreakfastFragment breakfastFragment;
	LunchFragment lunchFragment;
	DinnerFragment dinnerFragment;
	
	CartView cartView;
	private ProgressDialog progressDialog;
	private AdPopup giftPopup;
	private List<ImageView> bannerViews;
	/**
	 * Set true when a banner message arrives, even with zero images, and false on each banner
	 * error; the gift menu refetches only while it is false and no banner views exist.
	 */
	private boolean bannerLoaded = false;
	
	private static final int MSG_BANNER_LOADED			= 5;
	private static final int MSG_NO_CONTENT    			= 6;
	private static final int MSG_SERVER_BUSY   			= 7;
	private static final int MSG_NETWORK_ERROR 			= 8;
	private static final int MSG_SERVER_BUSY_DIALOG 	= 11;
	private static final int MSG_DORM_LIST_LOADED 	= 12;
	private static final int MSG_NO_SCHOOL	 			= 13;
	private static final int MSG_NETWORK_ERROR_DIALOG   = 14;
	private static final int MSG_SHOP_LOADED			= 21;
	private static final int MSG_NO_CANTEEN	 		= 22;
	private static final int MSG_SERVER_BUSY_SHOP 		= 23;
	private static final int MSG_NETWORK_ERROR_SHOP 		= 24;
	private static final int MSG_AVATAR_UPDATED			= 25;
	private static final int MSG_AVATAR_FAILED			= 26;
	private static final int MSG_NETWORK_ERROR_AVATAR   = 27;
	private static final int MSG_SEND_PRICE_LOADED		= 31;
	private static final int MSG_CANTEEN_NOT_EXIST		= 32;
	private static final int MSG_SEND_PRICE_FAILED		= 33;
	/**
	 * Request code for ChooseCanteenActivity; it shares the value 32 with a message code, but
	 * request codes and message codes are compared in separate methods.
	 */
	private static final int REQUEST_CHOOSE_CANTEEN			= 32;

	/**
	 * 0 means no canteen; kept in step with prefs under canteen_id.
	 */
	private int canteenId;
	private String canteenName;
	int[] colorRed = {0xff, 0x5a, 0x4a};
	int[] colorOrange = {0xff, 0x92, 0x2d};
	int[] colorBlue = {0x7f, 0xce, 0xf5};
	
	PrefsHelper prefs;  //首选项
	int screenWidth;  //屏幕宽度
	private TextView titleText;
	/**
	 * Starts at 0, so the first back press always takes the toast branch of onKeyDown and creates
	 * exitToast.
	 */
	private long lastBackPressTime;
	private Toast exitToast;
	private TextView navSpace;
	private Toolbar toolbar;
	
	public static String mealType = "";  //当前选择的餐类型
	int selectedTab;
	
	private String pendingNotice = "";
	
	/**
	 * Cleared only when no dorm_id is stored at start, which also skips the daily gift and update
	 * check.
	 */
	private boolean dormSelected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 控制是否使用透明状态栏
		statusBarEnabled = false;
		// statusBarEnabled is assigned first so it already holds false when the base onCreate
		// runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home2);
		// Screen width is read before findViews, which sizes the scroll indicator from it; prefs
		// is read before initToolbar, which takes canteen_name from it.
		screenWidth = ScreenUtils.getScreenSize(this)[0];
		prefs = PrefsHelper.getInstance(this, PrefsHelper.locationKey);
		// findViews must come before initToolbar, which uses rootContent, and before setupList,
		// which uses viewPager and navSpace.
		findViews();
		initToolbar();
		setupList();
		initListeners();
		initPush();
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
		}
		// Start-up picks one load. No dorm stored (0) loads the dorm list. A dorm with no canteen
		// loads the canteens for that dorm. When both are set, only the canteen's send price is
		// fetched.
		int dormId = prefs.getInt("dorm_id", 0);
		if (dormId == 0) {
			dormSelected = false;
			fetchDormList();
		} else {
			canteenId = prefs.getInt("canteen_id", 0);
			if (canteenId == 0) {
				fetchCanteensByDorm(dormId);
			} else {
				fetchCanteenInfo(canteenId);
			}
		}
		if (dormSelected) {
			// 日期标记变化时检查新版本和礼包
			PrefsHelper timePrefs = PrefsHelper.getInstance(this, PrefsHelper.timeKey);
			String timePref = timePrefs.getStringOrDefault("date", "");
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentDay = calendar.get(Calendar.DATE);
			// Year, zero-based month and day joined by "-", e.g. "2026-0-5". The block runs once
			// each time this differs from the stored value.
			String currentTime = currentYear + "-" + currentMonth + "-" + currentDay;
			if (!timePref.equals(currentTime)) {
				fetchGiftImages();
				new UpdateManager(Home2Activity.this).checkUpdate();
				// The date is stored right after the gift fetch is started, whatever its outcome,
				// so an offline or failed fetch is not retried here until the date changes.
				timePrefs.putString("date", currentTime);
			}
		}
	}
	
	@Override
	protected void initToolbar() {
		toolbar = findViewById(R.id.home_toolbar);
		toolbar.setTitle("");
		titleText = findViewById(R.id.home_tv_title);
		canteenName = prefs.getString("canteen_name");
		// An empty stored name shows the switch-canteen prompt instead; taps on the title go to
		// onClick.
		if (!canteenName.equals("")) {
			titleText.setText(canteenName);
		} else {
			titleText.setText("切换食堂");
		}
		setSupportActionBar(toolbar);
		titleText.setOnClickListener(this);
		// On API 19 and 20 the root stops fitting system windows, and the toolbar is padded down
		// by the status bar height instead.
		if (Build.VERSION.SDK_INT < 21 && Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			rootContent.setFitsSystemWindows(false);
			int statusbarHeight = ScreenUtils.getStatusBarHeight(this);
			toolbar.setPadding(0, statusbarHeight, 0, 0);
		}
	}

	@Override
	protected void findViews() {
		viewPager = findViewById(R.id.home_viewpager);
		rootContent = findViewById(R.id.home_rl_content);
		personalLayout = findViewById(R.id.home_ll_personal);
		breakfastTab = findViewById(R.id.home_tv_breakfast);
		lunchTab = findViewById(R.id.home_tv_lunch);
		dinnerTab = findViewById(R.id.home_tv_dinner);
		scrollIcon = findViewById(R.id.home_iv_scroll);
		scrollLayout = findViewById(R.id.home_ll_scroll);
		// The indicator strip is one third of the screen, one slot per meal tab; e.g. a 1080 px
		// wide screen gives 360 px.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollLayout.getLayoutParams();
		lp.width = screenWidth / 3;
		scrollLayout.setLayoutParams(lp);
		drawerLayout = findViewById(R.id.home_drawer_layout_new);
		navigationView = findViewById(R.id.home_navigation);
		loggedInHeader = findViewById(R.id.nav_header_layout_logined);
		avatarView = findViewById(R.id.nav_view_iv_avatar);
		nameText = findViewById(R.id.nav_view_tv_name);
		telText = findViewById(R.id.nav_view_tv_tel);
		notLoggedInHeader = findViewById(R.id.nav_header_layout_not_logined);		
		loginButton = findViewById(R.id.nav_view_btn_login);		
		navSpace = findViewById(R.id.home_tv_nav);
		personalLayout.setOnClickListener(this);
		breakfastTab.setOnClickListener(this);
		lunchTab.setOnClickListener(this);
		dinnerTab.setOnClickListener(this);
		loggedInHeader.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void setupList() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载中...");
		// Back can cancel the dialog, but a touch outside cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// On API 14 to 20, when a navigation bar exists, navSpace is given the bar's height and
		// made visible to reserve room for it.
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 21) {
			if (ScreenUtils.hasNavigationBar(Home2Activity.this)) {
				int navHeight = ScreenUtils.getNavigationBarHeight(this);
				LinearLayout.LayoutParams naLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, navHeight);
				navSpace.setLayoutParams(naLayoutParams);
				navSpace.setVisibility(View.VISIBLE);
			}
		}
		breakfastFragment = new BreakfastFragment();
		lunchFragment = new LunchFragment();
		dinnerFragment = new DinnerFragment();
		fragments.add(breakfastFragment);
		fragments.add(lunchFragment);
		fragments.add(dinnerFragment);
		viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(),
				fragments));
		// cartView is created before the page listener is attached and before setCurrentItem, so
		// getCartView already returns it once pages start changing.
		cartView = new CartView(this);
		// With three pages, a limit of 3 keeps every page alive, so swiping does not recreate
		// fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
		// Start page by hour: below 9 is breakfast, 9 to 14 is lunch, 15 and later is dinner; e.g.
		// hour 14 gives page 1, hour 15 gives page 2.
		if (UiUtils.getCurrentHour() < 9) {
			viewPager.setCurrentItem(0);
			mealType = "1"; // page 0 is already current, so no onPageSelected sets it
		} else if (UiUtils.getCurrentHour() >= 9 && UiUtils.getCurrentHour() < 15) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(2);
		}
		// Passes whatever mealType holds once the start page has been chosen.
		cartView.setMealType(mealType);
	}
	
	public CartView getCartView() {
		return cartView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen canteen is read back from prefs, not from data, so the choice must already be
		// saved there. Breakfast loads by school id, lunch and dinner by canteen id, and then the
		// send price is refreshed.
		if (requestCode == REQUEST_CHOOSE_CANTEEN){
			if (resultCode == ChooseCanteenActivity.RESULT_CANTEEN_CHOSEN) {
				canteenId = prefs.getInt("canteen_id", 0);
				canteenName = prefs.getString("canteen_name");
				if (!canteenName.equals("")) {
					titleText.setText(canteenName);
				} else {
					titleText.setText("切换食堂");
				}
				breakfastFragment.loadData(prefs.getInt("sch_id", 0));
				lunchFragment.loadData(canteenId);
				dinnerFragment.loadData(canteenId);
				fetchCanteenInfo(canteenId);
			}
		} else if (requestCode == 0x12e && resultCode == 0x5a){
			cartView.clearCart();
			breakfastFragment.loadData(prefs.getInt("sch_id", 0));
			lunchFragment.loadData(canteenId);
			dinnerFragment.loadData(canteenId);
		}
	}
	
	/**
	 * 加载机构列表
	 */
	private void fetchDormList() {
		// This load and fetchGiftImages are the only ones that show progressDialog; their result
		// cases in handleMessage dismiss it.
		if (NetworkUtil.isNetworkAvailable(Home2Activity.this)) {
			progressDialog.show();
			new HomeDormLoadThread(Home2Activity.this).start();
		} else {
			UiUtils.showToast(Home2Activity.this, "木有网啊~~\n快检查您的网络连上没有先");
		}
	}
	
	/**
	 * 加载食堂列表
	 */
	void fetchCanteensByDorm(int dormId) {
		// Runs without the progress dialog, and the shop result cases do not dismiss it.
		if (NetworkUtil.isNetworkAvailable(Home2Activity.this)) {
			new HomeCanteenLoader(this, dormId).start();
		} else {
			UiUtils.showToast(Home2Activity.this, "木有网啊~~\n快检查您的网络连上没有先");
		}
	}
	
	/**
	 * 加载食堂信息（起送价）
	 */
	private void fetchCanteenInfo(int canteenId) {
		// Runs without the dialog; its result either sets the cart's minimum price or turns that
		// check off.
		if (NetworkUtil.isNetworkAvailable(Home2Activity.this)) {
			new CanteenInfoLoader(this, canteenId).start();
		} else {
			UiUtils.showToast(Home2Activity.this, "木有网啊~~\n快检查您的网络连上没有先");
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_BANNER_LOADED:
			progressDialog.dismiss();
			// msg.obj is a list of maps, and each imgUrl entry becomes one ImageView in list
			// order. The popup is centred over the drawer layout with the window dimmed to 0.3
			// alpha. An empty list builds no views but still sets bannerLoaded.
			List<Map<String, String>> list = (List<Map<String, String>>) msg.obj;
			bannerViews = new ArrayList<ImageView>();
			int imageCount = list.size();
			String[] imageUrls = new String[imageCount];
			for (int i = 0; i < imageCount; i++) {
				imageUrls[i] = list.get(i).get("imgUrl");
			}
			for (int i = 0; i < imageUrls.length; i++) {
				ImageView imageView = new ImageView(this);
				ImageLoader.loadImageWithPlaceholder(getApplicationContext(), imageUrls[i], R.mipmap.loading2,
						imageView);
				bannerViews.add(imageView);
			}
			giftPopup = new AdPopup(this, bannerViews);
			giftPopup.showAtLocation((View) findViewById(R.id.home_drawer_layout_new),
					Gravity.CENTER, 0, 0);
			giftPopup.setWindowAlpha(0.3f);
			bannerLoaded = true;
			break;
		case MSG_NO_CONTENT:
			progressDialog.dismiss();
			UiUtils.showToast(this, "暂无内容");
			// Clearing bannerLoaded on each error lets the gift menu item fetch again.
			bannerLoaded = false;
			break;
		case MSG_SERVER_BUSY:
			progressDialog.dismiss();
			UiUtils.showToast(this, "服务器正在紧急维护中");
			bannerLoaded = false;
			break;
		case MSG_NETWORK_ERROR:
			progressDialog.dismiss();
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			bannerLoaded = false;
			break;
		case MSG_SERVER_BUSY_DIALOG:
			progressDialog.dismiss();
			UiUtils.showToast(this, "服务器正在紧急维护中");
			break;
		case MSG_DORM_LIST_LOADED:
			progressDialog.dismiss();
			List<SchoolDorm> dormList = (List<SchoolDorm>) msg.obj;
			// The dialog preselects the stored school and dorm ids, 0 when none, and
			// DormSelectListener handles the pick.
			AddressDialog addressDialog = new AddressDialog(this, 
					dormList, prefs.getInt("sch_id", 0),
					prefs.getInt("dorm_id", 0));
			addressDialog.setCallback(new DormSelectListener(this,addressDialog));
			break;
		case MSG_NO_SCHOOL:
			progressDialog.dismiss();
			UiUtils.showToast(this, "暂无学校");
			break;
		case MSG_NETWORK_ERROR_DIALOG:
			progressDialog.dismiss();
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			break;
		case MSG_SHOP_LOADED:
			List<Map<String, String>> shopList = (List<Map<String, String>>) msg.obj;
			// Only the first shop is used, and a non-numeric shopId makes parseInt throw. Id and
			// name are saved before the zero check, so a stored 0 reads as no canteen on the next
			// start.
			canteenId = Integer.parseInt(shopList.get(0).get("shopId"));
			canteenName = shopList.get(0).get("shopName");
			prefs.putInt("canteen_id", canteenId);
			prefs.putString("canteen_name", canteenName);
			if (canteenId != 0) {
				titleText.setText(canteenName);	
				breakfastFragment.loadData(prefs.getInt("sch_id", 0));
				lunchFragment.loadData(canteenId);
				dinnerFragment.loadData(canteenId);
				fetchCanteenInfo(canteenId);
			} else {  //重走选择食堂流程
				// With id 0 the user is sent to pick a canteen, and the pick comes back through
				// onActivityResult.
				titleText.setText("切换食堂");
				Intent intent = new Intent();
				intent.setClass(this, ChooseCanteenActivity.class);
				startActivityForResult(intent, REQUEST_CHOOSE_CANTEEN);
			}
			break;
		case MSG_NO_CANTEEN:
			UiUtils.showToast(this, "暂无食堂");
			break;
		case MSG_SERVER_BUSY_SHOP:
			UiUtils.showToast(this, "服务器正在紧急维护中");
			break;
		case MSG_NETWORK_ERROR_SHOP:
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			break;
		case MSG_AVATAR_UPDATED:
			progressDialog.dismiss();
			UiUtils.showToast(this, "修改头像成功");
			// msg.obj is the new avatar path; saving it under avatar in user prefs lets
			// refreshUserInfo show it on later resumes.
			String avatarPath = (String) msg.obj;
			PrefsHelper userPrefs = PrefsHelper.getInstance(this, PrefsHelper.userKey);
			userPrefs.putString("avatar", avatarPath);
			ImageLoader.loadImageWithPlaceholder(this, avatarPath, R.mipmap.default_user_pic, avatarView);
			break;
		case MSG_AVATAR_FAILED:
			progressDialog.dismiss();
			UiUtils.showToast(this, "修改头像失败");
			break;
		case MSG_NETWORK_ERROR_AVATAR:
			progressDialog.dismiss();
			UiUtils.showToast(this, "网络有点不给力，重新试试吧");
			break;
		case MSG_SEND_PRICE_LOADED:
			if (cartView != null) {
				Map<String, Object> itemsMap = (Map<String, Object>) msg.obj;
				// sendPrice must be a Double in the map. The cast unboxes it into the cart's
				// minimum order amount, and then the minimum-price check is turned on.
				double sendPrice = (Double) itemsMap.get("sendPrice");
				cartView.setMinOrderPrice(sendPrice);
				cartView.setCheckMinPrice(true);
			}
			break;
		case MSG_CANTEEN_NOT_EXIST:
			UiUtils.showToast(this, "食堂不存在，请切换食堂");
			break;
		case MSG_SEND_PRICE_FAILED:
			if (cartView != null) {
				// A failed load turns the cart's minimum-price check off.
				cartView.setCheckMinPrice(false);
			}
			UiUtils.showToast(this, "获取起送价失败，服务器正在紧急维护中");
			break;
		}
	}

	final void shareApp() {
		// ShareSDK is initialised on every call, and then the one-key share panel is built with
		// SSO disabled and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setSilent(false);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(" 饭来了");
		oks.setTitleUrl("http://www.share-site.example/app/codeUrl");
		oks.setText("专注于学生外卖");
		oks.setImageUrl("http://www.share-site.example/img/ic_launcher.png");
		oks.setUrl("http://www.share-site.example/app/codeUrl");
		oks.setSite(getResources().getString(R.string.app_name));
		oks.setSiteUrl("http://www.share-site.example/app/codeUrl");
		oks.show(this);
	}

    private void initListeners() {
		navigationView.setNavigationItemSelectedListener(new NavItemSelectedListener(this));
		drawerLayout.setDrawerListener(new DrawerSlideListener(this));
		avatarView.setOnClickListener(new EmptyClickListener(this));
    }
    
	private void refreshUserInfo() {
		// Called from onResume, so a login or logout in another screen shows on return. Setting
		// OpenSettingsClickListener replaces this activity as the header's click listener, because
		// a view keeps only one, so the header case in onClick stops firing.
		if (BaseApplication.isLogin) {
			notLoggedInHeader.setVisibility(View.GONE);
			loggedInHeader.setVisibility(View.VISIBLE);	
			PrefsHelper userPrefs = PrefsHelper.getInstance(this, PrefsHelper.userKey);
			ImageLoader.loadImageWithPlaceholder(this, userPrefs.getString("avatar"),
					R.mipmap.default_user_pic, avatarView);
			nameText.setText(userPrefs.getString("nickname"));
			telText.setText(userPrefs.getString("tel"));
			loggedInHeader.setOnClickListener(new OpenSettingsClickListener(this));
		} else {
			notLoggedInHeader.setVisibility(View.VISIBLE);
			loggedInHeader.setVisibility(View.GONE);
		}
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshUserInfo();
		// If the drawer is still open on return, it closes after 500 ms through uiHandler.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			uiHandler.postDelayed(new CloseDrawerTask(this), 500);
		}
	}
	  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.action_gift) {
			// With no banner views it fetches only while bannerLoaded is false, so after an empty
			// banner list the item does nothing. With views it toggles the existing popup.
			if (bannerViews == null || bannerViews.size() == 0) {
				if (!bannerLoaded) {
					fetchGiftImages();
				}
			} else {
				if (giftPopup != null && giftPopup.isShowing()) {
					giftPopup.dismiss();
				} else {
					giftPopup.showAtLocation(
							(View) findViewById(R.id.home_drawer_layout_new),
							Gravity.CENTER, 0, 0);
					giftPopup.setWindowAlpha(0.3f);
				}
			}
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_ll_personal:
			drawerLayout.openDrawer(GravityCompat.START);
			break;
		case R.id.home_tv_title:
			// Choosing a canteen needs a dorm; without one, the dorm list is loaded first.
			if (prefs.getInt("dorm_id", 0) != 0) {
				Intent intent = new Intent();
				intent.setClass(this, ChooseCanteenActivity.class);
				startActivityForResult(intent, REQUEST_CHOOSE_CANTEEN);
			} else {
				fetchDormList();
			}
			break;
		case R.id.home_tv_breakfast:
			// Tab indices match the fragment order in setupList.
			viewPager.setCurrentItem(0);
			break;
		case R.id.home_tv_lunch:
			viewPager.setCurrentItem(1);
			break;
		case R.id.home_tv_dinner:
			viewPager.setCurrentItem(2);
			break;
		case R.id.nav_header_layout_logined:
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.nav_view_btn_login:
			intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	private void initPush() {
		String packageName = getPackageName();
		Resources resource = getResources();
		// Push work starts with 0 and the api_key meta-data value, and a custom notification
		// builder is then registered under id 1.
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtil.getMetaData(this, "api_key"));
		// Layout and view ids are looked up by name at run time; getIdentifier returns 0 for any
		// name it cannot find.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier(
						"notification_custom_builder", "layout", packageName),
				resource.getIdentifier("notification_icon", "id", packageName),
				resource.getIdentifier("notification_title", "id", packageName),
				resource.getIdentifier("notification_text", "id", packageName));
		// Notifications cancel when tapped and use the default sound and vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(
				resource.getIdentifier(
						"simple_notification_icon", "drawable", packageName));
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back closes an open drawer first. Otherwise a press more than 2000 ms after the last
        // shows the toast and records the time, and a quicker one exits; e.g. presses at 10000 and
        // 11500 ms exit, but 10000 and 12500 ms show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                //隐藏侧滑标签
        		drawerLayout.closeDrawers();
            } else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                //提示退出
            	lastBackPressTime = System.currentTimeMillis();
            	exitToast = Toast.makeText(getApplicationContext(), "再按一次退出程序",
            				Toast.LENGTH_SHORT);
            	exitToast.show();
            } else {
                // exitToast is always set by then, because the first press takes the toast branch.
                exitToast.cancel();
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
		return handled;
	}
	
	private void fetchGiftImages() {
		// Shows progressDialog, and the banner result cases of handleMessage dismiss it.
		if (NetworkUtil.isNetworkAvailable(Home2Activity.this)) {
			progressDialog.show();
			new HomeDataLoadThread(this).start();
		} else {
			UiUtils.showToast(Home2Activity.this, "木有网啊~~\n快检查您的网络连上没有先");
		}
	}

	/**
	 * Serves pages straight from the list it holds, with getCount equal to that list's size, 3
	 * here.
	 */
	private class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		List<Fragment> fragments = new ArrayList<Fragment>();

		public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			// The initializer's empty list is replaced by the passed reference, so the adapter and
			// the activity work on one list.
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	
}
