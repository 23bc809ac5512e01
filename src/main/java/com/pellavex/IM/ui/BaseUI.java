package com.pellavex.IM.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellavex.IM.core.AsyncTaskManager;
import com.pellavex.IM.core.ISupportAsyncTask;
import com.pellavex.IM.utils.MyLog;

import java.net.SocketException;

/**
 * Base activity that sends async work to a lazily created AsyncTaskManager. The callbacks are
 * empty defaults for subclasses to override.
 */
public class BaseUI extends AppCompatActivity implements ISupportAsyncTask {
	private AsyncTaskManager _taskManager;
	protected ProgressDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Failing to force portrait is only logged, so onCreate still completes.
		try {
			// 强制窗口都纵向
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception ex) {
			MyLog.e(ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLog.v("baseui:", this.getClass().getCanonicalName());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void Redirect(Class<?> cls) {
		Redirect(cls, null);
	}

	public void Redirect(Class<?> cls, Bundle b) {
		Intent i = new Intent();
		i.setClass(this, cls);
		if (b != null) {
			i.putExtras(b);
		}
		this.startActivity(i);
	}

	public void RedirectForResult(Class<?> cls) {
		RedirectForResult(cls, null);
	}

	public void RedirectForResult(Class<?> cls, Bundle b) {
		Intent i = new Intent();
		i.setClass(this, cls);
		if (b != null) {
			i.putExtras(b);
		}
		// The request code is always 0, so onActivityResult cannot tell apart activities started
		// through this method.
		startActivityForResult(i, 0);
	}

	/*
	 * AsyncTask related methods implementation with the TaskManager
	 */

	public AsyncTaskManager getTaskManager() {
		// Created on the first call and then reused for the life of this activity, so every task
		// call shares one manager.
		if (_taskManager == null)
			_taskManager = new AsyncTaskManager(this);
		return _taskManager;
	}

	/**
	 * execute ASync
	 * 
	 * @return taskID
	 */
	public String executeAsyncTask() {
		return getTaskManager().executeAsyncTask();
	}

	public String executeAsyncTask(String tag) {
		return getTaskManager().executeAsyncTask(tag);
	}

	@Override
	public String executeAsyncTask(String tag, Object[] params) {
		return getTaskManager().executeAsyncTask(tag, params);
	}

	public void cancelAsyncTask() {
		getTaskManager().cancelAsyncTask();
	}

	@Override
	public void cancelAsyncTask(String taskId) {
		getTaskManager().cancelAsyncTask(taskId);
	}

	/**
	 * AsyncTaskCallback
	 */

	/**
	 * When AsyncTasks which is created from this package nameInfo:its parent
	 * Activity execute
	 * 
	 * @param tag
	 * @param params
	 */
	@Override
	public void onAsyncTaskStart(String tag, Object[] params) {
	}

	/**
	 * By default no background work is done and null is returned.
	 */
	@Override
	public Object onAsyncTaskInBackground(String tag, Object[] params)
			throws Exception {
		return null;
	}

	@Override
	public void onAsyncTaskEnd(String taskId, String tag, Object[] params,
                               Object result) {

	}

	/**
	 * When AsyncTasks which is created from this package nameInfo :its parent
	 * Activity cancels
	 * 
	 * @param taskId
	 */
	@Override
	public void onAsyncTaskCancelled(String taskId) {

	}

	/**
	 * When AsyncTasks which is created from this package nameInfo :its parent
	 * Activity throws error
	 * 
	 * @param taskId
	 * @param tag
	 * @param e
	 */
	@Override
	public void onAsyncTaskError(String taskId, String tag, Exception e) {
		// Dismisses and clears the wait dialog so it does not stay on screen after a failed task.
		// Because it is cleared, later errors skip the dismiss.
		if (this.waitDialog != null) {
			this.waitDialog.dismiss();
			this.waitDialog = null;
		}
		if (e != null) {
			if (!(e instanceof SocketException)) {
				e.getMessage();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
