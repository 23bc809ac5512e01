/*
 * Declares a contract for async tasks addressed by a String key: callbacks for start, background
 * work that may throw, end with a result, cancellation and error, plus execute and cancel calls.
 */
package com.pellavex.IM.core;

public interface ISupportAsyncTask {
	public String executeAsyncTask(String key,Object[] params);
	public void onAsyncTaskStart(String key,Object[] params);
	public Object onAsyncTaskInBackground(String key,Object[] params) throws Exception;
	public void onAsyncTaskEnd(String key, String action, Object[] params,
			Object result);
	public void onAsyncTaskCancelled(String key);
	public void onAsyncTaskError(String key, String action, Exception ex);
	public void cancelAsyncTask(String key);
}
