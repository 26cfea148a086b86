/*
 * Recharge screen that lets the user pick or type an amount and pay it through UnionPay, WeChat
 * Pay or Alipay, then refreshes the stored account. A pay click reads the amount from the label,
 * and the chosen channel's method checks a server-side enable setting and creates an order on a
 * worker thread. Results come back to the main thread as handler message codes, which dismiss the
 * loading dialog and start the matching payment SDK. Outcomes return three ways (onActivityResult
 * for UnionPay, onResp via handleIntent for WeChat, the ALIPAY_RESULT message for Alipay), and
 * each success calls getRegisterUser.
 */
package com.selbetor.ecgequipment.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.selbetor.ecgequipment.BaseActivity;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.db.RegisterUserDao;
import com.selbetor.ecgequipment.model.PayResult;
import com.selbetor.ecgequipment.util.PreferenceUtils;
import com.selbetor.ecgequipment.util.StringUtils;
import com.selbetor.ecgequipment.util.UIHelper;
import com.selbetor.shared.datamodel.CompanySetting;
import com.selbetor.shared.datamodel.RegisteredUser;
import com.selbetor.shared.datamodel.ResultPassHelper;
import com.selbetor.shared.datamodel.enumtype.CompanySettingConstant;
import com.selbetor.ui.common.util.CommonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives WeChat results: onCreate and onNewIntent pass their intents to handleIntent, which
 * calls onResp on this object.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener,TextWatcher {

	/**
	 * Created in onCreate; checks that WeChat is present, registers the app id, sends the PayReq
	 * and decodes result intents.
	 */
	private IWXAPI wxAPI;
	
	private TextView tx;
	
	private RadioButton unionPayRB;
	private RadioButton wxPayRB;
	private RadioButton aliPayRB;
	/**
	 * Holds the amount with a "元" suffix; the pay click strips the suffix and parses the rest, so
	 * "200元" becomes 200.
	 */
	private TextView rechMoneyTV;//充值金额
	/**
	 * Typing here rewrites rechMoneyTV through afterTextChanged and clears the preset highlight.
	 */
	private EditText inputMoney;//手动输入金额
	private Button recharBtn;//充值
	private LinearLayout backLayout;
	private RelativeLayout titleLayout;
	
	// 固定金额
	private TextView a10TV;
	private TextView a30TV;
	private TextView a50TV;
	private TextView a100TV;
	private TextView a200TV;
	private TextView a500TV;
	
	private TextView cosTV;//消费明细
	private TextView recharTV;//充值记录
	
	/**
	 * Index matches the showButton argument: 0 is the 10 preset, rising to 5 for the 500 preset.
	 */
	private TextView[] tv;
	/**
	 * Set in initData from the local user matching serialNo; sent with every order request and
	 * used by getRegisterUser to fetch the account.
	 */
	private String idCardNo;
	
	private String serialNo;
	
	/**
	 * Message codes posted by the worker threads and dispatched in handleMessage.
	 */
	public final int NET_WORK_FAILED = 3;
	public final int UNIONPAY_TN = 2;
	public final int WXPAY_ID = 5;
	public final int ALIPAY_ID = 6;
	public final int ALIPAY_RESULT = 7;
	public final int PAY_SWITCH = 10;
	
	/**
	 * Posted by getRegisterUser; the handler only dismisses the loading dialog for either code.
	 */
	private final int GET_REGISTERUSER = 200;
	private final int GET_REGISTERUSER_FAILED = 201;
	
	/**
	 * Enable setting fetched by whichever order thread ran last; each thread reads it right after
	 * writing it.
	 */
	private CompanySetting comSet;
	
	/**
	 * Replaced by each ProgressDialog.show; every handler branch dismisses it if it is still
	 * showing.
	 */
	private ProgressDialog mLoadingDialog = null;
	
	private static final String TAG = "WXPayEntryActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_detail);
		
		// registerApp is called later, only when the WeChat radio is tapped and WeChat is
		// installed and supported.
		wxAPI = WXAPIFactory.createWXAPI(this, StringUtils.WX_appid);
		
		initView();
		initData();
		reflushStyle();
		// When WeChat launches this activity directly, the result sits in the starting intent. It
		// is handled once initData has set idCardNo and serialNo, which the account refresh needs.
		wxAPI.handleIntent(getIntent(), this);
	}
	
	private void initView(){
		tx=(TextView) findViewById(R.id.page_title);
		inputMoney=(EditText) findViewById(R.id.rech_d_myinput);
		backLayout = (LinearLayout) findViewById(R.id.background);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		
		a10TV = (TextView) findViewById(R.id.rech_da_10);
		a30TV = (TextView) findViewById(R.id.rech_da_30);
		a50TV = (TextView) findViewById(R.id.rech_da_50);
		a100TV = (TextView) findViewById(R.id.rech_da_100);
		a200TV = (TextView) findViewById(R.id.rech_da_200);
		a500TV = (TextView) findViewById(R.id.rech_da_500);
		
		cosTV = (TextView) findViewById(R.id.rech_d_pay_record);
		recharTV = (TextView) findViewById(R.id.rech_d_recharge_record);
		
		tv = new TextView[6];
		tv[0] = a10TV;
		tv[1] = a30TV;
		tv[2] = a50TV;
		tv[3] = a100TV;
		tv[4] = a200TV;
		tv[5] = a500TV;
		
		rechMoneyTV = (TextView) findViewById(R.id.rech_d_money);
		
		recharBtn = (Button) findViewById(R.id.rech_d_pay);
		
		wxPayRB = (RadioButton) findViewById(R.id.rech_d_wxpay);
		aliPayRB = (RadioButton) findViewById(R.id.rech_d_alipay);
		unionPayRB = (RadioButton) findViewById(R.id.rech_d_unionpay);
		
		recharBtn.setOnClickListener(this);
		a10TV.setOnClickListener(this);
		a30TV.setOnClickListener(this);
		a50TV.setOnClickListener(this);
		a100TV.setOnClickListener(this);
		a200TV.setOnClickListener(this);
		a500TV.setOnClickListener(this);
		
		inputMoney.setOnClickListener(this);
		cosTV.setOnClickListener(this);
		recharTV.setOnClickListener(this);
		inputMoney.addTextChangedListener(this);
	}
	
	private void initData(){
		tx.setText("账户充值");
		serialNo = PreferenceUtils.getInstance(this).getSerialNo();
		//充值金额默认100元
		showButton(3);
		rechMoneyTV.setText("100元");
		RegisterUserDao dao = RegisterUserDao.getInstance(this);
		RegisteredUser user = dao.getUserBySerialNo(serialNo);
		// With no local user for serialNo the screen closes and idCardNo stays null.
		if(user == null){
			Toast.makeText(this, "请您重新打开软件", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			idCardNo = user.getIdCardNo();
		}
		
	}
	
	/**
	 * The getChangeStyle flag picks one of two colour sets for the background, title bar and pay
	 * button.
	 */
	private void reflushStyle(){
		if(PreferenceUtils.getInstance(this).getChangeStyle()){
			backLayout.setBackgroundColor(getResources().getColor(R.color.color_3F4555));
			titleLayout.setBackgroundColor(getResources().getColor(R.color.page_title_bar_color));
			recharBtn.setBackground(getResources().getDrawable(R.drawable.btn_rechar_b_selector));
		}else{
			backLayout.setBackgroundColor(getResources().getColor(R.color.text_white));
			titleLayout.setBackgroundColor(getResources().getColor(R.color.background_yellow));
			recharBtn.setBackground(getResources().getDrawable(R.drawable.btn_rechar_y_selector));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    if (data == null) {  
	        return;  
	    }  
	    String msg = "";  
	    //银联支付结果
	    String str = data.getExtras().getString("pay_result");  
	    if (str.equalsIgnoreCase("success")) {     
            //更新用户信息
    		Toast.makeText(this, "正在提交，请稍候...", Toast.LENGTH_SHORT).show();
            getRegisterUser();
        } else {
        	if(str.equalsIgnoreCase("fail")){
        		msg = "支付失败！";
        	}else if(str.equalsIgnoreCase("cancel")){
        		msg = "用户取消了支付";
        	}
        	Toast.makeText(this, msg,Toast.LENGTH_SHORT).show(); 
        }
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rech_da_10:
			// Clearing the input fires afterTextChanged, which sets the label to "元" and clears
			// the highlight, so it has to run before the label and showButton calls or it would
			// overwrite them.
			inputMoney.setText("");
			rechMoneyTV.setText("10元");
			showButton(0);
			break;
		case R.id.rech_da_30:
			inputMoney.setText("");
			rechMoneyTV.setText("30元");
			showButton(1);
			break;
		case R.id.rech_da_50:
			inputMoney.setText("");
			rechMoneyTV.setText("50元");
			showButton(2);
			break;
		case R.id.rech_da_100:
			inputMoney.setText("");
			rechMoneyTV.setText("100元");
			showButton(3);
			break;
		case R.id.rech_da_200:
			inputMoney.setText("");
			rechMoneyTV.setText("200元");
			showButton(4);
			break;
		case R.id.rech_da_500:
			inputMoney.setText("");
			rechMoneyTV.setText("500元");
			showButton(5);
			break;
		case R.id.rech_d_myinput:
			inputMoney.setFocusable(true);
			break;
		case R.id.rech_d_unionpay:
			unionPayRB.setChecked(true);
			aliPayRB.setChecked(false);
			wxPayRB.setChecked(false);
			break;
		case R.id.rech_d_wxpay:
			wxPayRB.setChecked(true);
			aliPayRB.setChecked(false);
			unionPayRB.setChecked(false);
			// If WeChat is missing or too old the radio is unchecked again, so a later pay click
			// with no other choice asks for a method.
			if(!wxAPI.isWXAppInstalled()){
				wxPayRB.setChecked(false);
				isWait("您的手机没有安装微信");
			}else if(!wxAPI.isWXAppSupportAPI()){
				wxPayRB.setChecked(false);
				isWait("微信版本太低，不能支持微信支付");
			}else{
				wxAPI.registerApp(StringUtils.WX_appid);
			}
			break;
		case R.id.rech_d_alipay:
			aliPayRB.setChecked(true);
			wxPayRB.setChecked(false);
			unionPayRB.setChecked(false);
			break;
		case R.id.rech_d_recharge_record://充值记录
			Intent rechar = new Intent(this,RechargeRecordActivity.class);
			startActivity(rechar);
			break;
		case R.id.rech_d_pay_record://消费明细
			Intent pay = new Intent(this,PaySpecificationActivity.class);
			startActivity(pay);
			break;
			
		case R.id.rech_d_pay://支付
			// The amount comes from the label, not the input: "500元" gives "500", a typed "25"
			// gives "25", an emptied input gives "".
			String money = rechMoneyTV.getText().toString().trim().replace("元", "");
			if(!CommonUtils.isNetWorkConnected(this)){
				Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(money)){
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
			}else if(money.equals("0")){
				Toast.makeText(this, "充值金额请大于零", Toast.LENGTH_LONG).show();
			}else if(money.toCharArray().length >= 7){
				isWait("输入的金额太大，为了确保安全，请分多次充值");
			}else{
				// The checked radio picks the channel; the onClick cases above keep at most one
				// checked.
				if(wxPayRB.isChecked()){
					getSerivalWXPay(Integer.valueOf(money));
				}else if(unionPayRB.isChecked()){
					//银联
					getSerivalUnionPay(Integer.valueOf(money));
				}else if(aliPayRB.isChecked()){
					//支付宝
					getSerivalAliPay(Integer.valueOf(money));
				}else{
					isWait("请选择支付方式");
				}
			}
			break;
			
		default:
			break;
		}		
	}
	
	/**
	 * Starts WeChat Pay from the JSON carried in the helper's value; a null helper or one named
	 * "error_occur" does nothing.
	 */
	protected void doStartWeiXin(ResultPassHelper wxpHelper) {
		if(wxpHelper == null || "error_occur".equals(wxpHelper.getName())){
			
		}else{
			try {
				// Every key must be present. A missing one throws JSONException; no request is
				// sent and the request is shown as failed.
				JSONObject json = new JSONObject(wxpHelper.getValue());
					PayReq req = new PayReq();
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");
					// Hands the request to the WeChat app; the outcome arrives later in onResp.
					wxAPI.sendReq(req);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(NET_WORK_FAILED);
			}
		}
	}
	public final static String LOG_TAG = "PayDemo";

	/**
	 * Passed unchanged as the mode argument of startPay.
	 */
	private final String mMode = "00"; 
	
	/**
	 * 当该控件已安装并且版本版低需要更新的状态
	 */
	public final static int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * 当该控件未安装的状态
	 */
	public final static int PLUGIN_NOT_INSTALLED = -1;

	/**
	 * 控件已经安装并可以启动
	 */
	public final static int PLUGIN_VALID = 0;

	/**
	 * 调用控件
	 * @param activity 当前activity
	 * @param tn 订单号
	 * @param mode 环境
	 */
	public  void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// The return value is compared with the PLUGIN constants; only the upgrade and
		// not-installed cases open the install prompt, and every value is logged.
		int ret = UPPayAssistEx.startPay(WXPayEntryActivity.this, null, null, tn, mode);

		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			Log.e(LOG_TAG, " plugin not found or need upgrade!!!");
			// 没安装支付插件
			AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// Install is on the negative button labelled 确定 and plain dismissal on the positive
			// button labelled 取消.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UPPayAssistEx.installUPPayPlugin(WXPayEntryActivity.this);
					dialog.dismiss();
				}
			});

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		Log.e(LOG_TAG, ret + "");
	}
	
	/**
	 * Creates a UnionPay order on a worker thread and posts the trade number back as UNIONPAY_TN;
	 * a disabled setting posts PAY_SWITCH with a notice, and any exception posts NET_WORK_FAILED.
	 */
	private void getSerivalUnionPay(final int amount){
		mLoadingDialog = ProgressDialog.show(this, "", "正在创建订单, 请稍候...", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					comSet = UIHelper.getPaySetting(CompanySettingConstant.chinapayEnable.name());
					
					// Only a fetched setting whose value is not "true" blocks payment; a null
					// setting lets the order go ahead.
					if(comSet != null && !"true".equals(comSet.getValue())){
						Message msg = handler.obtainMessage(PAY_SWITCH);
						msg.obj = "由于系统维护暂不支持银联支付，请选择其它方式进行充值";
						handler.sendMessage(msg);
					}else{
						// The amount is multiplied by 100 before sending, so a 50 recharge is
						// requested as 5000.
						ResultPassHelper rph = UIHelper.rechargeGetTN(idCardNo, amount*100);
						if(rph == null){
							handler.sendEmptyMessage(NET_WORK_FAILED);
						}else{
							if(rph.getName().equals("Error")){
								handler.sendEmptyMessage(NET_WORK_FAILED);
							}else{
								if(rph.getName() != null){
									if(rph.getValue() != null){
										// The result's name is stored in preferences as the
										// recharge tn, while its value is the tn handed to the
										// plugin.
										PreferenceUtils.getInstance(WXPayEntryActivity.this).setReChargeTn(rph.getName());
										String tn = rph.getValue();
										Message msg = handler.obtainMessage(UNIONPAY_TN);
										msg.obj = tn;
										handler.sendMessage(msg);
									}else{
										handler.sendEmptyMessage(NET_WORK_FAILED);
									}
								}
							} 
						}
					}	
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_WORK_FAILED);
				}
			}
		}).start();
	}
	
	/**
	 * Same pattern for WeChat: a result named "success" is forwarded whole as WXPAY_ID, and its
	 * value holds the JSON that doStartWeiXin parses.
	 */
	private void getSerivalWXPay(final int amount){
		mLoadingDialog = ProgressDialog.show(this, "", "正在创建订单, 请稍候...", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					comSet = UIHelper.getPaySetting(CompanySettingConstant.wepayEnable.name());
					
					if(comSet != null && !"true".equals(comSet.getValue())){
						Message msg = handler.obtainMessage(PAY_SWITCH);
						msg.obj = "由于系统维护暂不支持微信支付，请选择其它方式进行充值";
						handler.sendMessage(msg);
					}else{
						ResultPassHelper rph = UIHelper.rechargeWXPay(idCardNo, amount*100);
						if(rph == null){
							handler.sendEmptyMessage(NET_WORK_FAILED);
						}else if("error_occur".equals(rph.getName())){
							handler.sendEmptyMessage(NET_WORK_FAILED);
						}else if("success".equals(rph.getName())){
							Message msg = handler.obtainMessage(WXPAY_ID);
							msg.obj = rph;
							handler.sendMessage(msg);
						}
					}	
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_WORK_FAILED);
				}
			}
		}).start();
	}
	
	/**
	 * Alipay order and payment both run on this thread; the order string from the server goes
	 * straight to payV2, and its result map is posted as ALIPAY_RESULT.
	 */
	private void getSerivalAliPay(final int amount){
		mLoadingDialog = ProgressDialog.show(this, "", "正在创建订单, 请稍候...", true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					comSet = UIHelper.getPaySetting(CompanySettingConstant.alipayEnable.name());
					
					if(comSet != null && !"true".equals(comSet.getValue())){
						Message msg = handler.obtainMessage(PAY_SWITCH);
						msg.obj = "由于系统维护暂不支持支付宝支付，请选择其它方式进行充值";
						handler.sendMessage(msg);
					}else{
						ResultPassHelper rph = UIHelper.rechargeAliPay(idCardNo, amount*100);
						if(rph == null){
							handler.sendEmptyMessage(NET_WORK_FAILED);
						}else if("error_occur".equals(rph.getName())){
							handler.sendEmptyMessage(NET_WORK_FAILED);
						}else if("success".equals(rph.getName())){
							// Sent before payV2 so the loading dialog closes before the Alipay
							// screen appears.
							handler.sendEmptyMessage(ALIPAY_ID);
							PayTask alipay = new PayTask(WXPayEntryActivity.this);
							// payV2 waits for the Alipay flow to finish, which is why it runs here
							// and not on the main thread.
							Map<String, String> alipayResult = alipay.payV2(rph.getValue(),true);
							Message msg = handler.obtainMessage(ALIPAY_RESULT);
							msg.obj = alipayResult;
							handler.sendMessage(msg);
						}
					}	
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NET_WORK_FAILED);
				}
			}
		}).start();
	}
	
	/**
	 * Ends the activity without setting a result; onBackBottonClick does the same.
	 */
	public void back(View v){
		finish();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case NET_WORK_FAILED:
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				Toast.makeText(WXPayEntryActivity.this, "请求失败，请稍候重试", Toast.LENGTH_LONG).show();
				break;
			case PAY_SWITCH:
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				String switchResult = (String) msg.obj;
				if(!TextUtils.isEmpty(switchResult)){
					isWait(switchResult);
				}
				break;	
			case UNIONPAY_TN:
				Log.e(LOG_TAG, " " + msg.obj);
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// A null or empty trade number shows a retry notice instead of starting the
				// plugin.
				if (msg.obj != null && ((String) msg.obj).length() != 0) {
					// 产生交易流水号,开始银联支付控件
					String tn = (String) msg.obj;
					doStartUnionPayPlugin( WXPayEntryActivity.this, tn, mMode);
				} else {
					isWait("网络连接失败,请重试!");
				}
				break;
			case WXPAY_ID:
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				ResultPassHelper wxpHelper = (ResultPassHelper) msg.obj;
				doStartWeiXin(wxpHelper);
				break;
			case ALIPAY_ID:
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				break;	
			case ALIPAY_RESULT:
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Only status "9000" counts as success and refreshes the account; any other status
				// shows payment failed.
				if (TextUtils.equals(resultStatus, "9000")) {
					//更新用户信息
					getRegisterUser();
					Toast.makeText(WXPayEntryActivity.this, "正在提交，请稍候...", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case GET_REGISTERUSER:
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				break;	

			case GET_REGISTERUSER_FAILED:
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				break;
			}	
		}
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent, and handleIntent routes the WeChat
		// result to onResp.
		setIntent(intent);
		wxAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5：微信支付的回调类型
		if (resp.getType() == 5) {
			String wxRechargeResult = null;
			// Codes 0 to -5 get a message; only 0 leads to the account refresh below.
			switch (resp.errCode) {
				case 0:
					wxRechargeResult = "支付成功";
					break;
				case -1:
					wxRechargeResult = "支付失败，原因：一般错误";
					break;
				case -2:
					wxRechargeResult = "用户取消";
					break;
				case -3:
					wxRechargeResult = "发送失败";
					break;
				case -4:
					wxRechargeResult = "认证被否决";
					break;
				case -5:
					wxRechargeResult = "不支持错误";
					break;
				default:
					break;
			}
			// Success is detected by the message chosen above, so it holds exactly when errCode
			// was 0.
			if("支付成功".equals(wxRechargeResult)){
				Toast.makeText(WXPayEntryActivity.this, "正在提交，请稍候...", Toast.LENGTH_SHORT).show();
				getRegisterUser();
			}else{
				Toast.makeText(WXPayEntryActivity.this, wxRechargeResult, Toast.LENGTH_SHORT).show();
			}
		} 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Typing "25" shows "25元"; clearing the field shows "元", which the pay click strips to ""
		// and rejects as empty.
		rechMoneyTV.setText(s.toString() + "元");
		showButton(-1);
	}
	
	/**
	 * Passing -1 highlights nothing.
	 */
	private void showButton(int selected){
		for (int i = 0; i < tv.length; i++) {
			if(i == selected){
				tv[i].setTextColor(getResources().getColor(R.color.color_FE6232));
				tv[i].setBackgroundResource(R.drawable.money_press);
			}else{
				tv[i].setTextColor(getResources().getColor(R.color.page_title_bar_color));
				tv[i].setBackgroundResource(R.drawable.money_nomal);
			}
		}
	}
	
	/**
	 * Refreshes the account after a successful payment: the server copy by idCardNo is tried
	 * first, then the local copy by serialNo; a found user is written back to the local database.
	 * When offline, only a toast is shown and no dialog opens.
	 */
	private void getRegisterUser(){
		if(!CommonUtils.isNetWorkConnected(this)){
			Toast.makeText(this, "网络不可用，请先您设置网络", Toast.LENGTH_SHORT).show();
		}else{
			mLoadingDialog = ProgressDialog.show(this, "", "正在请求数据, 请稍候...", true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					RegisteredUser user = UIHelper.getRegisteredUser(idCardNo);
					if(user == null){
						user = RegisterUserDao.getInstance(WXPayEntryActivity.this).getUserBySerialNo(serialNo);
					}
					if(user == null){
						handler.sendEmptyMessage(GET_REGISTERUSER_FAILED);
					}else{
						// Runs even when the user came from the local fallback, writing the same
						// record back.
						RegisterUserDao.getInstance(WXPayEntryActivity.this).updateRegisterUser(user);
						Message msg = handler.obtainMessage(GET_REGISTERUSER);
						msg.obj = user;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	
	public void onBackBottonClick(View v){
		finish();
	}
}
