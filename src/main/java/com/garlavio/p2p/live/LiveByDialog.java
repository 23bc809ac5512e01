/*
 * Centered two-button dialog without a title bar, built from dialog_base_layout. Every constructor
 * runs initDialog, which inflates the layout, finds the title and both buttons, and wires their
 * clicks. Confirm calls the optional dialogCallBack and then dismisses; the other button only
 * dismisses. The four-string constructor sets the texts after initDialog, because the views exist
 * only from then on.
 */
package com.garlavio.p2p.live;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LiveByDialog extends Dialog {

	Context mContext;
	View mLayoutView;


	TextView dialog_title;
	TextView tv_confirm;
	TextView tv_concel;

	public dialogCallBack mCallBack;



	public LiveByDialog(Context context) {
		super(context);
		initDialog(context);
	}

	public LiveByDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	public LiveByDialog(Context context, boolean cancelable,
						OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initDialog(context);
	}

	public LiveByDialog(Context context,String title,String leftButton,String rightButton ){
		super(context);
		initDialog(context);
		dialog_title.setText(title);
		// leftButton labels the confirm view and rightButton the cancel view.
		tv_confirm.setText(leftButton);
		tv_concel.setText(rightButton);


	}




	public void initDialog(final Context mContext){



		this.mContext = mContext;

		// This has to come before setContentView, because Android throws when a window feature is
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.CENTER);
		mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_base_layout, null);

		setContentView(mLayoutView);



		dialog_title = (TextView) mLayoutView.findViewById(R.id.dialog_title);
		tv_confirm = (TextView) mLayoutView.findViewById(R.id.tv_confirm);
		tv_concel = (TextView)mLayoutView.findViewById(R.id.tv_concel);


		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// With no callback set, a confirm click just dismisses the dialog.
				if (mCallBack != null)
					mCallBack.confirm();

				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});


		tv_concel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});



	}


	/**
	 * Replaces any earlier callback; passing null makes confirm behave like a plain dismiss.
	 */
	public void setmCallBack(dialogCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public  interface dialogCallBack{
		void confirm();
	}


}
