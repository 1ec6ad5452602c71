/*
 * Resends HTTP requests stored in a local SQLite table, with a per-row count of failed attempts.
 * open must be called first; until then queryAll returns null and delete or update return false.
 * resendAll reads every row into a CachedRequest and resends each one. The callback deletes the
 * row on success or when the limit is reached, and otherwise stores the new count.
 */
package com.s.core.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求缓存工具，读取本地数据库中缓存的网络请求并进行重发
 *
 */
public final class RequestCache {
	private static RequestCache instance;
	
	private SQLiteOpenHelper dbHelper;

	//数据库名称
	private final String databaseName = "ht_game_proxy_request_cache.db";

	//数据库版本号
	private final int databaseVersion = 1;

	//数据表名称
	private final String tableName = "history";

	/**
	 * A row is dropped once its stored count plus one reaches this value.
	 */
	private int maxRetries = 5;

	private List<HttpRequest> pendingRequests = new ArrayList<HttpRequest>();

	private RequestCache(){}
	
	public static RequestCache getInstance(){
		if(instance == null){
			instance = new RequestCache();
		}
		return instance;
	}

	/**
	 * 数据库的初始化及打开
	 */
	public void open(Context context){
		dbHelper = new SQLiteOpenHelper(context, databaseName, null, databaseVersion) {
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				
			}
			
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Column order matters: queryAll reads the columns by position, 0 to 4.
				String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (req_id CHAR(30), http_mode INTEGER, url TEXT, params TEXT, retry_count INTEGER)";
				db.execSQL(sql);
			}
		};
	}
	
	/**
	 * 查询所有缓存的请求
	 */
	public List<CachedRequest> queryAll(){
		if(!isDatabaseReady()){
			return null;
		}
		
		List<CachedRequest> rs = new ArrayList<CachedRequest>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query(tableName, null, null, null, null, null, null);
		try {
			while(c.moveToNext()){
				CachedRequest req = new CachedRequest();
				req.requestId = c.getString(0).trim();
				req.mode = c.getInt(1);
				req.url = c.getString(2).trim();
				// The params column is expected as text like {a=1, b=2}.
				req.params = parseParams(c.getString(3).trim());
				req.retryCount = c.getInt(4);
				rs.add(req);
			}
		} finally {
			c.close();
		}
		return rs;
	}

	/**
	 * 删除一个请求
	 */
	public boolean deleteRequest(String id){
		if(!isDatabaseReady()){
			return false;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.delete(tableName, "req_id = ?", new String[]{id}) > 0;
	}

	/**
	 * 修正投递次数
	 */
	public boolean updateRetryCount(String reqId, int retryCount){
		if(!isDatabaseReady()){
			return false;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues cvs = new ContentValues();
		cvs.put("retry_count", retryCount);
		return db.update(tableName, cvs, "req_id = ?", new String[]{reqId}) > 0;
	}

	/**
	 * 此方法是重发缓存请求
     */
	public void resend(final CachedRequest request){
		if(request != null){
			//该方法会停止当前缓存的可能存在的正在执行中的请求
			request.cancelAndRelease();
			//重新把请求的回调方法重设为我们定义的内容
			request.setCallback(new NetworkCallback() {
				@Override
				public void onSuccess(String result) {
					deleteRequest(request.requestId);
				}

				@Override
				public void onFailure(int errorCode, String errorMessage) {
					// Example with maxRetries 5: a stored count of 3 becomes 4 and is written
					// back, while a count of 4 reaches 5 and the row is deleted. Only the row
					// changes; the in-memory retryCount stays as it was.
					int retry = request.retryCount + 1;
					if(retry >= maxRetries){
						deleteRequest(request.requestId);
					}else{
						updateRetryCount(request.requestId, retry);
					}
				}
			});
			// A request read by queryAll has no client, so send creates one for it.
			request.send();
		}
	}

	/**
	 * 重发全部请求
	 */
	public void resendAll(){
		List<CachedRequest> requests = queryAll();
		if(requests != null){
			for(CachedRequest r : requests){
				resend(r);
			}
		}
	}
	
	private boolean isDatabaseReady(){
		// getReadableDatabase also opens or creates the file, which runs onCreate on first use.
		return dbHelper != null && dbHelper.getReadableDatabase() != null;
	}
	
	private Map<String, String> parseParams(String paramString){
		Map<String, String> rps = new HashMap<String, String>();
		// Example: "{a=1, b=2}" loses its braces, splits on commas into "a=1" and " b=2", then
		// splits on '=' into keys a and b with values 1 and 2.
		paramString = paramString.replace("{", "").replace("}", "").trim();
		String[] pairs = paramString.split(",");
		for(String pair : pairs){
			String[] keyValue = pair.split("=");
			rps.put(keyValue[0].trim(), keyValue[1].trim());
		}
		return rps;
	}
}
