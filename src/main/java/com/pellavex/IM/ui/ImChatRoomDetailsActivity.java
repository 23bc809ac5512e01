/*
 * Shows one room's details and runs the join flow, based on the current user's relation to that
 * room. On every resume, and after a notice save or an application decision, the "load" task
 * fetches the detail and relation; for members it also fetches the file list, and for owners and
 * admins the pending applications. showRoom fills the views and chooses the action button's label.
 * The action button, the quit confirmation, the notice save and the approve/refuse buttons each
 * start a tagged task, and onAsyncTaskEnd handles its result. mRoom and mRelation hold the last
 * loaded data and decide which actions are allowed.
 */
package com.pellavex.IM.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.pellavex.IM.R;
import com.pellavex.IM.adapter.FileListAdapter;
import com.pellavex.IM.adapter.ListForJoinAdapter;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.constant.PubConst;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.utils.CircleTransform;
import com.pellavex.IM.weight.FXAlertDialog;
import com.squareup.picasso.Picasso;

/**
 * 聊天室详情：资料与公告；未加入时“加入聊天室”或填写理由“申请加入”，已加入时“进入聊天室”“退出聊天室”；
 * 群主和管理员可修改公告、处理入群申请；成员可看群文件。extras：room_ID、isCanJoin。
 */
public class ImChatRoomDetailsActivity extends BaseUI {

    /**
     * Request code for the FXAlertDialog quit confirmation, checked in onActivityResult.
     */
    private static final int REQUEST_QUIT = 1;
    /** getRelation 的 joinStatus：0 未加入，1 申请中，2 已加入 */
    private static final String JOIN_PENDING = "1";
    private static final String JOIN_MEMBER = "2";

    private int mRoomId;
    private String mIsCanJoin;
    /**
     * Replaced by showRoom on each successful load; isMember, isAdmin and canJoinDirectly read
     * from these two.
     */
    private DataItem mRoom = new DataItem();
    private DataItem mRelation = new DataItem();
    private final DataResult mApplications = new DataResult();
    private final DataResult mFiles = new DataResult();
    private ListForJoinAdapter mApplicationAdapter;
    private FileListAdapter mFileAdapter;

