/*
 * Closes the big-image screen when the photo view reports a click, by calling finish on the
 * ShowBigImage it was built with.
 */
package com.pellavex.IM.ui;

import com.pellavex.IM.weight.PhotoViewAttacher;

/**
 * 点击显示大图的响应
 */
class ShowBigImageClickListener implements PhotoViewAttacher.BigImgClickListener {

	final ShowBigImage showBigImage;
	
	ShowBigImageClickListener(ShowBigImage showBigImage) {
		this.showBigImage = showBigImage;
	}

	@Override
	public void click() {
		showBigImage.finish();
	}
}
