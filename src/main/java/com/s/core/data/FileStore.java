/*
 * Base for file-backed stores that holds a file name and a context. Its query, update and delete
 * only log, and query returns null, so subclasses override all three and replace fileName.
 */
package com.s.core.data;

import android.content.Context;
import com.s.core.settings.Logger;

import java.util.List;

public abstract class FileStore {

  // 数据文件名
  protected String fileName = "s_data.txt";

  protected Context context;

  public FileStore(Context context) {
    this.context = context;
  }

  // 查询本地存储
  public List<String> query() {
    Logger.debug("query " + fileName);
    return null;
  }

  // 更新本地存储
  public void update(Object data) {
    Logger.debug("update " + fileName);
  }

  // 删除本地存储数据
  public void delete(Object data) {
    Logger.debug("delete " + fileName + " element: " + data);
  }
}
