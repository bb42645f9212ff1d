/*
 * Shows and edits one air conditioner taken from the fragment arguments, and sends each change
 * through the hosting DeviceActivity. Clicks on plus, minus and the power switch, and checks in
 * the mode, ventilation and fan-speed groups, first change the shared AirCondition model and then
 * call setup. setup sends the whole model and redraws through refreshView only when the request
 * succeeds. refreshView copies the model back into the radio buttons and a text summary, and
 * enables the controls only while the status is 1.
 */
package com.chen.smart.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chen.smart.R;
import com.chen.smart.base.fragment.BaseVolleyFragment;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.model.AirCondition;
import com.chen.smart.ui.activity.DeviceActivity;

public class AirConditionFragment extends BaseVolleyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    TextView mDataTv;
    AirCondition mAirCondition;
    RadioGroup mModeRg;
    RadioButton mModeAuto;
    RadioButton mModeCool;
    RadioButton mModeHot;
    RadioGroup mWindOpenRg;
    RadioButton mWindDirectionOn;
    RadioButton mWindDirectionOff;
    RadioGroup mWindPowerRg;
    RadioButton mWindPowerHight;
    RadioButton mWindPowerMiddle;
    RadioButton mWindPowerLow;
    DeviceActivity mDeviceActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry an AirCondition under its simple class name, because
        // refreshView dereferences it with no null check.
        mAirCondition = (AirCondition) getArguments().getSerializable(AirCondition.class.getSimpleName());
        View root = inflater.inflate(R.layout.fragment_air_condition, null);
        mDataTv = (TextView) root.findViewById(R.id.tv_data);
        root.findViewById(R.id.btn_plus).setOnClickListener(this);
        root.findViewById(R.id.btn_minus).setOnClickListener(this);
        root.findViewById(R.id.iv_switch).setOnClickListener(this);

        mModeRg = (RadioGroup) root.findViewById(R.id.radioGroupMode);
        mWindOpenRg = (RadioGroup) root.findViewById(R.id.radioGroupWindOpen);
        mWindPowerRg = (RadioGroup) root.findViewById(R.id.radioGroupWindPower);

        mModeAuto = (RadioButton) root.findViewById(R.id.rb_auto);
        mModeCool = (RadioButton) root.findViewById(R.id.rb_cool);
        mModeHot = (RadioButton) root.findViewById(R.id.rb_hot);

        mWindDirectionOn = (RadioButton) root.findViewById(R.id.rb_on);
        mWindDirectionOff = (RadioButton) root.findViewById(R.id.rb_off);

        mWindPowerHight = (RadioButton) root.findViewById(R.id.rb_high);
        mWindPowerMiddle = (RadioButton) root.findViewById(R.id.rb_middle);
        mWindPowerLow = (RadioButton) root.findViewById(R.id.rb_low);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();

        // Listeners are attached only after the first refreshView, because checking a button in a
        // RadioGroup fires its listener, and attaching them earlier would send a setup request for
        // the initial state.
        mModeRg.setOnCheckedChangeListener(this);
        mWindOpenRg.setOnCheckedChangeListener(this);
        mWindPowerRg.setOnCheckedChangeListener(this);
    }

    void refreshView() {
        // Status 1 means on; any other value, such as the 0 set by the switch, disables every
        // control and clears the summary.
        boolean airConditionStatusOn = mAirCondition.getStatus() == 1;
        mModeRg.setEnabled(airConditionStatusOn);
        mWindOpenRg.setEnabled(airConditionStatusOn);
        mWindPowerRg.setEnabled(airConditionStatusOn);
        // A group's setEnabled leaves its buttons enabled, so each button is set too.
        for (RadioButton rb : new RadioButton[]{mModeAuto, mModeCool, mModeHot, mWindDirectionOn, mWindDirectionOff, mWindPowerHight, mWindPowerMiddle, mWindPowerLow}) {
            rb.setEnabled(airConditionStatusOn);
        }
        if (airConditionStatusOn)
        {
            // The summary starts with the temperature, then has one line each for mode,
            // ventilation and fan speed; e.g. mode 1, isWind 2 and blowRate 3 append the cool, no
            // and low labels and check those three buttons.
            StringBuilder sb  = new StringBuilder(String.valueOf(mAirCondition.getTemperature()));
            sb.append("\n模式：");
            // A mode outside 0 to 2 adds no label and leaves the group's check unchanged.
            switch (mAirCondition.getMode())
            {
                case 0:
                    sb.append("自动");
                    mModeAuto.setChecked(true);
                    break;
                case 1:
                    sb.append("制冷");
                    mModeCool.setChecked(true);
                    break;

                case 2:
                    sb.append("制热");
                    mModeHot.setChecked(true);
                    break;
            }

            sb.append("\n是否通风：");
            switch (mAirCondition.getIsWind())
            {
                case 1:
                    sb.append("是");
                    mWindDirectionOn.setChecked(true);
                    break;
                case 2:
                    sb.append("否");
                    mWindDirectionOff.setChecked(true);
                    break;
                // Only ventilation has a fallback label, used for any value other than 1 or 2, and
                // no button is checked then.
                default:
                    sb.append("未选择");
                    break;
            }

            sb.append("\n风速：");
            // Fan speed runs from 1 for high to 3 for low; any other value adds no label.
            switch (mAirCondition.getBlowRate())
            {
                case 1:
                    sb.append("高");
                    mWindPowerHight.setChecked(true);
                    break;

                case 2:
                    sb.append("中");
                    mWindPowerMiddle.setChecked(true);
                    break;

                case 3:
                    sb.append("低");
                    mWindPowerLow.setChecked(true);
                    break;
            }

            mDataTv.setText(sb.toString());
        }
        else
        {
            // When off, only the text is cleared; the radio buttons keep their last checks.
            mDataTv.setText(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_plus:
                mAirCondition.tempPlus();
                break;

            case R.id.btn_minus:
                mAirCondition.tempMinus();
                break;

            case R.id.iv_switch:
                // Toggles between 1 and 0, so any status other than 1 turns the unit on.
                mAirCondition.setStatus(mAirCondition.getStatus() == 1 ? 0 : 1);
                break;
        }

        // The model is already changed at this point; setup sends it and redraws only on success,
        // so after a failure the model and the screen can differ.
        setup();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each id maps to the code that refreshView reads back, so both switches must stay in
        // step; e.g. rb_low sets blowRate 3, which refreshView shows as low.
        switch (checkedId)
        {
            case R.id.rb_auto:
                mAirCondition.setMode(0);
                break;
            case R.id.rb_cool:
                mAirCondition.setMode(1);
                break;
            case R.id.rb_hot:
                mAirCondition.setMode(2);
                break;

            case R.id.rb_on:
                mAirCondition.setIsWind(1);
                break;
            case R.id.rb_off:
                mAirCondition.setIsWind(2);
                break;

            case R.id.rb_high:
                mAirCondition.setBlowRate(1);
                break;
            case R.id.rb_middle:
                mAirCondition.setBlowRate(2);
                break;
            case R.id.rb_low:
                mAirCondition.setBlowRate(3);
                break;
        }

        setup();
    }

    /**
     * Sends the current model through the host activity and shows a progress dialog until one of
     * the three callbacks runs; the activity is cast lazily, so the host must be a DeviceActivity.
     */
    void setup()
    {
        if (mDeviceActivity == null)
        {
            mDeviceActivity = (DeviceActivity) getActivity();
        }

        startProgressDialog();
        mDeviceActivity.onSetupDevice(mAirCondition, new BaseStringRequest.StringRequestListener() {
            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                refreshView();
            }

            @Override
            public void onFail(String msg) {
                // Failure and error first run the listener's own handling, then only close the
                // dialog without redrawing.
                super.onFail(msg);
                stopProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                stopProgressDialog();
            }
        });
    }
}
