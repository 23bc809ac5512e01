/*
 * Sends one request through HttpClient.sendMessage and turns the JSON reply into a DataResult,
 * recording any thrown error on that same result instead of rethrowing it.
 */
package com.pellavex.IM.http;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pellavex.IM.model.DataResult;

import org.json.JSONObject;

@NBSInstrumented
public class DataOpt {
	public static DataResult send(String URL, byte[] postData) {
		DataResult retVal = new DataResult();
		try {

			Log.v("DataOpt:URL", URL);
			if (postData != null) {
				String parms = new String(postData);
				Log.v("DataOpt:Parms", parms);
			}
			// send request
			String data = HttpClient.sendMessage(URL, postData);
			Log.v("DataOpt:data", data);
			// An empty reply is flagged here, but parsing still runs on it.
			if (data == null || data.equals("")) {
				retVal.localError = true;
			}
			JSONObject jsonResult = NBSJSONObjectInstrumentation.init(data);

			retVal.appendJSONObject(jsonResult);

		} catch (Throwable e) {
			// hasError marks a thrown failure, separate from localError, which flags an empty
			// reply.
			retVal.hasError = true;
			retVal.message = retVal.message.trim();
			Log.v("DataOpt:data", String.valueOf(e.getMessage()));
			retVal.errorRecord(e);
		}
		return retVal;
	}
}
