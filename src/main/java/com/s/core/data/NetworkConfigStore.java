/*
 * Persists NetworkDiagnosis records as JSON strings joined by "|" in one file. query parses each
 * stored part through NetworkDiagnosis and returns it serialised again. update appends one record.
 * delete rewrites the file without records whose timestamp and host name both match. clear removes
 * the file.
 */
package com.s.core.data;

import android.content.Context;
import android.text.TextUtils;
import com.s.core.model.NetworkDiagnosis;
import com.s.core.settings.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkConfigStore {

  private final String fileName = "network_config.txt";
  private Context context;

  private static NetworkConfigStore instance = null;

  public NetworkConfigStore(Context context) {
    this.context = context;
  }

  public static NetworkConfigStore getInstance(Context context) {
    if (instance == null) {
      instance = new NetworkConfigStore(context);
    }
    return instance;
  }

  public List<String> query() {
    List<String> data = new ArrayList<>();
    try {
      String localStr = AssetReader.readFile(fileName, context);
      if (TextUtils.isEmpty(localStr)) {
        // Null for an empty or missing file, and an empty list if reading throws.
        return null;
      } else {
        List<String> strings = Arrays.asList(localStr.split("\\|"));
        for (String str : strings) {
          if (!TextUtils.isEmpty(str)) {
            data.add(new NetworkDiagnosis(str).toJsonString());
          }
        }
        return data;
      }
    } catch (Exception e) {
      Logger.error("query e=" + e.toString());
      e.printStackTrace();
    }
    return data;
  }

  // 更新本地存储
  public void update(NetworkDiagnosis netConfig) {

    if (netConfig == null) {
      return;
    }
    try {
      List<String> savedConfigs = query();
      // An empty serialisation is skipped, so no empty segment is written. Unlike LuaErrorStore,
      // this store does not check for duplicates.
      if (TextUtils.isEmpty(netConfig.toJsonString())) {
        return;
      }

      String str = netConfig.toJsonString();
      if (savedConfigs != null && savedConfigs.size() > 0) {
        str = "|" + str;
      }
      AssetReader.appendFile(fileName, str, context);
    } catch (Exception e) {
      Logger.error("update e=" + e.toString());
      e.printStackTrace();
    }
  }

  public void delete(NetworkDiagnosis netConfig) {
    try {
      List<String> savedConfigs = query();
      // The file is deleted before the kept records are written back, so when nothing was stored,
      // no file remains.
      AssetReader.deleteFile(fileName, context);
      if (savedConfigs == null || savedConfigs.isEmpty()) {
        return;
      }

      String retval = "";
      for (String str : savedConfigs) {
        NetworkDiagnosis diagnosis = new NetworkDiagnosis(str);

        // A record is dropped only when both its timestamp and its hostName equal those of
        // netConfig. For example, the same host at another timestamp is kept. A null netConfig or
        // null fields throw inside the try, and the exception is only logged.
        if (!netConfig.timestamp.equals(diagnosis.timestamp)
            || !netConfig.hostName.equals(diagnosis.hostName)) {
          retval += (TextUtils.isEmpty(retval) ? diagnosis.toJsonString()
              : "|" + diagnosis.toJsonString());
        } else {
          Logger.debug("remove netConfig:" + diagnosis);
        }
      }
      AssetReader.appendFile(fileName, retval, context);
    } catch (Exception e) {
      Logger.error("delete e=" + e.toString());
      e.printStackTrace();
    }
  }

  public void clear() {
    AssetReader.deleteFile(fileName, context);
  }
}
