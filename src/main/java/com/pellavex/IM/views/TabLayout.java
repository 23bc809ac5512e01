/*
 * Horizontal tab strip whose tabs are built from two parallel lists, image resource ids and
 * titles, with one tab selected at a time. Every setter or adder replaces or extends a list,
 * removes all child views and rebuilds the whole strip, so tabs are never patched in place. A
 * rebuild makes the first tab current and reports it, and clicks then move the selection: the
 * listener hears an unselect for the old tab, then a select for the new one. Selection state is
 * the previous-tab view plus its index, shared by the click handlers, the listener setter and
 * getPosition.
 */
package com.pellavex.IM.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pellavex.IM.R;

import java.util.ArrayList;
import java.util.Arrays;

public class TabLayout extends LinearLayout {

	private OnTabSelectedListener mOnTabSelectedListener;
	/**
	 * Picks the item layout and which child holds the image or the text; changing it through
	 * setTabMode rebuilds every tab.
	 */
	private MODE TAB_MODE = MODE.PIC_TEXT;
	/**
	 * Currently selected tab view; null until a rebuild first creates a tab.
	 */
	private ViewGroup mBeforeTab;
	private int position;
	private ArrayList<Integer> pics = new ArrayList<>();
	private ArrayList<String> Titles = new ArrayList<>();

	public enum MODE{
		PIC_TEXT(0), TEXT_PIC(1);
		private int nMode;
		MODE( int _nMode ){
			this.nMode = _nMode;
		}
	}

	public TabLayout(Context context) {
		this( context, null );
	}

	public TabLayout(Context context, AttributeSet attrs) {
		this( context, attrs, 0 );
	}

