/*
 * Adapts the BRSdk channel SDK to the SBasePlatform contract. Base-class calls for init, login,
 * role reporting, account switch, payment and exit are forwarded to BRSdkApi. SDK results return
 * through a single BREventListener, registered in initSDK before onInit, which maps each result to
 * the matching base-class do* callback. initSDK also reads channelKey and is_switch_account from
 * jsonSDKParams, and the second of these decides what follows a successful logout. Package-private
 * static accessors let the dialog listener classes drive the same callbacks.
 */
package com.s.plugin.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.core.model.ErrorInfo;
import com.s.plugin.platform.info.OrderInfo;
import com.s.plugin.platform.info.PlatformError;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends SBasePlatform {

	               /**
	                * Returned by getPlatformKey. It is null until initSDK reads it from
	                * jsonSDKParams, where it defaults to "qijie".
	                */
	               private String channelKey;
                   /**
                    * Account-switch mode read in initSDK, default "1"; handleSwitchAccount calls
                    * equals on it, so initSDK must have run before any logout result arrives.
                    */
                   private String is_switch_account;

	               @Override
	               public String getPlatformKey() {
	               		return channelKey;
	               }

	               @Override
	               protected void initSDK() {
	                   // Repeat calls return early only after a successful init. After a failed
	                   // init, the params are read again, the listener is registered again and
	                   // onInit is retried.
	                   if (isDidCallInitSDK && isInitSucceed) {
	                        return;
	                   }
	                   isDidCallInitSDK = true;
	                   channelKey = jsonSDKParams.optString("channelKey", "qijie");
                       is_switch_account=jsonSDKParams.optString("is_switch_account", "1");
                       // The listener is set before onInit so that the init result already has a
                       // receiver.
                       onConfigBrsdk();
                       BRSdkApi.getInstance().onInit();
	               }

	               @Override
	               public void doLogin() {
	                   super.doLogin();
	                   // Set even when init still has to run, so the flag records that a login was
	                   // requested.
	                   isDidCallLogin = true;
                       // Without a successful init, this call runs initSDK instead and returns
                       // without starting the SDK login.
                       if (!isInitSucceed){
                           initSDK();
                           return;
                       }

                       // The SDK login runs on the main thread after a fixed 1000 ms delay.
                       new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               BRSdkApi.getInstance().onLogin();
                           }
                       }, 1000);
	               }


	              @Override
	              public void setRoleInfo(Map<String, String> data) {
	                  super.setRoleInfo(data);
	                  // The event is chosen after super.setRoleInfo has filled roleInfo: a new
	                  // role is reported as create, and any other role as online.
	                  if (roleInfo.isNewRole) {
                          upRoleData(BRSdkRole.Event.create);
	                  } else {
                          upRoleData(BRSdkRole.Event.online);
	                  }
	              }


	              @Override
	 	          public void onRoleLevelUpgrade(int roleLevel) {
	 	                 super.onRoleLevelUpgrade(roleLevel);
	                      // Sends the whole current roleInfo snapshot, tagged with the levelUp
	                      // event.
	                      upRoleData(BRSdkRole.Event.levelUp);
	 	          }

                  @Override
                  public void doAccountSwitch() {
                      super.doAccountSwitch();
                      // Only requests the SDK logout; the switch continues in onLogoutFinished.
                      BRSdkApi.getInstance().onLogout();
                  }


	             @Override
	 	         protected void doPay(final OrderInfo order) {
	                  // The pay call runs on the UI thread. order supplies only the order number,
	                  // sent as extInfo; every product, currency and role field comes from
	                  // payInfo, which must already be set.
	                  getActivity().runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              // Numbers are sent as strings. The price is multiplied by 100 and
                              // rounded, so 6.0 becomes "600" and 9.99 becomes "999".
                              BRSdkPay brSdkPay = new BRSdkPay()
                                      .setExtInfo(order.orderNo)
                                      .setProductId(payInfo.productId)
                                      .setProductName(payInfo.productName)
                                      .setProductDesc(payInfo.productDesc)
                                      .setProductCount(""+ payInfo.productCount)
                                      .setProductPrice(""+Math.round(payInfo.productPrice *100))
                                      .setCurrencyName(payInfo.coinName)
                                      .setExchangeRate(""+ payInfo.coinRate)
                                      .setRoleId(payInfo.roleId)
                                      .setRoleName(payInfo.roleName)
                                      .setServerId(payInfo.zoneId)
                                      .setServerName(payInfo.zoneName);
                              BRSdkApi.getInstance().onPay(brSdkPay);
                          }
                      });
	             }

                @Override
                public void doExit() {
                    super.doExit();
                    // The SDK handles the exit itself; its result returns in onExitFinished.
                    BRSdkApi.getInstance().onExit();
                }


                @Override
	 	        protected void doPlatformAntiAddiction() {
                    // No SDK query is made: the base class is told the check succeeded, with the
                    // fixed code 2.
                    doAntiAddictionQuerySuccess(2);
                }

                @Override
                protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // The base class handles the result first, then the SDK receives the same
                    // arguments unchanged; onRequestPermissionsResult below uses the same order.
                    BRSdkApi.getInstance().onActivityResult(requestCode,resultCode,data);
                }

                @Override
                protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    BRSdkApi.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
                }

	              @Override
	 	          public String getPlatformSDKVersion() {
	 					// Fixed string; it is not read from the SDK at runtime.
	 					return "9.4.8";
	 	          }

	               private void onConfigBrsdk(){
                         // This listener is the only path in this class by which SDK results reach
                         // the base-class callbacks.
                         BRSdkApi.getInstance().setEventListener(new BREventListener() {
                             @Override
                             public void onProtocolEnd(BRSdkState state) {
                                 if(state.getCode() == BRSdkState.Code.success){

                                 }else {

                                 }
                             }

                             @Override
                             public void onInitFinished(BRSdkState state) {

                                 // Both outcomes reach the base class; on failure, an init error
                                 // with a null message is passed.
                                 if(state.getCode() == BRSdkState.Code.success){
                                     Log.d("111111","初始化success");
                                     doInitSDKSuccess();
                                 }else {
                                     Log.d("111111","初始化失败");
                                     doInitSDKFailure(PlatformError.initError(null));
                                 }
                             }

                             @Override
                             public void onLoginFinished(BRSdkState state, BRSdkUser user) {

                                     // On success, the SDK uid and token go to doLoginVerify under
                                     // the keys "uid" and "token"; any non-success code is
                                     // reported as a login failure.
                                     if (state.getCode() == BRSdkState.Code.success) {
                                         Map map = new HashMap();
                                         map.put("uid",user.getUid());
                                         map.put("token",user.getToken());
                                         doLoginVerify(map);
                                     }else {
                                         doLoginFailure(PlatformError.loginFailError());
                                     }
                             }

                             @Override
                             public void onPayFinished(BRSdkState state, BRSdkPay pay) {

                                 // Cancel and every other non-success code are reported alike,
                                 // with the generic pay-failed error.
                                 if(state.getCode() == BRSdkState.Code.success){
                                     doPaySuccess();
                                 }else if(state.getCode() == BRSdkState.Code.cancel){
                                     doPayFailure(PlatformError.payFailError());
                                 }else {
                                     doPayFailure(PlatformError.payFailError());
                                 }
                             }

                             @Override
                             public void onUpRoleFinished(BRSdkState state, BRSdkRole brSdkRole) {

                                 if(state.getCode() == BRSdkState.Code.success){

                                 }else {

                                 }
                             }

                             @Override
                             public void onLogoutFinished(BRSdkState state) {
                                 if(state.getCode() == BRSdkState.Code.success){
                                     handleSwitchAccount();
                                 }else {
                                     doAccountSwitchFailure(PlatformError.accountSwitchFailError());
                                 }
                             }

                             @Override
                             public void onExitFinished(BRSdkState state) {

                                 // A platform exit is reported only on success; on cancel or any
                                 // other code, nothing is passed to the base class.
                                 if(state.getCode() == BRSdkState.Code.success){
                                     doPlatformExit();
                                 }else if(state.getCode() == BRSdkState.Code.cancel){

                                 }
                             }
                         });
                }

                /**
                 * Sends a role snapshot from roleInfo for the given event. Party, power,
                 * reincarnation, profession and gender are fixed values, not taken from roleInfo.
                 * The create time is the current time in whole seconds, e.g. currentTimeMillis
                 * 12345678 gives "12345", so it differs on every report.
                 */
                private void upRoleData(BRSdkRole.Event event) {
                    BRSdkRole brSdkRole = new BRSdkRole()
                            .setRoleId(roleInfo.roleId)
                            .setRoleName(roleInfo.roleName)
                            .setRoleLevel(""+roleInfo.roleLevel)
                            .setServerId(roleInfo.zoneId)
                            .setServerName(roleInfo.zoneName)
                            .setBalance(""+roleInfo.balance)
                            .setCreateTime(""+System.currentTimeMillis()/1000)
                            .setPartyId("1")
                            .setPartyName("无")
                            .setVipLevel(""+roleInfo.roleVipLevel)
                            .setRolePower("1")
                            .setRoleEvent(event)
                            .setReincarnation("1")
                            .setProfession("无")
                            .setGender(BRSdkRole.Gender.male);
                    BRSdkApi.getInstance().onUpRole(brSdkRole);
                }

                // "1" re-opens the SDK login after logout; any other value restarts the game
                private void handleSwitchAccount() {
                    // The logout success is reported before login is scheduled again.
                    if (is_switch_account.equals("1")) {
                        doAccountSwitchLogoutSuccess();
                        // This delay is 2000 ms, and doLogin adds its own 1000 ms delay once init
                        // has succeeded, so the SDK login reopens about 3 s after logout.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doLogin();
                            }
                        }, 2000);
                    }else {
                        // Any value other than exactly "1", such as "0" or " 1", goes to this
                        // branch.
                        autoRestartGame();
                    }
                }

                // 渠道对话框回调（*Listener）使用的访问方法
                static void setInitSucceed(SPlatformWrapper wrapper, boolean succeed) { wrapper.isInitSucceed = succeed; }
                /**
                 * Each accessor only forwards to the given wrapper. notifyInitSuccess does not set
                 * isInitSucceed, so InitSuccessListener calls setInitSucceed first.
                 */
                static void notifyInitSuccess(SPlatformWrapper wrapper) { wrapper.doInitSDKSuccess(); }
                static void notifyInitFailure(SPlatformWrapper wrapper, ErrorInfo error) { wrapper.doInitSDKFailure(error); }
                static void verifyLogin(SPlatformWrapper wrapper, Map<String, String> params) { wrapper.doLoginVerify(params); }
                static Context getContext(SPlatformWrapper wrapper) { return wrapper.getActivity(); }
                static void notifyLoginFailure(SPlatformWrapper wrapper, ErrorInfo error) { wrapper.doLoginFailure(error); }
                static void notifyPaySuccess(SPlatformWrapper wrapper) { wrapper.doPaySuccess(); }
                static void notifyPayFailure(SPlatformWrapper wrapper, ErrorInfo error) { wrapper.doPayFailure(error); }
                static void notifyLogoutSuccess(SPlatformWrapper wrapper) { wrapper.doAccountSwitchLogoutSuccess(); }
                static void notifyShowGameExitDialog(SPlatformWrapper wrapper) { wrapper.doGameExit(); }
                static void notifyPlatformExit(SPlatformWrapper wrapper) { wrapper.doPlatformExit(); }


	}
