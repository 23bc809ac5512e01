/*
 * Form for creating a new address or editing the one passed as the "address" extra. initView fills
 * the fields from that extra, then wires a shared text watcher, the region popup and the buttons.
 * Every edit or region pick sets changed and reruns showButton, which enables save only when all
 * four entries are valid. save() checks them again, builds the request params and hands them to
 * the presenter, and saveSuccess finishes the screen. Leaving by the back icon or the back key
 * asks first through AddressDialog, but only if something changed.
 */
package com.garlavio.p2p.addressmanage.editaddress;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.addressmanage.AddressDialog;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.selectaddress.RequestAddressBean;
import com.garlavio.p2p.views.selectaddress.SeclectAddressPopupWindow;
import com.garlavio.p2p.views.selectaddress.selectAddressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增或编辑收货地址（key editaddress；extra "address" 为要编辑的地址）。
 * 姓名、手机号、地区、详细地址都填对才能保存；有改动时返回先确认放弃。
 */
public class EditAddressActivity extends BaseActivity implements EditAddressView, selectAddressListener {

    protected EditAddressPresenter mPresenter;
    protected ImageView iv_back;
    protected TextView tv_title;
    protected EditText et_contact_name;
    protected EditText et_contact_tel;
    protected View rl_area;
    protected TextView tv_area;
    protected EditText et_detail_location;
    protected CheckBox toggle_btn;
    protected TextView btn_address_save;
    /**
     * One instance, reused for the discard prompt.
     */
    protected AddressDialog dialog;
    protected SeclectAddressPopupWindow popwnd;
    /** 已选好省市区 */
    protected boolean isChoosed;
    /** 可保存时按钮的背景，0 为默认 */
    protected int btn_click_drawable_res;

    /**
     * Null when adding; when editing, its id is sent with the save.
     */
    protected AddressBean.Data address;
    /**
     * Stays null until the popup reports a pick; city and area are set in the same callback.
     */
    private RequestAddressBean.Data province;
    private RequestAddressBean.Data city;
    private RequestAddressBean.Data area;
    /**
     * Set by any text edit or region pick and cleared on a successful save; back() uses it to
     * decide whether to ask first.
     */
    private boolean changed;

    @Override
    public int bindLayout() {
        return R.layout.shopping_activity_edit_address;
    }

    @Override
    public void initPresenter() {
        mPresenter = new EditAddressPresenterImpl(this);
    }

    @Override
    public void initView(View view) {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        et_contact_name = (EditText) view.findViewById(R.id.shopping_et_contact_name);
        et_contact_tel = (EditText) view.findViewById(R.id.shopping_et_contact_tel);
        rl_area = view.findViewById(R.id.rl_area);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        et_detail_location = (EditText) view.findViewById(R.id.shopping_et_detail_location);
        toggle_btn = (CheckBox) view.findViewById(R.id.shopping_toggle_btn);
        btn_address_save = (TextView) view.findViewById(R.id.shopping_btn_address_save);
        dialog = new AddressDialog(this);
        popwnd = new SeclectAddressPopupWindow(this);
        // The popup reports a picked region through getAddress below.
        popwnd.setSelectAddressListener(this);

        // A null extra means a new address.
        address = (AddressBean.Data) getIntent().getSerializableExtra("address");
        if (address != null) {
            tv_title.setText("编辑收货地址");
            et_contact_name.setText(address.userName);
            et_contact_tel.setText(address.mobile);
            et_detail_location.setText(address.detailAddress);
            tv_area.setText(address.provinceName + " " + address.cityName + " " + address.regionName);
            toggle_btn.setChecked(address.defaultIs == 1);
            // An existing address already has a region, so the button can be enabled without
            // picking again.
            isChoosed = true;
        } else {
            tv_title.setText("新增收货地址");
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
                showButton();
            }
        };
        // The watcher is attached only after the fields are prefilled, so loading an address does
        // not count as a change.
        et_contact_name.addTextChangedListener(watcher);
        et_contact_tel.addTextChangedListener(watcher);
        et_detail_location.addTextChangedListener(watcher);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwnd.showAtLocation(rl_area, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        btn_address_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Sets the starting state; for a new, empty form the button starts disabled and grey.
        showButton();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // A popup still showing is closed before the activity goes away.
        if (popwnd.isShowing()) {
            popwnd.dismiss();
        }
    }

    /**
     * Lets a caller change the enabled background. The button is redrawn at once, and 0 restores
     * the theme color.
     */
    public void setClickButtonBackgroundResource(int res) {
        this.btn_click_drawable_res = res;
        showButton();
    }

    /**
     * 各项填对时保存按钮可点，否则置灰
     */
    public void showButton() {
        // For example, a filled name, detail and region with a number that checkMobile rejects
        // keeps the button disabled.
        boolean ready = !StringUtils.isEmpty(et_contact_name.getText().toString().trim())
                && StringUtils.checkMobile(et_contact_tel.getText().toString().trim())
                && !StringUtils.isEmpty(et_detail_location.getText().toString().trim()) && isChoosed;
        btn_address_save.setEnabled(ready);
        if (ready) {
            btn_address_save.setBackgroundResource(btn_click_drawable_res == 0 ? R.color.theme_color : btn_click_drawable_res);
        } else {
            btn_address_save.setBackgroundResource(R.color.shopping_disabled);
        }
    }

    @Override
    public void getAddress(RequestAddressBean.Data province, RequestAddressBean.Data city, RequestAddressBean.Data area) {
        this.province = province;
        this.city = city;
        this.area = area;
        isChoosed = true;
        changed = true;
        tv_area.setText(province.name + " " + city.name + " " + area.name);
        showButton();
    }

    /**
     * Runs the same checks as showButton, ordered name, mobile, region, detail. The first failure
     * shows its toast and stops the save.
     */
    private void save() {
        String name = et_contact_name.getText().toString().trim();
        String tel = et_contact_tel.getText().toString().trim();
        String detail = et_detail_location.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请填写收货人姓名");
            return;
        }
        if (!StringUtils.checkMobile(tel)) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        if (!isChoosed) {
            ToastUtils.showShort("请选择所在地区");
            return;
        }
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.showShort("请填写详细地址");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The id is sent only when editing an existing address.
        if (address != null) {
            params.put("id", address.id);
        }
        params.put("userName", name);
        params.put("mobile", tel);
        params.put("detailAddress", detail);
        // The default toggle is sent as "1" or "0".
        params.put("defaultIs", toggle_btn.isChecked() ? "1" : "0");
        // Region codes and names are sent only when a region was picked in this session. Editing
        // without picking again sends none of them.
        if (province != null) {
            params.put("provinceCode", province.code);
            params.put("provinceName", province.name);
            params.put("cityCode", city.code);
            params.put("cityName", city.name);
            params.put("regionCode", area.code);
            params.put("regionName", area.name);
        }
        // saveSuccess, from EditAddressView, is the step that closes the screen.
        mPresenter.saveAddress(params);
    }

    @Override
    public void saveSuccess() {
        // Cleared before finishing so the discard prompt cannot appear.
        changed = false;
        finish();
    }

    private void back() {
        if (changed) {
            dialog.show("确定放弃此次编辑吗？", new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not skip the discard
        // prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
