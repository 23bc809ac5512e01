/*
 * Click handler that reads the choice mode, camera option and maximum count from the form and
 * opens the photo picker for a result.
 */
package com.talratec.photograph;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lling.photopicker.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StartPickListener implements View.OnClickListener {
         private final PhotoActivity activity;
        StartPickListener(PhotoActivity activity){
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            // Enter and exit tracing calls bracket the handler body.
            NBSEventTraceEngine.onClickEventEnter(v,this);
            int selectedMode = (activity.mChoiceMode.getCheckedRadioButtonId() == R.id.multi ? PhotoPickerActivity.MODE_MULTI : PhotoPickerActivity.MODE_SINGLE);
            boolean showCamera = (activity.mShowCamera.getCheckedRadioButtonId() == R.id.show);

            // An empty or non-numeric entry keeps the maximum at 9, e.g. "4" gives 4 and "abc"
            // gives 9.
            int maxNum = 9;
            if(!TextUtils.isEmpty(activity.mRequestNum.getText())){
                try {
                    maxNum = Integer.valueOf(activity.mRequestNum.getText().toString());
                } catch (NumberFormatException e) {
                    maxNum = 9;
                }
            }

            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra("is_show_camera", showCamera);
            intent.putExtra("select_mode", selectedMode);
            intent.putExtra("max_num", maxNum);
            // Request code 1 marks this pick when its result returns to the activity.
            activity.startActivityForResult(intent, 1);

            NBSEventTraceEngine.onClickEventExit();
        }
    }
