/*
 * Shows the home grid of scenes. A tap asks for confirmation and then sends an open-scene request;
 * a long press opens SceneModeActivity for that scene. The four scenes are built locally rather
 * than fetched. After a successful open, the scene id is stored through SpUtils under
 * "cur_scene_id". The grid's holders compare each scene with that stored id on every fill to mark
 * the active one, so notifyDataSetChanged after saving is what moves the highlight.
 */
package com.chen.smart.ui.fragment.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chen.smart.MainActivity;
import com.chen.smart.R;
import com.chen.smart.base.fragment.BaseVolleyFragment;
import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.model.Scene;
import com.chen.smart.ui.activity.SceneModeActivity;
import com.chen.smart.utils.SpUtils;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.adapter.HoldViewAdapter;
import com.midaza.lib.base.utils.DimensionUtls;
import com.midaza.lib.base.view.BaseTitle;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseVolleyFragment implements AdapterView.OnItemClickListener,
        MainActivity.ActionRegistrant, AdapterView.OnItemLongClickListener {

    GridView mGridView;
    /**
     * The refresh action only shows a "home refresh" toast; nothing is reloaded.
     */
    BaseTitle.BaseAction[] mActions = new BaseTitle.BaseAction[] {
            new BaseTitle.BaseAction() {

                @Override
                public int getDrawable() {
                    return R.drawable.ic_action_refresh;
                }

                @Override
                public void doAction(View v) {
                    ToastUtil.showLocalToast("首页刷新", Toast.LENGTH_SHORT);
                }

            }
    };
    GridViewAdapter mGridViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, null);
        mGridView = (GridView) root.findViewById(R.id.gridView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        // The adapter is assigned before requestSceneList, which calls replaceAll on it.
        mGridView.setAdapter(mGridViewAdapter = new GridViewAdapter());

        requestSceneList();
    }

    /**
     * Builds four fixed scenes with ids "1" to "4" and their icon drawables. These ids are the
     * values compared with the stored cur_scene_id when rows are drawn.
     */
    void requestSceneList() {
        List<Scene> scenes = new ArrayList<Scene>();
        scenes.add(newScene("1", "回家").setIconId(R.drawable.selector_icon_scene_gohome));
        scenes.add(newScene("2", "离家").setIconId(R.drawable.selector_icon_scene_leavehome));
        scenes.add(newScene("3", "宴会").setIconId(R.drawable.selector_icon_scene_feast));
        scenes.add(newScene("4", "影视").setIconId(R.drawable.selector_icon_scene_movie));
        mGridViewAdapter.replaceAll(scenes);
    }

    /**
     * Sets only id and name; callers chain setIconId on the returned scene.
     */
    Scene newScene(String id, String name) {
        Scene scene = new Scene();
        scene.setId(id);
        scene.setName(name);
        return scene;
    }

    /**
     * Returns null, so this screen gives the host no title actions.
     */
    @Override
    public BaseTitle.BaseAction[] registerActions() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Scene scene = mGridViewAdapter.getItem(position);
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle("提醒")
                .setMessage("请检查设置是否正确，点击\"确定\"按钮，将开启" + scene.getName() + "模式")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button has this listener; the cancel button's listener
                        // is null, so it just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            openScene(scene);
                        }
                    }
                }).setNegativeButton("取消", null);
        b.create().show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Scene scene = mGridViewAdapter.getItem(position);
        Intent i = new Intent(getActivity(), SceneModeActivity.class);
        i.putExtra(Scene.class.getSimpleName(), scene);
        startActivity(i);
        // Returning true consumes the long press, so the tap handler and its confirmation dialog
        // do not also run.
        return true;
    }

    /**
     * Sends the open request for one scene. Only success stores the new id and redraws the grid;
     * on failure or error the stored id, and so the highlight, stays on the previous scene.
     */
    void openScene(final Scene scene) {
        startProgressDialog();
        BaseStringRequest request = new BaseStringRequest(UrlManager.getUrl(), RequestBody
                .openScene(scene, SmartDbHelper.getInstance().getUser().getLoginId()), new BaseStringRequest.StringRequestListener() {

            @Override
            public void onSuccess(String data) {
                stopProgressDialog();
                ToastUtil.show("已开启" + scene.getName() + "模式");
                SpUtils.put("cur_scene_id", scene.getId());
                mGridViewAdapter.notifyDataSetChanged();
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
        executeRequest(request);
    }

    class GridViewAdapter extends HoldViewAdapter<Scene> {

        @Override
        protected ViewHolder<Scene> onCreateViewHolder() {
            return new ViewHolder<Scene>() {

                ImageView iv;
                TextView tv;

                @Override
                public View createView(Context context, int position) {
                    LinearLayout ll = new LinearLayout(context);
                    ll.setOrientation(LinearLayout.VERTICAL);

                    iv = new ImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    tv = new TextView(context);

                    // The icon is 35dp square, and the padding is the pixel size divided by 3.5
                    // and truncated. At density 2 this gives w = 70 px and p = 20 px.
                    int w = DimensionUtls.getPixelFromDp(35);
                    int p = (int) (w / 3.5);

                    ll.setPadding(p, p, p, p);

                    LinearLayout.LayoutParams paramsIv = new LinearLayout.LayoutParams(w, w);
                    paramsIv.gravity = Gravity.CENTER_HORIZONTAL;
                    LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsTv.gravity = Gravity.CENTER_HORIZONTAL;

                    ll.addView(iv, paramsIv);
                    ll.addView(tv, paramsTv);

                    return ll;
                }

                @Override
                public void fillData(Scene t) {
                    // An icon id of 0 or less counts as unset and falls back to the default
                    // drawable.
                    if (t.getIconId() > 0) {
                        iv.setImageResource(t.getIconId());
                    } else {
                        iv.setImageResource(R.drawable.biz_pc_go_favor);
                    }
                    tv.setText(t.getName());

                    // With no stored id the default is null, so no scene is marked. t.getId() must
                    // be non-null, since equals is called on it.
                    iv.setSelected(t.getId().equals(SpUtils.getString("cur_scene_id", null)));
                }

            };
        }

    }

}
