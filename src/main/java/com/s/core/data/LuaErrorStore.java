/*
 * Keeps a de-duplicated list of error strings in one file, stored as values joined by "|". update
 * appends a new value after checking the current contents. delete rewrites the file without the
 * removed value. Both go through query, which splits the file back into a list.
 */
package com.s.core.data;

import android.content.Context;
import android.text.TextUtils;
import com.s.core.settings.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LuaErrorStore extends FileStore {

  private static LuaErrorStore instance = null;

  public LuaErrorStore(Context context) {
    super(context);
    fileName = "lua_error_data.txt";
  }

  /**
   * Created lazily and not synchronized. The context from the first call is kept for every later
   * call.
   */
  public static LuaErrorStore getInstance(Context context) {
    if (instance == null) {
      instance = new LuaErrorStore(context);
    }
    return instance;
  }

  @Override
  public List<String> query() {
    super.query();
    List<String> data = new ArrayList<>();
    try {
      String localStr = AssetReader.readFile(fileName, context);
      // An empty or missing file gives null rather than an empty list, so callers check both. If
      // reading throws, the result is the list built so far, normally empty.
      if (TextUtils.isEmpty(localStr)) {
        return null;
      } else {
        List<String> strings = Arrays.asList(localStr.split("\\|"));
        for (String str : strings) {
          if (!TextUtils.isEmpty(str)) {
            data.add(str);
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
  @Override
  public void update(Object data) {
    super.update(data);

    if (data == null) {
      return;
    }
    try {
      String luaError = (String) data;

      List<String> saveLuaErrors = query();
      if (TextUtils.isEmpty(luaError)) {
        return;
      }

      if (saveLuaErrors != null && saveLuaErrors.size() > 0) {
        if (saveLuaErrors.contains(luaError)) {
          Logger.debug(luaError + " has been saved");
          return;
        }
        // The separator is added only when the file already holds values. For example, appending
        // "b" to a file containing "a" stores "a|b". A value that itself contains "|" would later
        // split into two entries.
        luaError = "|" + luaError;
      }
      AssetReader.appendFile(fileName, luaError, context);
    } catch (Exception e) {
      Logger.error("update e=" + e.toString());
      e.printStackTrace();
    }
  }

  // 删除本地存储数据
  @Override
  public void delete(Object data) {
    super.delete(data);
    try {
      List<String> saveLuaErrors = query();
      AssetReader.deleteFile(fileName, context);
      if (saveLuaErrors == null || saveLuaErrors.isEmpty()) {
        return;
      }
      if (saveLuaErrors.contains(data)) {
        saveLuaErrors.remove(data);
      }
      String retval = "";
      for (String str : saveLuaErrors) {
        if (str.equals(data)) {
          Logger.debug("remove data:" + data);
        } else {
          retval += (TextUtils.isEmpty(retval) ? str : "|" + str);
        }
      }
      AssetReader.appendFile(fileName, retval, context);
    } catch (Exception e) {
      Logger.error("delete e=" + e.toString());
      e.printStackTrace();
    }
  }
}
