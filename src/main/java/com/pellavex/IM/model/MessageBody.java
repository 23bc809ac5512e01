/*
 * Common Parcelable base type for every message body.
 */
package com.pellavex.IM.model;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {
}
