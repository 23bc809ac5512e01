/*
 * Declares one callback that hands a DataResult of candidates to an implementer for display.
 */
package com.pellavex.IM.ui.callback;

import com.pellavex.IM.model.DataResult;

public interface ISortCandidate {

    void showCandidate(DataResult candidates);
}
