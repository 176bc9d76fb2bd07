/*
 * Shows the full detail of one order. onCreate sets up the toolbar and views, creates the progress
 * dialog and dish adapter, and reads the order id from the intent extras. It then starts a
 * background load, but only when a network is available. handleMessage turns each result message
 * into UI: an error or maintenance code shows a toast and closes the dialog. A loaded XiadanDetail
 * fills the text fields, maps the numeric status to a label, shows a barcode only for status 3
 * with a code, and hands the dish list to the adapter.
 */
package com.fenridex.laiba.ui.order;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.XiadanDetail;
import com.fenridex.laiba.ui.BaseActivity;

import app.adapter.XiadanDetailAdapter;
import app.core.BarcodeEncoder;
import app.core.NetworkUtil;
import app.core.ScreenUtils;
import app.core.UiUtils;

public class JiedanDetailActivity extends BaseActivity {


    // msg

    private static final int MSG_ERROR = 0;
    /**
     * handleMessage branches on these what values; any other value falls through to the default
     * branch and is ignored.
     */
    private static final int MSG_DETAIL_LOADED = 1;
    private static final int MSG_MAINTENANCE = 3;


    // nav

    private Toolbar toolbar;


    // data

    String orderId;


    // view

    private TextView tvTakeTime;
    private TextView tvOrderTime;
    private TextView tvRemark;
    private TextView tvDeliveryPrice;
    private ListView dishListView;

    private TextView tvName;
    private TextView tvShopAddress;

    private TextView tvStatus;
    private TextView tvTel;
    private TextView tvOrderId;
    private TextView tvAddress;

    /**
     * Holds the pickup barcode image and its text; handleMessage shows it only for status 3 with a
     * non-empty code and hides it for every other result.
     */
    private LinearLayout codeLayout;
    private ImageView ivCode;
    private TextView tvCode;


    // widget

    private XiadanDetailAdapter dishAdapter;
    /**
     * Created in setupList and shown by loadOrderDetail, so setupList must run before any load;
     * each handled result code dismisses it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jiedan_detail);

        initToolbar();

        // Must run before setupList, which attaches the adapter to dishListView and would
        // otherwise hit a null view.
        findViews();

        setupList();

        // Runs last because it needs progressDialog and orderId, both of which are set in
        // setupList.
        loadOrderDetail();


    }


    @Override
    protected void initToolbar() {

        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("订单详情");
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new JiedanDetailFinishListener(this));
    }


    @Override
    protected void findViews() {

        codeLayout = findViewById(R.id.jiedan_detail_ll_code);
        ivCode = findViewById(R.id.jiedan_detail_iv_code);
        tvCode = findViewById(R.id.jiedan_detail_tv_code);

        tvShopAddress = findViewById(R.id.jiedan_detail_tv_shop_address);
        tvName = findViewById(R.id.jiedan_detail_tv_name);
        tvOrderId = findViewById(R.id.jiedan_detail_tv_order_id);
        tvStatus = findViewById(R.id.jiedan_detail_tv_status);
        tvAddress = findViewById(R.id.jiedan_detail_tv_address);
        tvTel = findViewById(R.id.jiedan_detail_tv_tel);

        tvTakeTime = findViewById(R.id.jiedan_detail_tv_time);
        tvOrderTime = findViewById(R.id.jiedan_detail_tv_order_time);
        tvRemark = findViewById(R.id.jiedan_detail_tv_remark);
        tvDeliveryPrice = findViewById(R.id.jiedan_detail_tv_delivery_price);

        dishListView = findViewById(R.id.jiedan_detail_lv);
    }


    @Override
    protected void setupList() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载中...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);


        Bundle bundle = getIntent().getExtras();
        // The id comes from the "order_id" extra of the launching intent.
        orderId = bundle.getString("order_id");

        dishAdapter = new XiadanDetailAdapter(this);
        dishListView.setAdapter(dishAdapter);
    }


    private void loadOrderDetail() {
        // When offline, only a toast appears and the dialog is never shown, so the fields stay
        // empty until the screen is reopened.
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new JiedanDetailLoadThread(this).start();
        } else {
            UiUtils.showToast(this, "木有网啊~~\n快检查您的网络连上没有先");
        }
    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_ERROR:
                UiUtils.showToast(JiedanDetailActivity.this, "网络有点不给力，重新试试吧");
                progressDialog.dismiss();
                break;

            case MSG_MAINTENANCE:
                UiUtils.showToast(JiedanDetailActivity.this, "服务器正在紧急维护中");
                progressDialog.dismiss();
                break;

            case MSG_DETAIL_LOADED:
                XiadanDetail d = (XiadanDetail) msg.obj;
                // Statuses 4 and 5 share one label; a value outside -1..8 leaves the status text
                // unchanged.
                switch (d.getStatus()) {
                    case -1:
                        tvStatus.setText("已退款");
                        break;
                    case 0:
                        tvStatus.setText("已取消");
                        break;
                    case 1:
                        tvStatus.setText("待付款");
                        break;
                    case 2:
                        tvStatus.setText("待接单");
                        break;
                    case 3:
                        tvStatus.setText("待取餐");
                        break;
                    case 4:
                        tvStatus.setText("配送中");
                        break;
                    case 5:
                        tvStatus.setText("配送中");
                        break;
                    case 6:
                        tvStatus.setText("完成");
                        break;
                    case 7:
                        tvStatus.setText("申请退款中");
                        break;
                    case 8:
                        tvStatus.setText("退款中");
                        break;
                    default:
                        break;
                }

                tvOrderId.setText(d.getOrderId());
                tvAddress.setText(d.getAddress());
                tvTel.setText(d.getTel());
                tvTakeTime.setText(d.getTakeTime());
                tvOrderTime.setText(d.getCreateTime());
                tvRemark.setText(d.getRemark());
                // The price is wrapped in a yuan prefix and suffix, so a price of 5 shows as ￥5元.
                tvDeliveryPrice.setText("￥" + d.getDeliveryPrice() + "元");

                tvName.setText(d.getName());
                tvShopAddress.setText(d.getShopName());

                // Index 0 of the returned screen size is the width used for the barcode.
                int screenWidth = ScreenUtils.getScreenSize(JiedanDetailActivity.this)[0];
                if (d.getStatus() == 3 && !d.getCode().equals("")) {
                    codeLayout.setVisibility(View.VISIBLE);
                    try {
                        // The barcode side is four fifths of the screen width in integer math,
                        // e.g. 1080 * 4 / 5 = 864 pixels.
                        Bitmap bitmap = BarcodeEncoder.encodeAsBitmap(d.getCode(), screenWidth * 4 / 5);
                        ivCode.setImageBitmap(bitmap);
                        tvCode.setText(d.getCode());

                    } catch (WriterException e) {
                        // If encoding fails, the block is already visible but neither the image
                        // nor the code text is set.
                        e.printStackTrace();
                    }
                } else {
                    codeLayout.setVisibility(View.GONE);
                }

                // The adapter's item list is replaced rather than appended, then redrawn.
                dishAdapter.items = d.getDishList();
                dishAdapter.notifyDataSetChanged();

                progressDialog.dismiss();
                break;

            default:
                break;
        }
    }
}
