/*
 * Bridges the game framework's AllMainRequest calls to the QuickSDK channel SDK and relays the
 * SDK's results to getTargetsdkListener(). The constructor registers the notifiers and forwards
 * onCreate, so the first getInstance call must pass an Activity. Init, login, logout, pay and exit
 * only call QuickSDK singletons, and their answers arrive later in the notifiers. A channel login
 * is not reported at once: uid and quickId are kept, the token goes to checkTokenByServer, and
 * loadData2 reports the outcome. pay reads the stored role, so sdkRoleInfo must run before
 * doThirdPay.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪电快游调用入口
 * 
 */
public class QuickRequest extends AllMainRequest implements Thread.UncaughtExceptionHandler {

    public static final String TAG = QuickRequest.class.getSimpleName();
	
	/**
	 * Set by the first getInstance call and reused afterwards.
	 */
	private static QuickRequest instance;

	/** 创角信息 */
	private RoleInfos role;

	/**
	 * uid and quickId come from the latest login or account switch and are joined into the user id
	 * in loadData2; orderId comes from the latest doThirdPay.
	 */
	String uid = "";
	String orderId;
	int quickId;
	/** The default handler before this one, which gets every uncaught exception after the log. */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * 私有化构造方法
	 * 
	 * @param mCtx 上下文
	 */
	private QuickRequest(Context mCtx) {
		// mCtx is cast to Activity here and in most methods below, so a non-Activity context fails
		// with ClassCastException.
		super(mCtx);
		// Turns the shared debug and log flags off.
		Constants.getInstance().setDebug(false);
		Constants.getInstance().setLogFalg(false);
		// The channel name is read from the manifest meta-data key "com_game_channel".
		Constants.channel = Utils.getMeTaData(mCtx, "com_game_channel");

        // Replaces the process-wide default handler; uncaught exceptions are logged, then passed on
        // to the one it replaces.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        QuickSDK.getInstance().setIsLandScape(true);

        // The notifiers are registered before the SDK's onCreate and before doThridInit can run,
        // so the results of those calls have a notifier to reach.
        initQkNotifiers();
        Sdk.getInstance().onCreate((Activity) mCtx);
    }

    /** 创建对象 */
	public static QuickRequest getInstance(Context mCtx) {
		LogUtil.log("------- QuanYouRequest getInstance -------");
		// Not synchronized; a context passed on any later call is ignored because the first
		// instance is kept.
		if (null == instance) {
			instance = new QuickRequest(mCtx);
		}
		return instance;
	}

	/** 闪电快游版本号 */
	@Override
	public String getSDKVersionName() {
		return QuickConstants.sdk_version;
	}

	/** 闪电快游渠道号 */
	@Override
	public String getTargetPlatgormId() {
		return QuickConstants.sdk_platform;
	}

	/** 闪电快游初始化方法 */
	@Override
	public void doThridInit(OnThirdSdkListener listener) {
		LogUtil.log("------- QuanYouRequest init --------");

        // Success or failure comes back through the InitNotifier, which calls onInitSucces or
        // onInitFail(-12).
        Sdk.getInstance().init((Activity) mCtx,QuickConstants.productCode,QuickConstants.productKey);

	}

	/** 闪电快游登录方法 */
	@Override
	public void doThirdLogin(OnThirdSdkListener listener) {
		LogUtil.log("--------- QuanYouRequest login --------");
		// The result arrives in the LoginNotifier registered in initQkNotifiers.
		User.getInstance().login((Activity)mCtx);
	}

	/**
	 * The channel type is written under the "quickId" key.
	 */
	private void checkToken(String userid, String channelType, String token) {
		Args args = new Args();
		String jsonStr = getJsonStr(userid, channelType, token);
		args.args = jsonStr;
		// The server's answer comes back through loadData2, or through loadEmptyData2 when it
		// carries no data.
		checkTokenByServer(args);
	}

