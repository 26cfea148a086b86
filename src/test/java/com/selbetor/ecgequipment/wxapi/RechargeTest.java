package com.selbetor.ecgequipment.wxapi;

import static com.selbetor.ecgequipment.AppTestSupport.ID_CARD_NO;
import static com.selbetor.ecgequipment.AppTestSupport.SERIAL_NO;
import static com.selbetor.ecgequipment.AppTestSupport.openNext;
import static com.selbetor.ecgequipment.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetor.ecgequipment.AppTestSupport;
import com.selbetor.ecgequipment.ClientApp;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.db.RegisterUserDao;
import com.selbetor.ecgequipment.util.UIHelper;
import com.selbetor.shared.datamodel.Order;
import com.selbetor.shared.datamodel.RegisteredUser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * Kept so the WeChat test can send the reply intent to the same running screen through
	 * newIntent.
	 */
	private ActivityController<WXPayEntryActivity> controller;
	private WXPayEntryActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		AppTestSupport.bindUser();
		controller = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
		activity = controller.get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private String money() {
		return ((TextView) activity.findViewById(R.id.rech_d_money)).getText().toString();
	}

	/**
	 * Meant for waitFor. It stays false while no toast has been shown, because equals(null) is
	 * false.
	 */
	private Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * Returns null while no alert dialog has been shown, so polling for a dialog's message does
	 * not fail early.
	 */
	private String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private List<Order> rechargeOrders() {
		return UIHelper.getRechargeRecords(ID_CARD_NO);
	}

	@Test
	public void opensWithOneHundredSelected() {
		// The 100 preset is selected on opening: its amount is shown and its button is painted
		// color_FE6232, while the other presets keep page_title_bar_color.
		assertEquals("100元", money());
		assertEquals(activity.getResources().getColor(R.color.color_FE6232),
				((TextView) activity.findViewById(R.id.rech_da_100)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.page_title_bar_color),
				((TextView) activity.findViewById(R.id.rech_da_30)).getCurrentTextColor());
	}

	/**
	 * 30 元 by UnionPay creates a 3000 order on the server and opens the plugin, whose
	 * cancel is shown.
	 */
	@Test
	public void unionPayCreatesTheOrderAndShowsTheCancel() throws Exception {
		click(R.id.rech_da_30);
		click(R.id.rech_d_unionpay);
		click(R.id.rech_d_pay);
		final ShadowActivity shadow = shadowOf(activity);
		// The plugin is started for result only after the server has answered with the order, so
		// its start is the sign to continue.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		Order order = rechargeOrders().get(1);
		assertEquals(3000, order.getAmount());
		assertTrue(order.getDetail().startsWith("银联充值"));

		Intent request = shadow.getNextStartedActivityForResult().intent;
		// The server's UnionPay answer gives "TN" plus the order number as the transaction number,
		// and the screen passes it on unchanged.
		assertEquals("TN" + order.getOrderNo(), request.getStringExtra("tn"));
		// The stub plugin finishes in onCreate with RESULT_CANCELED and pay_result "cancel".
		// Feeding that result back to the screen makes it show the cancel toast.
		UPPayAssistEx.PayActivity plugin = Robolectric.buildActivity(UPPayAssistEx.PayActivity.class, request).setup()
				.get();
		shadow.receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A typed amount is charged: Alipay gets a 2500 order and its unpaid answer is shown.
	 */
	@Test
	public void typedAmountGoesToAlipay() throws Exception {
		((EditText) activity.findViewById(R.id.rech_d_myinput)).setText("25");
		// A typed amount replaces the preset in the shown sum: "25" shows "25元" and orders 2500
		// fen.
		assertEquals("25元", money());
		click(R.id.rech_d_alipay);
		click(R.id.rech_d_pay);
		// The Alipay stub answers an order string that holds out_trade_no with resultStatus 6001,
		// and the screen reports this as 支付失败.
		waitFor(toastIs("支付失败"));
		Order order = rechargeOrders().get(1);
		assertEquals(2500, order.getAmount());
		assertTrue(order.getDetail().startsWith("支付宝充值"));
	}

	/**
	 * WeChat gets a checked pay request and answers through the screen's new intent with a cancel.
	 */
	@Test
	public void weChatAnswersThroughTheScreen() throws Exception {
		click(R.id.rech_d_wxpay);
		click(R.id.rech_d_pay);
		final ShadowActivity shadow = shadowOf(activity);
		// The WeChat stub answers a pay request that passes checkArgs by starting
		// WXPayEntryActivity. Under Robolectric that start is only recorded, so the test picks it
		// up here.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivity() != null;
			}
		});
		Intent reply = shadow.getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());
		assertTrue(rechargeOrders().get(1).getDetail().startsWith("微信充值"));
		// newIntent hands the reply to the running screen. handleIntent turns its errCode of -2
		// into an onResp call, and the screen shows that as 用户取消.
		controller.newIntent(reply);
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesBadAmountsNoMethodAndNoNetwork() {
		// With no method chosen, pay is refused by a dialog before the amount is looked at. The
		// steps after this take the remaining checks in order: empty, zero, too large, no network.
		click(R.id.rech_d_pay);
		assertEquals("请选择支付方式", dialogMessage());

		((EditText) activity.findViewById(R.id.rech_d_myinput)).setText("");
		click(R.id.rech_d_unionpay);
		click(R.id.rech_d_pay);
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.rech_d_myinput)).setText("0");
		click(R.id.rech_d_pay);
		assertEquals("充值金额请大于零", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.rech_d_myinput)).setText("1234567");
		click(R.id.rech_d_pay);
		assertEquals("输入的金额太大，为了确保安全，请分多次充值", dialogMessage());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the attempt stops at a toast, after the 50 preset has passed the
		// amount checks.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(R.id.rech_da_50);
		click(R.id.rech_d_pay);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		// Only the order from the data file is left, so none of the refused attempts reached the
		// server's recharge.
		assertEquals(1, rechargeOrders().size());
	}

	@Test
	public void switchedOffMethodIsRefused() throws Exception {
		File data = File.createTempFile("company-server", ".txt");
		String text = new String(Files.readAllBytes(new File("stubs/company-server.txt").toPath()), StandardCharsets.UTF_8);
		// Replaces the UnionPay switch with false in a copy of the data file. The text must match
		// the file's tab-separated setting line exactly, or nothing changes.
		Files.write(data.toPath(), text.replace("chinapayEnable\ttrue", "chinapayEnable\tfalse").getBytes(StandardCharsets.UTF_8));
		// The server is started again on the changed copy, so the screen's lookup of the setting
		// sees UnionPay switched off.
		AppTestSupport.startServer(data);
		click(R.id.rech_d_unionpay);
		click(R.id.rech_d_pay);
		// The refusal comes only after the setting has been fetched, so the dialog is polled for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "由于系统维护暂不支持银联支付，请选择其它方式进行充值".equals(dialogMessage());
			}
		});
		assertEquals(1, rechargeOrders().size());
	}

	/**
	 * A WeChat success that starts the screen reloads the user from the server and saves it.
	 */
	@Test
	public void paidAnswerRefreshesTheSavedUser() throws Exception {
		final RegisterUserDao dao = RegisterUserDao.getInstance(ClientApp.getInstance());
		RegisteredUser user = dao.getUserBySerialNo(SERIAL_NO);
		// The local balance is set to 0, so a balance of 5000 can only come from reloading the
		// user from the server and saving it.
		user.setBalance(0);
		dao.updateRegisterUser(user);

		Intent paid = new Intent(activity, WXPayEntryActivity.class);
		// Type 5 equals PayReq.TYPE, and errCode 0 is a success. The screen is built fresh with
		// this intent, the way WeChat would start it.
		paid.putExtra(WXAPIFactory.EXTRA_TYPE, 5);
		paid.putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dao.getUserBySerialNo(SERIAL_NO).getBalance() == 5000;
			}
		});
	}

	@Test
	public void recordLinksListTheUsersRecords() throws Exception {
		click(R.id.rech_d_recharge_record);
		RechargeRecordActivity recharge = openNext(activity, RechargeRecordActivity.class);
		final ListView rechargeList = (ListView) recharge.findViewById(R.id.acc_detail_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list turns visible once the records have loaded, and only then are its items
				// read.
				return rechargeList.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("R0001", ((Order) rechargeList.getItemAtPosition(0)).getOrderNo());

		click(R.id.rech_d_pay_record);
		PaySpecificationActivity pay = openNext(activity, PaySpecificationActivity.class);
		final ListView payList = (ListView) pay.findViewById(R.id.acc_detail_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return payList.getVisibility() == View.VISIBLE;
			}
		});
		// The payment records list holds just the one consumption order from the data file.
		assertEquals(1, payList.getCount());
		assertEquals("C0001", ((Order) payList.getItemAtPosition(0)).getOrderNo());
	}
}