    private TextView mAction;
    private EditText mReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_room_details);
        try {
            // A missing or non-numeric room id closes the screen right away, and the return skips
            // the rest of the setup.
            mRoomId = Integer.parseInt(getIntent().getStringExtra(PubConst.Intent_Key.ROOM_ID));
        } catch (Exception e) {
            Toast.makeText(this, R.string.im_room_missing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Fallback for canJoinDirectly when the loaded detail has no isCanJoin value.
        mIsCanJoin = getIntent().getStringExtra("isCanJoin");
        mAction = (TextView) findViewById(R.id.im_details_action);
        mReason = (EditText) findViewById(R.id.im_details_reason);
        findViewById(R.id.im_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        findViewById(R.id.im_details_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImChatRoomDetailsActivity.this, FXAlertDialog.class);
                intent.putExtra("msg", getString(R.string.im_quit_confirm));
                intent.putExtra("cancel", true);
                // The quit request is sent only if the dialog returns RESULT_OK.
                startActivityForResult(intent, REQUEST_QUIT);
            }
        });
        findViewById(R.id.im_details_notice_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String notice = ((EditText) findViewById(R.id.im_details_notice_edit)).getText().toString().trim();
                // An empty notice is rejected before any request is made.
                if (notice.isEmpty()) {
                    Toast.makeText(ImChatRoomDetailsActivity.this, R.string.im_notice_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                executeAsyncTask("update", new Object[]{notice});
            }
        });
        mApplicationAdapter = new ListForJoinAdapter(this, mApplications);
        mApplicationAdapter.setmOnClick(new ListForJoinAdapter.OnClick() {
            @Override
            public void onAgreeOrRefuse(DataItem dataItem, int pass) {
                // The applicant's id and the pass value go in as Integers, which the verifyJoin
                // branch casts back.
                executeAsyncTask("verifyJoin", new Object[]{dataItem.getInt("userId"), pass});
            }
        });
        ((android.widget.ListView) findViewById(R.id.im_details_applications)).setAdapter(mApplicationAdapter);
        mFileAdapter = new FileListAdapter(this, mFiles);
        ((android.widget.ListView) findViewById(R.id.im_details_files)).setAdapter(mFileAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        executeAsyncTask("load");
    }

    private boolean isMember() {
        return JOIN_MEMBER.equals(mRelation.getString("joinStatus"));
    }

    /**
     * Role 0 or 1 counts only for members; these are the super admin and admin codes from URole.
     */
    private boolean isAdmin() {
        String role = mRelation.getString("userRole");
        return isMember() && ("0".equals(role) || "1".equals(role));
    }

    private boolean canJoinDirectly() {
        String canJoin = mRoom.getString("isCanJoin");
        // The loaded detail's isCanJoin wins; the intent's value is used only when that one is
        // empty. Only "1" allows joining without a reason. For example, detail "" with intent "1"
        // gives true, while detail "0" gives false whatever the intent says.
        return "1".equals(TextUtils.isEmpty(canJoin) ? mIsCanJoin : canJoin);
    }

    private void onAction() {
        // Checks in order: a member opens ChatActivity with the id, name and status; a pending
        // user gets a toast; an open room joins directly; otherwise a non-empty reason is needed
        // to apply.
        if (isMember()) {
            Bundle bundle = new Bundle();
            bundle.putString(PubConst.Intent_Key.ROOM_ID, String.valueOf(mRoomId));
            bundle.putString(PubConst.Intent_Key.ROOM_NAME, mRoom.getString("name"));
            bundle.putString(PubConst.Intent_Key.ROOM_STATUS, mRoom.getString("status"));
            Redirect(ChatActivity.class, bundle);
        } else if (JOIN_PENDING.equals(mRelation.getString("joinStatus"))) {
            Toast.makeText(this, R.string.im_wait_verify, Toast.LENGTH_SHORT).show();
        } else if (canJoinDirectly()) {
            executeAsyncTask("join");
        } else {
            String reason = mReason.getText().toString().trim();
            if (reason.isEmpty()) {
                Toast.makeText(this, R.string.im_reason_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            executeAsyncTask("applyJoin", new Object[]{reason});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled dialog do nothing.
        if (requestCode == REQUEST_QUIT && resultCode == RESULT_OK) {
            executeAsyncTask("quit");
        }
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        switch (tag) {
            case "load": {
                // Slots: 0 detail, 1 relation, 2 applications, 3 files. Slots 2 and 3 stay null
                // when the user may not see them, and showRoom checks for that.
                DataResult[] results = new DataResult[4];
                results[0] = (DataResult) ApiMain.detail(mRoomId);
                results[1] = (DataResult) ApiMain.getRelation(mRoomId);
                DataItem relation = results[1].data;
                // Membership and role come from the fresh relation here, not from mRelation, which
                // still holds the previous load.
                boolean member = JOIN_MEMBER.equals(relation.getString("joinStatus"));
                String role = relation.getString("userRole");
                if (member && ("0".equals(role) || "1".equals(role))) {
                    results[2] = ApiMain.listJoinApplication(mRoomId);
                }
                if (member) {
                    results[3] = (DataResult) ApiMain.listFiles(mRoomId);
                }
                return results;
            }
            case "join":
                return ApiMain.join(mRoomId);
            case "applyJoin":
                return ApiMain.applyJoin(mRoomId, (String) params[0]);
            case "quit":
                return ApiMain.quit(mRoomId);
            case "update":
                return ApiMain.update(mRoomId, (String) params[0]);
            case "verifyJoin":
                // These casts match the Integer values put in by the adapter callback.
                return ApiMain.verifyJoin(mRoomId, (Integer) params[0], (Integer) params[1]);
            default:
                return null;
        }
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
        // "load" returns an array and is handled on its own; every other tag returns a single
        // DataResult.
        if ("load".equals(tag)) {
            showRoom((DataResult[]) result);
            return;
        }
        DataResult ret = (DataResult) result;
        // A null result, as the default branch returns for an unknown tag, is reported like a
        // request error.
        if (ret == null || ret.hasError) {
            Toast.makeText(this, "访问出错了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!"0".equals(ret.code)) {
            Toast.makeText(this, ret.message, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (tag) {
            case "join":
                Toast.makeText(this, R.string.im_join_success, Toast.LENGTH_SHORT).show();
                // The user is marked as a member locally without reloading, so the second onAction
                // call opens the chat room at once.
                mRelation.setString("joinStatus", JOIN_MEMBER);
                onAction();
                break;
            case "applyJoin": {
                mReason.setText("");
                Bundle bundle = new Bundle();
                bundle.putString(PubConst.Intent_Key.ROOM_ID, String.valueOf(mRoomId));
                // This screen stays open beneath the new one and reloads in onResume when the user
                // comes back.
                Redirect(ImApplyForSuccessActivity.class, bundle);
                break;
            }
            case "quit":
                Toast.makeText(this, R.string.im_quit_success, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case "update":
                Toast.makeText(this, R.string.im_notice_saved, Toast.LENGTH_SHORT).show();
                // Saving the notice or deciding an application reloads the whole page to show the
                // new state.
                executeAsyncTask("load");
                break;
            case "verifyJoin":
                executeAsyncTask("load");
                break;
            default:
                break;
        }
    }

    private void showRoom(DataResult[] results) {
        DataResult detail = results[0];
        // If the detail request fails, nothing is updated, including the relation and both lists.
        if (detail.hasError) {
            Toast.makeText(this, "访问出错了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!"0".equals(detail.code)) {
            Toast.makeText(this, detail.message, Toast.LENGTH_SHORT).show();
            return;
        }
        mRoom = detail.data;
        // A relation with a non-zero code is replaced by an empty item, so the user is treated as
        // neither a member nor pending.
        mRelation = "0".equals(results[1].code) ? results[1].data : new DataItem();

        ImageView cover = (ImageView) findViewById(R.id.im_details_cover);
        // Without a cover URL the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(mRoom.getString("coverUrl"))) {
            Picasso.with(this).load(mRoom.getString("coverUrl")).transform(new CircleTransform())
                    .error(R.drawable.ic_avatar_mid).into(cover);
        }
        ((TextView) findViewById(R.id.im_details_name)).setText(mRoom.getString("name"));
        ((TextView) findViewById(R.id.im_details_count)).setText(mRoom.getString("currentUsers") + "人");
        ((TextView) findViewById(R.id.im_details_desc)).setText(mRoom.getString("description"));
        String notice = mRoom.getString("notice");
        ((TextView) findViewById(R.id.im_details_notice)).setText(
                TextUtils.isEmpty(notice) ? getString(R.string.im_no_notice) : notice);
        FlowTagLayout labels = (FlowTagLayout) findViewById(R.id.im_details_labels);
        // Old chips are removed first so a reload does not duplicate labels.
        labels.removeAllViews();
        String labelText = mRoom.getString("labels").trim();
        if (!labelText.isEmpty()) {
            // Labels are separated by spaces; "music travel" gives two chips.
            for (String label : labelText.split(" ")) {
                TextView chip = new TextView(this);
                chip.setText(label);
                chip.setBackgroundResource(R.drawable.textview_border_gold);
                chip.setTextColor(getResources().getColor(R.color.room_home_tag_buttom));
                chip.setPadding(12, 4, 12, 4);
                android.view.ViewGroup.MarginLayoutParams lp = new android.view.ViewGroup.MarginLayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 6, 12, 0);
                labels.addView(chip, lp);
            }
        }

        boolean member = isMember();
        boolean pending = JOIN_PENDING.equals(mRelation.getString("joinStatus"));
        // The reason box shows only when the user has to apply: not a member, not pending, and the
        // room needs approval.
        mReason.setVisibility(!member && !pending && !canJoinDirectly() ? View.VISIBLE : View.GONE);
        if (member) {
            mAction.setText(R.string.im_enter_room);
        } else if (pending) {
            mAction.setText(R.string.im_wait_verify);
        } else if (canJoinDirectly()) {
            mAction.setText(R.string.im_join_room);
        } else {
            mAction.setText(R.string.im_apply_join);
        }
        // Members see the quit button unless their role is "0", so the super admin cannot leave
        // from this screen.
        findViewById(R.id.im_details_quit).setVisibility(
                member && !"0".equals(mRelation.getString("userRole")) ? View.VISIBLE : View.GONE);

        findViewById(R.id.im_details_admin).setVisibility(isAdmin() ? View.VISIBLE : View.GONE);
        // Both lists are cleared on every load, so a user who lost admin rights or membership sees
        // no stale rows.
        mApplications.clear();
        if (results[2] != null && "0".equals(results[2].code)) {
            mApplications.append(results[2].data.getDataItemArray("items"));
        }
        mApplicationAdapter.notifyDataSetChanged();
        findViewById(R.id.im_details_no_application).setVisibility(
                mApplications.getItemsCount() == 0 ? View.VISIBLE : View.GONE);

        // The file section is shown only to members, matching the load task, which fetches files
        // only for members.
        findViewById(R.id.im_details_files_box).setVisibility(member ? View.VISIBLE : View.GONE);
        mFiles.clear();
        if (results[3] != null && "0".equals(results[3].code)) {
            mFiles.append(results[3].data.getDataItemArray("items"));
        }
        mFileAdapter.notifyDataSetChanged();
        findViewById(R.id.im_details_no_file).setVisibility(mFiles.getItemsCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        getTaskManager().cancelAsyncTask();
        super.onDestroy();
    }
}
