/*
 * Shows the dinner dish list for the canteen id stored in preferences and ties its adapter to the
 * activity's shared cart. The root view is built and wired once, and if a canteen id is stored, a
 * posted DinnerRefreshTask shows the spinner and calls loadData. loadData shows a no-network state
 * at once when offline. Otherwise it starts a DinnerLoadThread, whose codes sent to the handler
 * match the cases in dispatchMessage. Taps on a dish go to DinnerItemClickListener, and taps
 * inside the dish popup go to DinnerPopupListener; both reach the package-private rootView,
 * adapter, cart, flyImage and popup fields.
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

import app.adapter.CanteenFoodRecyclerAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.CanteenFood;
import com.fenridex.laiba.ui.BaseHandlerFragment;
import com.fenridex.laiba.ui.CartView;
import com.fenridex.laiba.ui.Home2Activity;
import com.fenridex.laiba.widget.FoodPopup;

import java.util.ArrayList;
import java.util.List;

public class DinnerFragment extends BaseHandlerFragment {
  
	/**
	 * DinnerLoadThread sends these values as literals, so the two must stay in step. Here 2 is
	 * empty and 3 is a service error, the reverse of the breakfast page.
	 */
	private static final int MSG_LOADED = 1;
	private static final int MSG_EMPTY = 2;
	private static final int MSG_SERVICE_ERROR = 3;
	private static final int MSG_NETWORK_ERROR = 4;
	private static final int MSG_SHOP_NOT_EXIST = 5;
	 View rootView;
	 CanteenFoodRecyclerAdapter adapter;
	 SwipeRefreshLayout refreshLayout;
	 CartView cart; //购物车所在的地方
	 ImageView flyImage;
	private RecyclerView recyclerView;
	private TextView errorText;
	private ImageView errorIcon;
	 /**
	  * Set by DinnerItemClickListener when a dish picture is tapped, and read back by
	  * DinnerPopupListener to update the popup's count controls.
	  */
	 FoodPopup popup;
	private LinearLayout errorLayout;

	@Override
@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and wiring happen once; later calls return the cached view and start no new
		// load.
		if (rootView==null){
			rootView=inflater.inflate(R.layout.fragment_dinner,container,false);
			findViews();
			initViews();
			// An unset canteen id reads as 0, and the initial load is then skipped.
			int canteenId=PrefsHelper.getInstance(getActivity(), PrefsHelper.locationKey).getInt("canteen_id", 0);
			
			if (canteenId!=0) {
				refreshLayout.post(new DinnerRefreshTask(this, canteenId));
			}
		}
		return rootView;
  }

	/**
	 * Before initViews has run, this returns a new adapter on each call without storing it, and
	 * that adapter is not attached to the list.
	 */
	public CanteenFoodRecyclerAdapter getAdapter(){
		if (adapter!=null) {
			return adapter;
		}
		return new CanteenFoodRecyclerAdapter(getActivity());
  }

	/** The page's minimum order price, held by the shared cart (0 before the views exist). */
	public double getTotalPrice() {
		return cart != null ? cart.getMinOrderPrice() : 0;
	}

  @Override
	protected void findViews() {
		recyclerView=rootView.findViewById(R.id.fragment_dinner_rv);
		refreshLayout=rootView.findViewById(R.id.fragment_dinner_srl);
		errorLayout=rootView.findViewById(R.id.fragment_dinner_ll_error);
		errorIcon=rootView.findViewById(R.id.fragment_dinner_iv_error);
		errorText=rootView.findViewById(R.id.fragment_dinner_tv_error);
	}

	@Override
	protected void initViews() {
		//刷新事件;
		refreshLayout.setColorSchemeResources(R.color.primary, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(new DinnerRefreshListener(this));
		flyImage=new ImageView(getActivity());
		flyImage.setImageResource(R.mipmap.cart_number_normal);
		LinearLayoutManager llm=new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		
		adapter=new CanteenFoodRecyclerAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		// The host must be Home2Activity. The adapter is created and attached first, so the cart
		// is registered with the adapter that already backs the list.
		cart = ((Home2Activity)getActivity()).getCartView();
		cart.setCanteenCart(adapter);
		adapter.setHolderClickListener(new DinnerItemClickListener(this));
	}
	/**
	 * Online, loading runs on a new thread and dispatchMessage clears the spinner when the result
	 * is handled. Offline, the list is emptied and the no-network state is shown at once, with the
	 * cart left untouched.
	 */
	public void loadData(int canteenId) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			new DinnerLoadThread(this, canteenId).start();
		}else{
		  refreshLayout.setRefreshing(false);
		  adapter.foods=new ArrayList<CanteenFood>();
			adapter.notifyDataSetChanged();
		  recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_no_network);
			errorText.setText("\u6728\u6709\u7f51\u554a~~\n\u5feb\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u4e0a\u6ca1\u6709\u5148");
		}
	}


	@Override
	protected void dispatchMessage(Message msg) {
		switch (msg.what){
		// The cart is cleared before the new list is swapped in. It is re-pointed at this adapter
		// only while Home2Activity.mealType is "3", the same string DinnerLoadThread sends with
		// its request.
		case MSG_LOADED:
			recyclerView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			// msg.obj is cast unchecked to List<CanteenFood>, and that list object itself becomes
			// the adapter's data.
			adapter.foods=(List<CanteenFood>) msg.obj;
			adapter.notifyDataSetChanged();
			if (Home2Activity.mealType.equals("3")){
				cart.setCanteenCart(adapter);
			}
			break;
			// The empty, service-error and network-error results each clear the cart, empty the
			// list and swap the RecyclerView for the error layout, each with its own icon and
			// message.
			case MSG_EMPTY:
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			adapter.foods=new ArrayList<CanteenFood>();
			adapter.notifyDataSetChanged();
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_dish_none);
			errorText.setText("\u4eca\u5929\u6ca1\u6709\u665a\u9910\u54e6~");
			break;
			case MSG_SERVICE_ERROR:
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			adapter.foods=new ArrayList<CanteenFood>();
			adapter.notifyDataSetChanged();
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_service_error);
			errorText.setText("\u670d\u52a1\u5668\u6b63\u5728\u7d27\u6025\u7ef4\u62a4\u4e2d");
			break;
			case MSG_NETWORK_ERROR:
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			adapter.foods=new ArrayList<CanteenFood>();
			adapter.notifyDataSetChanged();
			recyclerView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.mipmap.error_no_network);
			errorText.setText("\u7f51\u7edc\u6709\u70b9\u4e0d\u7ed9\u529b\uff0c\u91cd\u65b0\u8bd5\u8bd5\u5427");
			break;
			// A missing shop clears the cart and the list but leaves the visibility of the
			// RecyclerView and the error layout as it was. The toast is shown only while mealType
			// is "3".
			case MSG_SHOP_NOT_EXIST:
			cart.clearCart();
			refreshLayout.setRefreshing(false);
			adapter.foods=new ArrayList<CanteenFood>();
			adapter.notifyDataSetChanged();
			if (Home2Activity.mealType.equals("3")) {
				UiUtils.showToast(getActivity(), "");
			}
			break;
		}
	}
}