	/**
	 * Returns "" if building the JSON fails.
	 */
	private String getJsonStr(String userid, String channelType, String token) {
		// For example, userid "u1", channelType "9" and token "t" give an object whose uid is
		// "u1", quickId is the string "9" and token is "t".
		String json = "";
		JSONObject obj = new JSONObject();
		try {
			obj.put("uid", userid);
			obj.put("quickId", channelType);
			obj.put("token", token);
			json = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** 访问服务器，服务器返回的结果无数据时走此方法 */
	@Override
	public void loadEmptyData2(int what, Response o) {
		// Only hides the dialog and logs, so no login success or failure reaches the listener in
		// this case.
		hideDialog();
		LogUtil.log("loadEmptyData response code:" + o.getCode() + " | msg:" + o.getMessage() + " | what:" + what);
	}

	/** 访问服务器，服务器返回的结果有数据时会走此方法 */
	@Override
	public void loadData2(int what, Response o) {
		hideDialog();
		LogUtil.log("----------- TargetRequest callback -----------");
		LogUtil.log("response code:" + o.getCode() + " | msg:" + o.getMessage() + " | what:" + what);
		CallbackInfo ci = new CallbackInfo();
		// Assumes a LoginResponse; the args it holds are only logged.
		LoginResponse lr = (LoginResponse) o;
		ActionsResponse ar = lr.getData();
		UserInfos args = ar.getArgs();

		LogUtil.log("args-->>" + args.toString());

		// Code 15 counts as a valid token. The id is the int quickId concatenated with uid as
		// text: quickId 9 and uid "1234" give "91234".
		if (o.getCode() == 15) {
			ci.userId = quickId + uid;
			ci.platformUserId = quickId + uid;
			LogUtil.log("check token back--->>>" + ci.userId + " | " + ci.platformUserId);
			getTargetsdkListener().onLoginSuccess(ci);
		} else {
			// Any other code is passed on with the server's own message and code.
			getTargetsdkListener().onLoginFail(o.getMessage(), o.getCode());
		}
	}

	/** 闪电快游退出（切换账号）方法 */
	@Override
	public void doThridLogout(OnThirdSdkListener listener) { // 调用注销的方法
		// The result arrives in the LogoutNotifier.
		User.getInstance().logout((Activity)mCtx);
	}

	/** 显示悬浮框 */
	@Override
	public void showFlaot(Activity currentAct) {

	}

	/** 隐藏悬浮框 */
	@Override
	public void hideFlaot(Activity currentAct) {
	}

	/** 调用第三方支付 */
	@Override
	public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listenner) {
		// Stored so the PayNotifier can report it; a second doThirdPay before the callback
		// replaces it.
		this.orderId = chargeResult.orderId;
		pay(payInfo, chargeResult);
	}

	/** 支付 */
	private void pay(QYPayInfo payInfo, ChargeResult chargeResult) {

		// 支付时需要的角色信息GameRoleInfo
		GameRoleInfo roleInfo = new GameRoleInfo();
		// role is the last value given to sdkRoleInfo.
		roleInfo.setServerID(role.getServerId());
		roleInfo.setServerName(role.getServerName());
		roleInfo.setGameRoleName(role.getRoleName());
		roleInfo.setGameRoleID(role.getRoleId());
		roleInfo.setRoleCreateTime(role.getCreateRoleTime());
		roleInfo.setGameUserLevel(role.getRoleLevel());
		// VIP level, balance and party name are fixed values here and do not come from role.
		roleInfo.setVipLevel("1");
		roleInfo.setGameBalance("0");
		roleInfo.setPartyName("无帮派");

		// 下单时需要的订单信息OrderInfo
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(chargeResult.orderId);
		orderInfo.setGoodsName(payInfo.getGameGold());
		Log.e("GameGold",payInfo.getGameGold());
		orderInfo.setGoodsDesc(payInfo.getGameGold());
 		// Count is money times the exchange rate: money 6 with rate 10 gives 60.
 		orderInfo.setCount(payInfo.getMoney()*chargeResult.rate);
 		// The money is turned into text with ".0" appended and parsed: 6 becomes "6.0" and then
 		// 6.0.
 		orderInfo.setAmount(Double.parseDouble(payInfo.getMoney() +".0"));
 		// The goods id is the money as text, so 6 gives "6".
 		orderInfo.setGoodsID(payInfo.getMoney()+"");
 		orderInfo.setPrice(Double.parseDouble(payInfo.getMoney() + ".0"));
 		orderInfo.setExtrasParams(payInfo.getCallBackStr());

		Log.e("payinfo", payInfo.toString());
		Log.e("roleInfo","ServerID:" + role.getServerId() + "ServerName:" + role.getServerName() + "GameRoleName:"+ role.getRoleName() + "GameRoleID:" + role.getRoleId() + "RoleCreateTime:" + role.getCreateRoleTime() + "GameUserLevel:" + role.getRoleLevel());
		Log.e("orderInfo","CpOrderID"+ chargeResult.orderId+"GoodsName"+payInfo.getGameGold()+"GoodsDesc"+chargeResult.goodsDesc+"Count"+orderInfo.getCount()+"Amount"+orderInfo.getAmount()+"GoodsID"+orderInfo.getGoodsID()+"Price"+orderInfo.getPrice()+"ExtrasParams"+orderInfo.getExtrasParams());
		Log.e("GameGold()==","GameGold()+" + chargeResult.goodsDesc);

		// The outcome arrives in the PayNotifier.
		Payment.getInstance().pay((Activity) mCtx, orderInfo, roleInfo);
	}

	/** 闪电快游退出方法 */
	@Override
	public void doThridExit(OnThirdSdkListener listener) {
		/**
		 * 当配置文件中的isShowExitDialog为true时，isShowExitDialog返回为true
		 * 当配置文件中的isShowExitDialog为false时，isShowExitDialog返回为false
		 */
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Log.e("exit", "调用第三方退出框");
			// The channel shows its own exit dialog.
			Sdk.getInstance().exit((Activity)mCtx);// 调用第三方的退出接口
		} else {
			Log.e("exit", "调用自身的退出对话框");
			// Confirming calls Sdk.exit, whose result reaches the ExitNotifier; cancelling only
			// closes the dialog.
			new AlertDialog.Builder(mCtx).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { // 调用退出的方法
					Sdk.getInstance().exit((Activity)mCtx);
				} 
			}).setNegativeButton("取消", null).show();
		}
	}

	/** 代表是否有次渠道自己的退出对话框，没有就选true,然后走doThridExit()方法 */
	@Override
	public boolean isexitbyExitView() {
		return true;
	}

	/** 角色信息上传方法 */
	@Override
	public void sdkRoleInfo(RoleInfos roleInfo) {
		// role is kept even when the server id is null, so pay can still use it.
		super.sdkRoleInfo(roleInfo);
		if (roleInfo != null) {
			role = roleInfo;

			// Type 0 (role created) sends tag true; types 1 and 2 send false. Nothing goes to the
			// SDK when the server id is null, and any other type is only logged.
			switch (roleInfo.getInfoType()) { 
			case 0: // 创角
				if (roleInfo.getServerId() != null) {
					setUserInfo(roleInfo, true);
				}
				break;
			case 1: // 登陆
				if (roleInfo.getServerId() != null) {
					setUserInfo(roleInfo, false);
				}
				break;
			case 2: // 升级
				if (roleInfo.getServerId() != null) {
					setUserInfo(roleInfo, false);
				}
				break;
			default: // 返回值异常
				LogUtil.log("The InfoType is null");
				break;
			}
		}
	}

	public void setUserInfo(RoleInfos roles, boolean tag) {
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(roles.getServerId());// 玩家所选服务器ID
		roleInfo.setServerName(roles.getServerName());// 服务器名称
		roleInfo.setGameRoleName(roles.getRoleName());// 角色名称
		roleInfo.setGameRoleID(roles.getRoleId());// 角色ID
		roleInfo.setGameUserLevel(roles.getRoleLevel() + "");// 角色等级
		roleInfo.setVipLevel(roles.getVip() + "");// VIP等级 没有请上传1
		roleInfo.setGameBalance(""); // 角色余额 金额类必须填数字
		// Sets the level again from the raw getRoleLevel() value, replacing the string set two
		// lines earlier.
		roleInfo.setGameUserLevel(roles.getRoleLevel());// 用户等级 没有请上传1
		roleInfo.setPartyName(roles.getPartyName() + "");// 角色所属帮派 没有请上传无
		roleInfo.setRoleCreateTime(roles.getCreateRoleTime() + "");// 创建角色时间 不能包含汉字而且不能为空
		roleInfo.setPartyId("");// 仙盟ID
		roleInfo.setGameRoleGender("");// 角色性别
		roleInfo.setGameRolePower("");// 角色战力 金额类必须填数字
		roleInfo.setPartyRoleId("");// 角色在帮派中的id
		roleInfo.setPartyRoleName("");// 角色在帮派中的名称
		roleInfo.setProfessionId("");// 角色职业id
		roleInfo.setProfession("");// 角色职业名称
		roleInfo.setFriendlist("");// 好友关系列表 玩家好友关系数据，JSON格式

		User.getInstance().setGameRoleInfo((Activity) mCtx, roleInfo, tag);// 最后一个参数传true，表示为创建角色，即注册一个角色
	}

	/** 闪电快游切换账号方法 */
	@Override
	public void sdkSwitchUser() {
		// Only logs; account switches arrive in the SwitchAccountNotifier.
		Log.e("0203----sdkSwitchUser", "sdkSwitchUser");
	}

	/** 渠道回调函数 */
	private void initQkNotifiers() { 
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onFailed(String resultCode, String message) {
				LogUtil.log("------- target sdk init fail --------" + resultCode);
				// Any init failure reaches the listener as code -12, whatever resultCode the SDK
				// gave.
				getTargetsdkListener().onInitFail("初始化失败", -12);
			}

			@Override
			public void onSuccess() {// 初始化成功，直接回调闪电快游  
				LogUtil.log("------- target sdk init success --------");
				getTargetsdkListener().onInitSucces();
			}
		}); 

		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo user) {
				// The channel type and uid are kept for loadData2, which builds the user id from
				// them.
				quickId = Extend.getInstance().getChannelType();
				uid = user.getUID();
				String loginToken = user.getToken();
				// The channel type becomes the "quickId" JSON field.
				checkToken(uid, quickId + "", loginToken);
			}

			@Override 
			public void onCancel() {
				// Cancel and failure both report -26 and differ only in the message.
				getTargetsdkListener().onLoginFail("登录取消", -26);
			}

			@Override
			public void onFailed(String resultCode, String message) {
				getTargetsdkListener().onLoginFail("登录失败", -26);
			}
		});


		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() { 
			@Override
			public void onSuccess() {
				LogUtil.log("---------注销成功----------"); 
				Log.e("0203----setLogoutNotifier", "setLogoutNotifier");
				// Shows a toast, then tells the listener the logout succeeded.
				Toast.makeText(mCtx, "切换成功，请重新进入游戏", Toast.LENGTH_LONG).show();
				getTargetsdkListener().onLogoutSuccess();
			}

			@Override
			public void onFailed(String resultCode, String message) {
				LogUtil.log("--------- 注销失败 ----------");
				getTargetsdkListener().onLogoutFail("注销失败", -1);
			}
		});

		QuickSDK.getInstance().setSwitchAccountNotifier(
				new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo user) {
						// A null user is ignored. Otherwise the old account is reported as logged
						// out, then the new token is checked the same way as a login, so
						// onLoginSuccess follows from loadData2.
						if (user != null) {
							Log.e("0203----setSwitchAccountNotifier", "setSwitchAccountNotifier");
							LogUtil.log("--------------- target sdk loguot success ---------------");
							getTargetsdkListener().onLogoutSuccess();
							quickId = Extend.getInstance().getChannelType();
							uid = user.getUID();
							String loginToken = user.getToken();
							checkToken(uid, quickId + "", loginToken);
						}
					}

					@Override
					public void onFailed(String message, String extrasParams) {

					}

					@Override
					public void onCancel() {

					}
				});

		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// Reports the order saved in doThirdPay.
				getTargetsdkListener().onPaySuccess(orderId);
			}

			@Override
			public void onCancel(String cpOrderID) {
				// Cancel and failure both report -1 with different messages.
				getTargetsdkListener().onPayFail("支付取消", -1);
			}

			@Override
			public void onFailed(String cpOrderID, String error, String extrasParams) {
				getTargetsdkListener().onPayFail("支付失败", -1);
			}
		});

		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				getTargetsdkListener().onExitSuccess();
			}

			@Override
			public void onFailed(String message, String extrasParams) {
				// Any exit failure is reported as a cancelled exit with code -37.
				getTargetsdkListener().onExitFail("取消退出", -37);
			}
		});
	}


	/** 周期方法（仅供SDK调用） */
	@Override
	public void onResume(Activity activity) {
		// This and the lifecycle methods below forward each event to the SDK unchanged.
		Sdk.getInstance().onResume(activity);
	}

	/** 周期方法（仅供SDK调用） */
	@Override
	public void onPause(Activity activity) {
		Sdk.getInstance().onPause(activity);
	}

	/** 周期方法（仅供SDK调用） */
	@Override
	public void sdkDestroy() {
		// Passes the stored mCtx, since this method receives no Activity.
		Sdk.getInstance().onDestroy((Activity) mCtx);
	}

	/** 周期方法（仅供SDK调用） */
	@Override
	public void onReStart(Activity activity) {
		Sdk.getInstance().onRestart(activity);
	}

	/** 周期方法（仅供SDK调用） */
	@Override
	public void onStart(Activity activity) {
		Sdk.getInstance().onStart(activity);
	}

	/** 周期方法（仅供SDK调用） */
	@Override
	public void onStop(Activity activity) {
		Sdk.getInstance().onStop(activity);
	}
	
	/** 周期方法（仅供SDK调用） */
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}
	
	/** 周期方法（仅供SDK调用） */
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		
		// Only the intent is forwarded; the activity argument is not used.
		Sdk.getInstance().onNewIntent(intent);
	}
	
	/**
	 * 设置activity
	 */
	@Override
	public void setcurrentmCtx(Activity activity) {
	}

	
	/** 异常捕获方法（一般抛出的是运行异常，空指针、数组越界、等等） */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs the exception, then hands it to the handler replaced in the constructor; if there
		// was none, nothing more happens here.
		Log.e("AAA", "uncaughtException ====>>  " + ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only delegates to the superclass.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
