/*
 * Reads this app's package metadata once, at construction, and exposes its version code, version
 * name, package name and label. Each getter falls back to 0 or null if that lookup failed. A
 * channel tag is read separately by scanning the entries of the installed APK.
 */
package com.s.core.data;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppInfo {

  /**
   * Stays null if the lookup in the constructor throws, and every getter checks it before use.
   */
  private PackageInfo packageInfo;
  private Context context;

  public AppInfo(Context context) {
    this.context = context;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int getVersionCode() {
    if (packageInfo != null) {
      return packageInfo.versionCode;
    }
    return 0;
  }

  public String getVersionName() {
    if (packageInfo != null) {
      return packageInfo.versionName;
    }
    return null;
  }

  public String getPackageName() {
    if (packageInfo != null) {
      return packageInfo.packageName;
    }
    return null;
  }

  public String getAppName() {
    if (packageInfo != null) {
      return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
    }
    return null;
  }

  /**
   * Takes the first entry whose name starts with "META-INF/channel" and keeps only its last
   * dash-separated part when there are at least three parts. For example, "META-INF/channel-x-abc"
   * yields "abc". "META-INF/channel_abc" is returned whole. If no entry matches or the APK can't
   * be read, the result is null.
   */
  public String getChannel() {
    String channel = null;

    ZipFile zipfile = null;
    try {
      zipfile = new ZipFile(context.getApplicationInfo().sourceDir);
      Enumeration<?> entries = zipfile.entries();
      String name;
      while (entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        name = entry.getName();
        if (name.startsWith("META-INF/channel")) {
          channel = name;
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (zipfile != null) {
          zipfile.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (channel != null) {
      String[] split = channel.split("-");
      if (split.length >= 3) {
        channel = split[split.length - 1];
      }
    }
    return channel;
  }
}
