/*
 * Shows one curtain from the fragment arguments as a dark panel whose width, and the background's
 * darkness, follow the open rate, which a seek bar edits. Dragging updates the model and redraws
 * live. Releasing the bar sends the model through the host DeviceActivity in setup, and a
 * successful reply redraws again. refreshView needs the measured width of the curtain background,
 * which it caches in mCurtainBgWidth and keeps retrying for until layout has run.
 */
package com.chen.smart.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.android.volley.VolleyError;
import com.chen.smart.R;
import com.chen.smart.base.fragment.BaseVolleyFragment;
import com.chen.smart.base.listener_impl.OnSeekBarChangeListenerImpl;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.model.Curtain;
import com.chen.smart.ui.activity.DeviceActivity;
import com.midaza.lib.base.utils.HandlerUtils;

public class CurtainFragment extends BaseVolleyFragment {
    View mCurtainView;
    SeekBar mSeekBar;
    Curtain mCurtain;
    DeviceActivity mDeviceActivity;
    /**
     * Zero means not measured yet; once it is non-zero it is never read again, so a later size
     * change keeps the first width.
     */
    float mCurtainBgWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCurtain = (Curtain) getArguments().get(Curtain.class.getSimpleName());
        View root = inflater.inflate(R.layout.fragment_curtain, null);
        mCurtainView = root.findViewById(R.id.iv_curtain);
        mSeekBar = (SeekBar) root.findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The open rate is progress over max, e.g. 40 of 100 gives 0.4.
                mCurtain.setOpenRate(seekBar.getProgress() * 1.0f / seekBar.getMax());
                refreshView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release sends a request, so one drag makes one call.
                setup();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    void refreshView()
    {
        // Once the view is gone (a retry or a reply that comes after leaving) there is nothing to
        // draw, and no retry is posted again.
        if (getView() == null) {
            return;
        }
        if (mCurtainBgWidth == 0) {
            mCurtainBgWidth = getView().findViewById(R.id.iv_curtain_bg).getWidth();
            if (mCurtainBgWidth == 0) {
                // background not laid out yet, try again shortly
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                    }
                }, 300);
                return;
            }
        }
        if (mCurtain != null) {
            // The curtain covers the unopened share of the background: a width of 500 and a rate
            // of 0.4 give 300 pixels.
            mCurtainView.getLayoutParams().width = (int) (mCurtainBgWidth * (1.0 - mCurtain.getOpenRate()));
            mCurtainView.requestLayout();

            // A rate of 0.4 gives 102 here and an alpha of 153, so the backdrop lightens as the
            // curtain opens, from opaque black at 0 to clear at 1.
            int transparency = (int) (255 * mCurtain.getOpenRate());
            getView().setBackgroundColor(Color.argb(255 - transparency, 0, 0, 0));
            // Writes the rate back as a percentage, which matches the seek bar only when its max
            // is 100.
            mSeekBar.setProgress((int) (mCurtain.getOpenRate() * 100));
        }
    }

    void setup()
    {
        if (mDeviceActivity == null)
        {
            mDeviceActivity = (DeviceActivity) getActivity();
        }

        startProgressDialog();
        mDeviceActivity.onSetupDevice(mCurtain, new BaseStringRequest.StringRequestListener() {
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
}
