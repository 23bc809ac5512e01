/*
 * Holds the base URL and the fixed path pieces that ApiMain joins into request URLs; URL is read
 * from OdyApplication.BASE_URL when this class loads.
 */
package com.pellavex.IM.api;

import com.garlavio.p2p.base.OdyApplication;

public final class UrlParams {
	public static String URL = OdyApplication.BASE_URL + "/";

	public final static String grouponPage = "steel-h5/detail.html";

	public static final String ProductSteel = "chat-frontier-web/";
	public static final String ProductCommon = "steel-common-business/";
	public static final String ProductOuser = "ouser-web/";
	public static final String Do = ".do?";
}
