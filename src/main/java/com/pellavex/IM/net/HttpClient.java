/*
 * Sends an HTTP request to a URL, writing a form-encoded byte body when one is given, and returns
 * the response read as UTF-8, joined without line breaks and trimmed. The one-argument overload
 * passes a null body to the two-argument one, which calls the three-argument one with the shared
 * static READ_TIMEOUT. After a socket timeout it resets READ_TIMEOUT from the elapsed time, kept
 * between MIN_TIMEOUT and MAX_TIMEOUT, and rethrows, so later calls use the new value. Other I/O
 * errors are rethrown as a new IOException carrying only the message.
 */
package com.pellavex.IM.net;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

@NBSInstrumented
public final class HttpClient {
	/* 默认超时处理时间 */
	public static final int DEFAULT_TIMEOUT = 60000;
	/* 超时最大处理时间 */
	public static final int MAX_TIMEOUT = 60000;
	/* 超时最小处理时间 */
	public static final int MIN_TIMEOUT = 30000;

	/* 通讯超时处理时间 */
	public static int READ_TIMEOUT = DEFAULT_TIMEOUT;

	/**
	 * 发送URL消息
	 * 
	 * @param strUrl
	 *            服务器地址
	 * @return json字符串
	 * @throws IOException
	 */
	public static String sendMessage(String strUrl) throws IOException {
		return sendMessage(strUrl, null);
	}

	/**
	 * 发送URL消息
	 * 
	 * @param strUrl
	 *            服务器地址
	 * @param data
	 *            发送字节的提交
	 * @return json字符串
	 * @throws IOException
	 */
	public static String sendMessage(String strUrl, byte[] data)
			throws IOException {
		// The start time is taken before the attempt, so the elapsed time after a timeout covers
		// both connecting and reading.
		long timers = System.currentTimeMillis();
		try {
			return sendMessage(strUrl, data, READ_TIMEOUT);
		} catch (SocketTimeoutException se) {
			/* 根据通讯时间重新营销连接时间处理 */
			READ_TIMEOUT = (int) (System.currentTimeMillis() - timers);
			// A timeout after 45000 ms keeps 45000. One after 70000 ms becomes 60000, and one
			// after 10000 ms becomes 30000.
			if (READ_TIMEOUT > MAX_TIMEOUT) {
				READ_TIMEOUT = MAX_TIMEOUT;
			} else if (READ_TIMEOUT < MIN_TIMEOUT) {
				READ_TIMEOUT = MIN_TIMEOUT;
			}
			throw se;
		} catch (IOException ie) {
			throw new IOException(ie.getMessage());
		}
	}

	/**
	 * 发送URL消息
	 * 
	 * @param strUrl
	 *            服务器地址
	 * @param data
	 *            发送字节的提交
	 * @param timeout
	 *            超时处理
	 * @return json字符串
	 * @throws IOException
	 */
	public static String sendMessage(final String strUrl, final byte[] data,
                                      int timeout) throws IOException {
		HttpURLConnection conn = null;
		BufferedReader rd = null;
		InputStreamReader isr = null;
		OutputStream out = null;
		// 读取服务器返回信息
		String line = "";
		StringBuffer sb = new StringBuffer();
		try {
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			// 设置主键参数
			conn.setRequestProperty("Accept", "text/xml;text/html;*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
			conn.setRequestProperty("Content-Length",
					String.valueOf(data == null ? 0 : data.length));
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setDefaultUseCaches(true);
			// The same timeout applies to connecting and to reading the response.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// 输出发送的字节
			if (data != null) {
				out = conn.getOutputStream();
				out.write(data);
				out.flush();
			}
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab", and an
			// empty body gives an empty string.
			isr = new InputStreamReader(conn.getInputStream(), "utf-8");
			rd = new BufferedReader(isr);
			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}
			rd.close();
			return sb.toString().trim();
		} catch (SocketTimeoutException se) {
			throw se;
		} catch (IOException ie) {
			throw new IOException(ie.getMessage());
		} finally {
			// This runs on success and on failure, closing whichever streams were opened and
			// disconnecting the connection.
			if (out != null) {
				out.close();
			}
			if (isr != null) {
				isr.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
