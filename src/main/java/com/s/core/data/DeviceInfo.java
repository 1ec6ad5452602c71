/*
 * Gathers device identifiers and environment details. requestIdentifiers asks MdidSdkHelper for
 * advertising identifiers only on Android P or later, only when the listener class is present and
 * only when the com.bun.supplier variant is absent. Otherwise it reports a locally generated GUID
 * through the same callback. getGuid keeps that GUID in private shared preferences, so it stays
 * the same across launches. The oaid, vaid and aaid getters only read values cached in SdkConfig,
 * and the screen and network helpers query system services directly.
 */
package com.s.core.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.s.core.settings.Logger;
import com.s.core.settings.SdkConfig;

import java.util.UUID;

public final class DeviceInfo {
  private Context context;

  public DeviceInfo(Context context) {
    this.context = context;
  }

  /**
   * Results come back only through the callback. Whenever the SDK path is skipped, fails or
   * reports no support, isSupport is false and the GUID fills the oaid slot, with the other two
   * ids empty.
   */
  public void requestIdentifiers(IdentifierCallback callback) {
    boolean attach = false;
    try {
      // The Class.forName probes let this run in apps that ship without the identifier SDK, or
      // with the com.bun.supplier classes, without the MdidSdkHelper call being reached.
      Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
      attach = true;
    } catch (Exception e) {
      Logger.error("class com.bun.miitmdid.interfaces not found");
    }

    boolean oldVersion = false;
    try {
      Class.forName("com.bun.supplier.IIdentifierListener");
      Logger.info("class com.bun.supplier.IIdentifierListener exist");
      oldVersion = true;
    } catch (Exception ignored) {
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && attach && !oldVersion) {
      try {
        int nres = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
          @Override
          public void OnSupport(boolean isSupport, IdSupplier _supplier) {
            // A null supplier and an isSupport of false both fall through to the GUID result, so
            // the callback still receives an identifier.
            if (_supplier != null) {
              String oaid = _supplier.getOAID();
              String vaid = _supplier.getVAID();
              String aaid = _supplier.getAAID();
              Logger.debug("isSupport=" + isSupport + ", oaid=" + oaid + ", vaid=" + vaid + ", aaid="
                  + aaid);
              if (isSupport) {
                callback.onResult(isSupport, oaid, vaid, aaid);
                return;
              }
            }
            callback.onResult(false, getGuid(), "", "");
          }
        });

        // 初始化失败的返回码，回退到本地 guid
        if (nres == 1008612) {
          callback.onResult(false, getGuid(), "", "");
        } else if (nres == 1008613) {
          callback.onResult(false, getGuid(), "", "");
        } else if (nres == 1008611) {
          callback.onResult(false, getGuid(), "", "");
        } else if (nres == 1008615) {
          callback.onResult(false, getGuid(), "", "");
        }
        // Any other return code is only logged, and the result is left to the listener.
        Logger.debug("MdidSdkHelper.InitSdk value: " + nres);
      } catch (Exception e) {
        e.printStackTrace();
        callback.onResult(false, getGuid(), "", "");
      }
    } else {
      callback.onResult(false, getGuid(), "", "");
    }
  }

  public String getOaid() {
    return SdkConfig.getInstance().getOaid();
  }

  public String getVaid() {
    return SdkConfig.getInstance().getVaid();
  }

  public String getAaid() {
    return SdkConfig.getInstance().getAaid();
  }

  /**
   * Returns the stored "guid" value, creating and saving a random UUID on the first call. apply
   * writes to disk in the background, but later reads already see the new value in memory. If
   * anything throws, the result is "".
   */
  public String getGuid() {
    try {
      SharedPreferences sP = context.getSharedPreferences("s_sdk_data", Context.MODE_PRIVATE);
      String uuid = sP.getString("guid", null);
      if (uuid == null) {
        uuid = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = sP.edit();
        editor.putString("guid", uuid);
        editor.apply();
      }
      return uuid;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public String getScreenResolution(String combine) {
    // Requires context to be an Activity. Any other context throws ClassCastException, which is
    // not caught here.
    WindowManager manager = ((Activity) context).getWindowManager();
    DisplayMetrics outMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(outMetrics);
    // For example, a separator of "x" on a 1080 by 2340 display gives "1080x2340".
    return outMetrics.widthPixels + combine + outMetrics.heightPixels;
  }

  @SuppressLint("MissingPermission")
  public String getNetworkType() {
    // Stays "unknown" when no network is connected, when the type is neither Wi-Fi nor mobile, or
    // when any call throws.
    String nettype = "unknown";
    try {
      ConnectivityManager connectivity =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      @SuppressLint("MissingPermission") NetworkInfo activeNetInfo =
          connectivity.getActiveNetworkInfo();
      if (activeNetInfo != null
          && activeNetInfo.isConnected()) {
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          nettype = "wifi";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
          String netPlatName = activeNetInfo.getSubtypeName();
          switch (activeNetInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
              return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
              return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
              return "4g";
            // Subtypes not listed above are classified by subtype name, and any other name is
            // returned as is.
            default:
              // 按制式名称识别 3G
              if (netPlatName.equalsIgnoreCase("TD-SCDMA")
                  || netPlatName.equalsIgnoreCase("WCDMA")
                  || netPlatName.equalsIgnoreCase("CDMA2000")) {
                nettype = "3g";
              } else {
                nettype = netPlatName;
              }
          }
        }
      }
    } catch (Exception ignored) {
    }
    return nettype;
  }
}
