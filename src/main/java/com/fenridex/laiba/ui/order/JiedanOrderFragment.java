package com.fenridex.laiba.ui.order;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Jiedan;
import com.fenridex.laiba.ui.BaseHandlerFragment;
import com.fenridex.laiba.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TakeoutOrderAdapter;
import app.core.NetworkUtil;
import app.core.PrefsHelper;
import app.core.UiUtils;

/**
 * 接单
 */
public class JiedanOrderFragment extends BaseHandlerFragment {
    /**
     * These codes are posted by the first-page worker; code 4 is also posted by the load-more
     * worker for unexpected failures.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_EMPTY = 2;
    private static final int MSG_LOAD_ERROR = 3;
    private static final int MSG_NETWORK_ERROR = 4;

    /**
     * These codes are posted only by the load-more worker.
     */
    private static final int MSG_LOAD_MORE_SUCCESS = 10;
    private static final int MSG_NO_MORE = 11;
    private static final int MSG_MORE_SERVER_ERROR = 12;

    /**
     * The batch size used by both refresh and load-more.
     */
    final int pageSize = 10;
    /**
     * The view is inflated once and reused, so coming back to this fragment keeps its views and
     * list instead of rebuilding them.
     */
    private View rootView;

    MySwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView errorImage;

    TakeoutOrderAdapter adapter;
    /**
     * Re-read from preferences before every load; it is 0 when no user id is stored.
     */
    int userId;

    public JiedanOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check runs view lookup and setup only on the first call. loadData must come
        // before initViews because it finds the views that initViews configures.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jiedan, container, false);
            loadData();
            initViews();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, shown or hidden. The rootView check skips calls made
        // before onCreateView, when refreshLayout is still null.
        if (rootView != null)
            refreshLayout.post(new JiedanRefreshRunnable(this));
    }

    @Override
    protected void loadData() {
        refreshLayout = rootView.findViewById(R.id.jiedan_order_srl);
        errorImage = rootView.findViewById(R.id.jiedan_order_iv_error);
        recyclerView = rootView.findViewById(R.id.jiedan_order_rcv);
    }

    @Override
    protected void initViews() {
        refreshLayout.setColorSchemeResources(R.color.primary, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new JiedanRefreshListener(this));
        refreshLayout.setOnLoadListener(new JiedanLoadMoreListener(this));

        adapter = new TakeoutOrderAdapter(getActivity());
        adapter.setOnOrderClickListener(new JiedanItemClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    public void loadPage(int page, int pageSize) {
        userId = PrefsHelper.getInstance(getActivity(), PrefsHelper.userKey).getInt("userId", 0);
        // When offline, no request is made: the list is emptied, the network image is shown and
        // the spinner is stopped.
        if (NetworkUtil.isNetworkAvailable(getActivity()))
            new JiedanListLoadThread(this, page, pageSize).start();
        else {
            adapter.orders = new ArrayList<Jiedan>();
            adapter.notifyDataSetChanged();
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_network_unavailable);

            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * nextPage is an item offset, not a page number. Offline, the orders already shown stay and
     * loading more ends.
     */
    void loadMorePage(int nextPage, int pageSize) {
        userId = PrefsHelper.getInstance(getActivity(), PrefsHelper.userKey).getInt("userId", 0);
        if (NetworkUtil.isNetworkAvailable(getActivity()))
            new JiedanMoreLoadThread(this, nextPage, pageSize).start();
        else {
            if (adapter.orders.size() == 0) {
                adapter.orders = new ArrayList<Jiedan>();
                adapter.notifyDataSetChanged();
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.icon_network_unavailable);
            }

            UiUtils.showToast(getActivity(), "木有网啊~~\n快检查您的网络连上没有先");
            // This stops the load-more indicator rather than the refresh spinner, because the load
            // listener is what enters this path.
            refreshLayout.setLoading(false);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // Each case clears the indicator of the request that posts it. Code 4 can come from either
        // worker, so it clears both.
        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                // A refresh replaces the list outright, dropping earlier batches, and turns
                // load-more back on after any error case turned it off.
                adapter.orders = (List<Jiedan>) msg.obj;
                adapter.notifyDataSetChanged();

                refreshLayout.loadEnabled = true;
                refreshLayout.setRefreshing(false);
                errorImage.setVisibility(View.INVISIBLE);
                break;
            case MSG_LOAD_MORE_SUCCESS:
                // Appends in place, so the orders already shown stay above the new batch.
                adapter.orders.addAll((List<Jiedan>) msg.obj);
                adapter.notifyDataSetChanged();

                refreshLayout.loadEnabled = true;
                errorImage.setVisibility(View.INVISIBLE);
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            case MSG_NO_MORE:
                UiUtils.showToast(getActivity(), "没有更多订单了");
                refreshLayout.loadEnabled = true;
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            case MSG_MORE_SERVER_ERROR:
                UiUtils.showToast(getActivity(), "服务器正在紧急维护中");
                refreshLayout.loadEnabled = true;
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            case MSG_NETWORK_ERROR:
                UiUtils.showToast(getActivity(), "网络有点不给力，重新试试吧");
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.sapi_icon_connection_failed);

                // Load-more stays off after this until a later success turns it back on.
                refreshLayout.loadEnabled = false;
                adapter.orders = new ArrayList<Jiedan>();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                if (refreshLayout.loading)
                    refreshLayout.setLoading(false);
                break;
            // An empty first page clears any old orders and sets loadEnabled to false until a
            // later success restores it.
            case MSG_EMPTY:
                UiUtils.showToast(getActivity(), "您还没有接过单");
                adapter.orders = new ArrayList<Jiedan>();
                adapter.notifyDataSetChanged();
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.m_errorpages_jiedan_none);

                refreshLayout.loadEnabled = false;
                refreshLayout.setRefreshing(false);
                break;
            // Leaves the same screen state as an empty result, with a maintenance message instead.
            case MSG_LOAD_ERROR:
                UiUtils.showToast(getActivity(), "服务器正在紧急维护中");
                errorImage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.m_errorpages_jiedan_none);

                refreshLayout.loadEnabled = false;
                adapter.orders = new ArrayList<Jiedan>();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                break;
        }
    }
}
