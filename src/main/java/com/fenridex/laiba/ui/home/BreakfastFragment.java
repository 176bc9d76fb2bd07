/*
 * Shows the breakfast list for the school id stored in preferences and keeps it in step with the
 * activity's shared cart. On first view creation it inflates and wires the RecyclerView,
 * pull-to-refresh and adapter once, then posts a BreakfastRefreshTask if a school id is stored.
 * loadData either shows a no-network state at once or starts a BreakfastLoadThread. That thread
 * sends its result codes to the fragment's handler, and they match the cases in dispatchMessage.
 * Each handled result clears the cart and then shows either the list or an error layout. Item taps
 * go to BreakfastItemClickListener, which reads the package-private adapter, cart and flyImage
 * fields.
 */
package com.fenridex.laiba.ui.home;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.BreakfastAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.ui.BaseHandlerFragment;
import com.fenridex.laiba.ui.CartView;
import com.fenridex.laiba.ui.Home2Activity;

import java.util.ArrayList;
import java.util.List;

public class BreakfastFragment extends BaseHandlerFragment {

	/**
	 * Message codes switched on by dispatchMessage. BreakfastLoadThread sends the same values as
	 * the literals 1 to 4, so a change here must be mirrored there. The order differs from the
	 * lunch and dinner pages, where 2 is empty and 3 is a service error.
	 */
	private static final int MSG_LOADED = 1;
	private static final int MSG_SERVICE_ERROR = 2;
	private static final int MSG_EMPTY = 3;
	private static final int MSG_NETWORK_ERROR = 4;
	/**
	 * Package-private so BreakfastItemClickListener can read the dish list and redraw it; the same
	 * adapter is registered as the cart's breakfast cart.
	 */
	BreakfastAdapter adapter;
     SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	CartView cart;
	/**
	 * Holds only an initial value; the click listener replaces it with a new ImageView on every
	 * plus tap.
	 */
	ImageView flyImage;
    private PrefsHelper preferences;
	private View rootView;
	private TextView errorText;
	private ImageView errorIcon;
	private LinearLayout errorLayout;

	@Override
@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is inflated and wired only once and then reused, so the list, adapter and cart
    // link survive the fragment's view being recreated; later calls return the cached view without
    // reloading.
    if (rootView==null){
		rootView=inflater.inflate(R.layout.fragment_breakfast,container,false);
		findViews();
		initViews();
		preferences=PrefsHelper.getInstance(getActivity(), PrefsHelper.locationKey);
		// A missing school id reads as 0, and then no initial load is started; a later
		// pull-to-refresh passes that 0 on to loadData.
		int schoolId=preferences.getInt("sch_id", 0);
		//注意这里很容易出错 一定要先拿到下拉刷新控件 再设置下拉刷新;
		if (schoolId!=0) {
			// Posting runs the task on the UI thread once the refresh layout is attached, and only
			// then are the spinner and the load started.
			refreshLayout.post(new BreakfastRefreshTask(this, schoolId));
		}
	}
		return rootView;
	}

   @Override
	protected void findViews() {
		recyclerView=rootView.findViewById(R.id.fragment_breakfast_rv);
		refreshLayout=rootView.findViewById(R.id.fragment_breakfast_srl);
		errorLayout=rootView.findViewById(R.id.fragment_breakfast_ll_error);
		errorIcon=rootView.findViewById(R.id.fragment_breakfast_iv_error);
		errorText=rootView.findViewById(R.id.fragment_breakfast_tv_error);
	}

	@Override
	protected void initViews() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		//刷新事件;

		refreshLayout.setColorSchemeResources(R.color.primary, android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new BreakfastRefreshListener(this));

		// Requires the host to be Home2Activity. The cart must be fetched before the adapter is
		// built because the adapter takes it, and the cart is then pointed back at this adapter.
		cart = ((Home2Activity)getActivity()).getCartView();
		adapter=new BreakfastAdapter(getActivity(), cart);
		cart.setBreakfastCart(adapter);
		recyclerView.setAdapter(adapter);
		flyImage=new ImageView(getActivity());
		flyImage.setImageResource(R.mipmap.cart_number_normal);
		adapter.setSelectListener(new  BreakfastItemClickListener(this));
	}

	/**
	 * Before initViews has run, this returns a new adapter on each call without storing it, and
	 * that adapter is not the one shown in the list.
	 */
	public BreakfastAdapter getAdapter() {
		if (adapter != null) {
			return adapter;
		}
		return new BreakfastAdapter(getActivity(), cart);
	}

	/** The page's minimum order price, held by the shared cart (0 before the views exist). */
	public double getTotalPrice() {
		return cart != null ? cart.getMinOrderPrice() : 0;
	}

	@Override
	protected void dispatchMessage(Message msg) {
		switch (msg.what){
		// A loaded list clears the cart before replacing the adapter's data. The cart is
		// re-pointed at this adapter only while Home2Activity.mealType is "1".
		case MSG_LOADED:
			recyclerView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			// msg.obj must be a List<Breakfast>; the cast is unchecked, so a wrong type fails only
			// later, when an element is read as Breakfast.
			adapter.setBreakfastList((List<Breakfast>)msg.obj);
			if (Home2Activity.mealType.equals("1")){
				cart.setBreakfastCart(adapter);
			}
			break;
			// Each failure case clears the cart, empties the list, hides the RecyclerView and
			// shows the error layout; only the icon and the fixed text differ between them.
			case MSG_SERVICE_ERROR:
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			adapter.setBreakfastList(new ArrayList<Breakfast>());
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_service_error);
			errorText.setText("\u670d\u52a1\u5668\u6b63\u5728\u7d27\u6025\u7ef4\u62a4\u4e2d");
			break;
			case MSG_EMPTY:
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			adapter.setBreakfastList(new ArrayList<Breakfast>());
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_dish_none);
			errorText.setText("");
			break;
			case MSG_NETWORK_ERROR:
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			adapter.setBreakfastList(new ArrayList<Breakfast>());
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_no_network);
			errorText.setText("\u7f51\u7edc\u6709\u70b9\u4e0d\u7ed9\u529b\uff0c\u91cd\u65b0\u8bd5\u8bd5\u5427");
			break;
		}
	}

	/**
	 * Online, it clears the adapter's allChecked flag, redraws, and loads on a new thread.
	 * Offline, it stops the spinner, empties the list through the field directly and shows the
	 * no-network state at once, leaving the cart untouched.
	 */
	public void loadData(final int schoolId) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			adapter.allChecked=false;
			adapter.notifyDataSetChanged();
			new BreakfastLoadThread(this, schoolId).start();
		}else{
			refreshLayout.setRefreshing(false);
			adapter.breakfastList=new ArrayList<Breakfast>();
			adapter.notifyDataSetChanged();
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_no_network);
			errorText.setText("\u6728\u6709\u7f51\u554a~~\n\u5feb\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u4e0a\u6ca1\u6709\u5148");
		}
	}
}
