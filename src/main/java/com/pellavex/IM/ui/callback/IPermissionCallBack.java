/*
 * Declares one callback that reports a successful permission check to the implementer.
 */
package com.pellavex.IM.ui.callback;

public interface IPermissionCallBack {

    void checkForSuccess();
}
