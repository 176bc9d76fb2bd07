/*
 * Shows the amount of the PayInfo passed in the launching intent and runs an Alipay payment when
 * the pay button is tapped. A tap starts AlipayAccountCheckRunnable on a new thread. handleMessage
 * expects MSG_CHECK_ALIPAY carrying a Boolean to decide whether to build, sign and start the
 * payment, and MSG_PAY_RESULT carrying a result string to parse. Only the success status sets
 * PAY_RESULT_OK and closes the screen; every other status just shows a toast.
 */
package com.fenridex.laiba.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiUtils;
import pay.PayResult;
import pay.PayUtil;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.PayInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code set only after a successful payment; it is a separate value from RESULT_OK.
	 */
	public static final int PAY_RESULT_OK = 0x5a;

	private static final int MSG_PAY_RESULT = 100;
	private static final int MSG_CHECK_ALIPAY = 101;

	private Button payButton;
	private PayInfo payInfo;
	private LinearLayout alipayLayout;
	private TextView priceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		initToolbar();
		findViews();
		setupList();
	}

	@Override
	protected void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("在线支付");
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new PayCloseClickListener(this));
	}

	@Override
	protected void findViews() {
		payButton = (Button) findViewById(R.id.pay_btn_pay);
		alipayLayout = (LinearLayout) findViewById(R.id.pay_ll_alipay);
		priceText = (TextView) findViewById(R.id.pay_tv_price);
	}

	@Override
	protected void setupList() {
		// Precondition: the launching intent must carry a Parcelable "payinfo" extra, because its
		// amount and order fields are read here and again in startAlipay.
		payInfo = (PayInfo) getIntent().getExtras().getParcelable("payinfo");
		priceText.setText(payInfo.getAmount() + "元");
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_btn_pay:
			check(v);
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PAY_RESULT:
			PayResult payResult = new PayResult((String) msg.obj);

			payResult.parseResult();
			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				UiUtils.showToast(this, "支付成功");
				// setResult is called before finish so that the caller receives PAY_RESULT_OK.
				setResult(PAY_RESULT_OK);
				finish();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				// “8000”代表支付结果还在等待确认
				UiUtils.showToast(this, "支付结果确认中");
			} else if (TextUtils.equals(resultStatus, "6001")) {
				UiUtils.showToast(this, "用户取消支付");
			} else if (TextUtils.equals(resultStatus, "6002")) {
				UiUtils.showToast(this, "支付宝网络连接错误");
			} else {
				// 其他值判断为支付失败
				UiUtils.showToast(this, "支付失败");
			}
			break;
		case MSG_CHECK_ALIPAY:
			// msg.obj is unboxed, so it must be a non-null Boolean.
			boolean hasInstalled = (Boolean) msg.obj;
			if (hasInstalled) {
				startAlipay();
				UiUtils.showToast(this, "正在启动支付宝...");
			} else
				UiUtils.showToast(this, "请安装支付宝手机客户端");
			break;
		}
	}

	// 启动支付宝开始支付
	private void startAlipay() {
		// 构造订单信息
		String orderInfo = PayUtil.buildOrderInfo(payInfo.getTradeNo(),
				payInfo.getTitle(), payInfo.getBody(),
				String.valueOf(payInfo.getAmount()));

		// 对订单签名
		String sign = PayUtil
				.sign(orderInfo,
						"YOUR_PRIVATE_KEY");
		// If encoding throws, sign keeps its unencoded value and is still used below.
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The final string is the order info, then &sign="<encoded signature>"&, then PayUtil's
		// sign-type part. This local name hides the payInfo field for the rest of the method.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ PayUtil.getSignType();

		// The payment runs on a new thread rather than the UI thread.
		AlipayPayRunnable alipayRunnable = new AlipayPayRunnable(this, payInfo);
		new Thread(alipayRunnable).start();
	}

	/**
	 * Each call starts a new check thread; handleMessage acts on its Boolean answer under
	 * MSG_CHECK_ALIPAY.
	 */
	public void check(View v) {
		AlipayAccountCheckRunnable checkRunnable = new AlipayAccountCheckRunnable(
				this);
		new Thread(checkRunnable).start();
	}
}