	public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super( context, attrs, defStyleAttr );
		setOrientation( HORIZONTAL );
		init();
	}

	private void init(){
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Tab count is the longer list, e.g. 3 pics and 5 titles give 5 tabs; the shorter list is
		// padded with its last entry.
		int count = pics.size() > Titles.size() ? pics.size() : Titles.size();

		ViewGroup tab_item = null;
		ImageView imageView;
		TextView textView;

		// Declared outside the loop, so once an index runs past the end of its list the value from
		// the previous iteration carries over; an empty list leaves 0 and "" for every tab.
		int pic_resId_url = 0;
		String title = "";

		// Width 0 with weight 1 splits the strip width equally among the tabs.
		LayoutParams params = new LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f );

		for (int i = 0; i < count; i++) {
			if (TAB_MODE == MODE.PIC_TEXT) {
				// PIC_TEXT layout has the image at child 0 and the text at child 1; TEXT_PIC
				// reverses them, and the click handler relies on that order.
				tab_item = (ViewGroup) View.inflate( getContext(), R.layout.tab_pic_item, null );
				imageView = (ImageView) tab_item.getChildAt( 0 );
				textView = (TextView) tab_item.getChildAt( 1 );

			} else {
				tab_item = (ViewGroup) View.inflate( getContext(), R.layout.tab_title_item, null );
				imageView = (ImageView) tab_item.getChildAt( 1 );
				textView = (TextView) tab_item.getChildAt( 0 );
			}

			// one position past the end reuses the last entry
			if (pics.size() > 0 && i - ( pics.size() - 1 ) == 1) {
				pic_resId_url = pics.get( i - 1 );

			} else if (i < pics.size()) {
				pic_resId_url = pics.get( i );
			}

			if (Titles.size() > 0 && i - ( Titles.size() - 1 ) == 1) {
				title = Titles.get( i - 1 );

			} else if (i < Titles.size()) {
				title = Titles.get( i );
			}

			textView.setText( title );

			if (tab_item != null) {
				if (TAB_MODE == MODE.PIC_TEXT) {
					// PIC_TEXT sets the image content, while TEXT_PIC sets the resource as the
					// image view's background.
					imageView.setImageResource( pic_resId_url );
				} else {
					imageView.setBackgroundResource( pic_resId_url );
				}

				// Each rebuild resets the selection to the first tab, and in TEXT_PIC mode only
				// the selected tab shows its image and highlight color. Children are not marked
				// selected here; that happens in setOnTabSelectedListener or on a click.
				if (i == 0) {
					mBeforeTab = tab_item;
					position = i;
					if (TAB_MODE == MODE.TEXT_PIC) {
						imageView.setVisibility( View.VISIBLE );
						textView.setTextColor(getResources().getColor(R.color.room_home_tag_buttom));
					}
					if (mOnTabSelectedListener != null) {
						mOnTabSelectedListener.onTabSelected( TabLayout.this, mBeforeTab, position );
					}
				}

				// Per-tab copy of the loop index for the handler, so each tab reports its own
				// position.
				final int finalI = i;
				tab_item.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view,this);
						if (mOnTabSelectedListener != null) {
							mOnTabSelectedListener.onTabUnselected( TabLayout.this, mBeforeTab, position );
						}

						// Swaps the TEXT_PIC indicator by hiding the old tab's image and restoring
						// its normal text color, then showing the clicked tab's image and
						// highlighting its text. Clicking the tab that is already selected runs
						// these steps on a single view and fires both callbacks.
						if (TAB_MODE == MODE.TEXT_PIC) {
							mBeforeTab.getChildAt( 1 ).setVisibility( View.INVISIBLE );
							( (TextView) mBeforeTab.getChildAt( 0 ) ).setTextColor( getResources().getColor( R.color.room_main_title_color ) );
							ViewGroup tab_item = ((ViewGroup) view);
							tab_item.getChildAt( 1 ).setVisibility( View.VISIBLE );
							( (TextView) tab_item.getChildAt( 0 ) ).setTextColor( getResources().getColor( R.color.room_home_tag_buttom ) );
						}

						// Selected state moves from every child of the old tab to every child of
						// the clicked one.
						for (int i = 0; i < mBeforeTab.getChildCount(); i++) {
							mBeforeTab.getChildAt( i ).setSelected( false );
						}
						mBeforeTab = (ViewGroup) view;
						for (int i = 0; i < mBeforeTab.getChildCount(); i++) {
							mBeforeTab.getChildAt( i ).setSelected( true );
						}

						position = finalI;

						if (mOnTabSelectedListener != null) {
							mOnTabSelectedListener.onTabSelected( TabLayout.this, mBeforeTab, finalI );
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				} );
				addView( tab_item, params );
			}
		}
	}

	public void setTabMode(MODE _nMode){
		TAB_MODE = _nMode;
		removeAllViews();
		notifyDataSetChanged();
	}
	public int getPosition(){
		return position;
	}

	/**
	 * If a tab exists, marks it selected and reports it at once, so a listener set after the data
	 * still learns the current tab.
	 */
	public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
		this.mOnTabSelectedListener = onTabSelectedListener;
		if(mBeforeTab != null) {
			for (int i = 0; i < mBeforeTab.getChildCount(); i++) {
				mBeforeTab.getChildAt( i ).setSelected( true );
			}
			if (mOnTabSelectedListener != null) {
				mOnTabSelectedListener.onTabSelected(this, mBeforeTab, position );
			}
		}
	}

	public void setTitle(ArrayList<String> vlsTitle){
		// Stores the caller's list itself, so changes made to it later appear on the next rebuild.
		this.Titles = vlsTitle;
		removeAllViews();
		notifyDataSetChanged();
	}

	public void setTitle(String... titles){
		// A null array keeps the current titles but still rebuilds.
		if( titles != null ) {
			Titles = new ArrayList<>();
			for (int i = 0; i < titles.length; i++) {
				Titles.add( titles[ i ] );
			}
		}
		removeAllViews();
		notifyDataSetChanged();
	}

	public void addTitle(ArrayList<String> vlsTitle){
		this.Titles.addAll( vlsTitle );
		removeAllViews();
		notifyDataSetChanged();
	}

	public void addTitle(String... titles){
		this.Titles.addAll( Arrays.asList(titles) );
		removeAllViews();
		notifyDataSetChanged();
	}

	public interface OnTabSelectedListener {
		void onTabSelected(TabLayout tabLayout, ViewGroup tabView, int position );
		void onTabUnselected(TabLayout tabLayout, ViewGroup tabView, int position );
	}

	public void setPics(ArrayList<Integer> pics) {
		// Keeps the given list itself, as setTitle does, then rebuilds.
		this.pics = pics;
		this.removeAllViews();
		notifyDataSetChanged();
	}

	public void setPics(int... drawId) {
		// A null array keeps the current images but still rebuilds.
		if(drawId != null) {
			pics = new ArrayList<>();
			for (int i = 0; i < drawId.length; i++) {
				pics.add( drawId[ i ] );
			}
		}
		removeAllViews();
		notifyDataSetChanged();
	}
	public void addPics(ArrayList<Integer> pics){
		this.pics.addAll( pics );
		removeAllViews();
		notifyDataSetChanged();
	}
	public void addPics(Integer... _integers){
		this.pics.addAll( Arrays.asList( _integers ) );
		removeAllViews();
		notifyDataSetChanged();
	}
}
