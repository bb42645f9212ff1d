/*
 * Shows the control screen for one device, optionally within a scene, and reports changes back to
 * the caller through the activity result. onCreate reads the Device and an optional Scene from the
 * intent and picks a control fragment by device type. The title bar's overflow menu offers
 * deletion. Deletes and updates go through BaseStringRequest, and inside a scene they are sent as
 * DeviceInScene operations. The mChanged flag, set by onSetupDevice and cleared by deleteSuccess,
 * decides whether finish returns the device as modified.
 */
package com.chen.smart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.android.volley.VolleyError;
import com.chen.smart.base.activity.BaseFragmentContainerActivity;
import com.chen.smart.data.UrlManager;
import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.AirCondition;
import com.chen.smart.model.Curtain;
import com.chen.smart.model.Device;
import com.chen.smart.model.DeviceInScene;
import com.chen.smart.model.Light;
import com.chen.smart.model.Scene;
import com.chen.smart.ui.fragment.AirConditionFragment;
import com.chen.smart.ui.fragment.CurtainFragment;
import com.chen.smart.ui.fragment.LightFragment;
import com.midaza.lib.base.view.BaseTitle;

public class DeviceActivity extends BaseFragmentContainerActivity {

    /**
     * Both fields are read once in onCreate; a non-null mScene switches deletes and updates to
     * their scene versions.
     */
    Device mDevice;
    Scene mScene;

    boolean mChanged;//设备是否被更改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are keyed by the simple class names "Device" and "Scene", so callers must use the
        // same keys.
        mDevice = (Device) getIntent().getSerializableExtra(Device.class.getSimpleName());
        mScene = (Scene) getIntent().getSerializableExtra(Scene.class.getSimpleName());

        // Without a device there is nothing to control, so the activity closes before building any
        // UI.
        if (mDevice == null) {
            finish();
            return;
        }

        //设置标题
        String title;
        if (mScene != null) {
            title = mScene.getName();
        } else {
            title = mDevice.getRoomName() + "-" + mDevice.getName();
        }
        setBaseTitle(title);


        //添加设备控制界面
        Fragment f = null;
        // The fragment receives the device under its concrete class name, such as "Light" for a
        // Light, not under "Device" as the activity does.
        String key = mDevice.getClass().getSimpleName();
        if (mDevice instanceof Light) {
            f = new LightFragment();
        } else if (mDevice instanceof Curtain) {
            f = new CurtainFragment();
        } else if (mDevice instanceof AirCondition) {
            f = new AirConditionFragment();
        }
        // A Device of any other type gets no fragment, which leaves only the title and the delete
        // menu.
        if (f != null) {
            Bundle b = new Bundle();
            b.putSerializable(key, mDevice);
            f.setArguments(b);
            setFragment(f);
        }
    }

    @Override
    protected BaseTitle.BaseTitleParams getBaseTitleParams() {

        return new BaseTitle.BaseTitleParams(getDefaultHomeAction(), null)
                .setAction(new BaseTitle.BaseAction() {

                    @Override
                    public int getDrawable() {
                        return android.R.drawable.ic_menu_more;
                    }

                    @Override
                    public void doAction(View v) {
                        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), v);
                        // Item id 1 is the only item, and the click listener below matches on it.
                        popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "删除");
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                boolean isDone = true;
                                switch (item.getItemId()) {
                                    case 1://删除操作
                                        onDeleteDevice(mDevice);
                                        break;
                                    default:
                                        isDone = false;
                                }
                                return isDone;
                            }
                        });
                    }
                });
    }

    /**
     * 删除设备
     */
    public void onDeleteDevice(Device device) {
        // Inside a scene, the device is removed from that scene's configuration rather than
        // deleted outright; the DeviceInScene is built from the device plus the scene id.
        if (mScene != null) {
            DeviceInScene dis=new DeviceInScene();
            dis.setFromDevice(device);
            dis.setSceneId(mScene.getId());
            deleteDeviceInScene(dis);
        } else {
            deleteDevice(device);
        }
    }

    /**
     * 删除模式中的设备
     */
    void deleteDeviceInScene(DeviceInScene dis) {
        // The progress dialog started here is stopped in each of the three callbacks, so every
        // outcome dismisses it.
        startProgressDialog();
        BaseStringRequest httpRequest = new BaseStringRequest(UrlManager.getUrl(), RequestBody.deleteDeviceInScene(dis), new BaseStringRequest.StringRequestListener() {
            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                deleteSuccess();
            }

            @Override
            public void onFail(String msg) {
                // super shows the server's message as a toast before the dialog is dismissed.
                super.onFail(msg);
                stopProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                stopProgressDialog();
            }
        });
        executeRequest(httpRequest);
    }

    /**
     * 删除普通设备
     */
    void deleteDevice(Device device) {
        startProgressDialog();
        BaseStringRequest httpRequest = new BaseStringRequest(UrlManager.getUrl(), RequestBody.deleteDevice(device), new BaseStringRequest.StringRequestListener() {
            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                //删除成功
                deleteSuccess();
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
        executeRequest(httpRequest);
    }

    void deleteSuccess() {
        mChanged = false;//删除结果不被finish中的修改结果覆盖
        Intent data = new Intent();
        data.putExtra(Device.class.getSimpleName(), mDevice);
        // The extra keyed "Boolean" set to true tells the caller the device was deleted rather
        // than just modified.
        data.putExtra(Boolean.class.getSimpleName(), true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 修改设备配置
     */
    public void onSetupDevice(Device device, BaseStringRequest.StringRequestListener listener) {
        // The flag is set before the request is sent, so finish returns mDevice as changed
        // whatever the update's outcome.
        mChanged = true;
        if (mScene != null) {
            DeviceInScene dis = new DeviceInScene();
            dis.setFromDevice(device);
            dis.setSceneId(mScene.getId());
            updateDeviceInScene(dis, listener);
        } else {
            updateDevice(device, listener);
        }
    }

    /**
     * 修改模式中的设备配置，目前不支持
     */
    void updateDeviceInScene(DeviceInScene dis, BaseStringRequest.StringRequestListener listener) {
        // No request is sent and the listener's onError runs at once. With the default handler,
        // this VolleyError has no cause, so its message is shown as a toast.
        listener.onError(new VolleyError("不支持修改"));
    }

    /**
     * 修改普通设备配置
     */
    void updateDevice(Device device, BaseStringRequest.StringRequestListener listener) {
        // Unlike the delete methods, this shows no progress dialog; the caller's listener handles
        // all feedback.
        try {
            BaseStringRequest httpRequest = new BaseStringRequest(UrlManager.getUrl(), RequestBody.updateDevice(device), listener);
            executeRequest(httpRequest);
        } catch (JsonParseException e) {
            e.printStackTrace();
            // A body that cannot be serialized is reported through onError like a network error,
            // and no request is sent.
            listener.onError(new VolleyError("请求数据解析失败"));
        }
    }

    @Override
    public void finish() {
        // This runs on every exit, including the back button and deleteSuccess. It attaches the
        // device as a result only when mChanged is true; otherwise no result is set here.
        if (mChanged) {
            Intent data = new Intent();
            data.putExtra(Device.class.getSimpleName(), mDevice);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

}
