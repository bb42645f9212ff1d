/*
 * Shows one light from the fragment arguments with an on/off button and a brightness seek bar, and
 * sends each change through the host DeviceActivity. The button toggles the status, and releasing
 * the seek bar stores the ratio; both write to the shared Light model before setup sends it. On
 * success refreshView redraws the icon, the button label, the background and the seek bar.
 */
package com.chen.smart.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chen.smart.R;
import com.chen.smart.base.fragment.BaseVolleyFragment;
import com.chen.smart.base.listener_impl.OnSeekBarChangeListenerImpl;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.model.Light;
import com.chen.smart.ui.activity.DeviceActivity;
import com.chen.smart.utils.ToastUtil;

public class LightFragment extends BaseVolleyFragment implements View.OnClickListener {

    ImageView mLightIv;
    Button mSwitchBtn;
    Light mLight;
    SeekBar mSeekBar;
    DeviceActivity mDeviceActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLight = (Light) getArguments().get(Light.class.getSimpleName());
        View root = null;
        // Without a Light the host activity is finished and no view is returned; the null check on
        // mLight in refreshView covers this case.
        if (mLight == null)
        {
            getActivity().finish();
            ToastUtil.showLocalToast("参数错误", Toast.LENGTH_SHORT);
        }
        else
        {
            root = inflater.inflate(R.layout.fragment_light, null);
            mLightIv = (ImageView) root.findViewById(R.id.iv_light);
            mSwitchBtn = (Button) root.findViewById(R.id.btn_switch);
            mSwitchBtn.setOnClickListener(this);
            mSeekBar = (SeekBar) root.findViewById(R.id.seekBar);
            mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl(){
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The ratio is progress over max, e.g. 75 of 100 gives 0.75; unlike the
                    // curtain, it is stored only when the drag ends.
                    mLight.setRatio(seekBar.getProgress() * 1.0f / seekBar.getMax());
                    setup();
                }
            });
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    void refreshView()
    {
        if (mLight != null)
        {
            // Status 1 is on and gets a white backdrop, while any other status gets a black one;
            // the button label names the opposite action.
            if (mLight.getStatus() == 1)
            {
                mLightIv.setImageResource(R.drawable.pic_light_on);
                mSwitchBtn.setText("关灯");
                getView().setBackgroundColor(Color.WHITE);
            }
            else
            {
                mLightIv.setImageResource(R.drawable.pic_light);
                mSwitchBtn.setText("开灯");
                getView().setBackgroundColor(Color.BLACK);
            }

            // Brightness can be changed only while the light is on, and progress is written back
            // as the ratio times 100, which matches the bar only when its max is 100.
            mSeekBar.setEnabled(mLight.getStatus() == 1);
            mSeekBar.setProgress((int) (100 * mLight.getRatio()));
        }
    }

    void setup()
    {
        if (mDeviceActivity == null)
        {
            mDeviceActivity = (DeviceActivity) getActivity();
        }

        startProgressDialog();
        // The model already holds the change, and only a successful reply redraws, so after a
        // failure the screen keeps the old state.
        mDeviceActivity.onSetupDevice(mLight, new BaseStringRequest.StringRequestListener() {
            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                refreshView();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                stopProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                stopProgressDialog();
            }
        });
    };

    @Override
    public void onClick(View v) {
        // Toggles between 1 and 2, so any status other than 1 becomes 1.
        if (v == mSwitchBtn)
        {
            if (mLight.getStatus() == 1)
            {
                mLight.setStatus(2);
            }
            else
            {
                mLight.setStatus(1);
            }

            setup();
        }
    }
}
