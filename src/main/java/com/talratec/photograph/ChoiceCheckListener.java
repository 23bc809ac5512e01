/*
 * Shows the requested-count input only while the multiple-selection option is checked.
 */
package com.talratec.photograph;

import android.view.View;
import android.widget.RadioGroup;

import com.lling.photopicker.R;

class ChoiceCheckListener implements RadioGroup.OnCheckedChangeListener {
        private final PhotoActivity activity;
        ChoiceCheckListener(PhotoActivity activity){
            this.activity = activity;
        }
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.multi) {
                activity.mRequestNumLayout.setVisibility(View.VISIBLE);
            } else {
                // Clearing the field makes the start-pick click fall back to its default maximum
                // of 9.
                activity.mRequestNumLayout.setVisibility(View.GONE);
                activity.mRequestNum.setText("");
            }
        }
    }
