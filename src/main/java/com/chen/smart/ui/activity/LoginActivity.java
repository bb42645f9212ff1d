/*
 * Login screen where the user enters a name and password, can set the server host, and on success
 * moves to InitDataActivity. login builds a Login body with RequestBody and sends it through
 * BaseStringRequest. The returned Data is parsed into a User, stored in the local database and
 * saved as the current login id before navigating. If no host is set yet, the login button opens
 * the host dialog instead. responseListener and errorListener serve the JSONObject-based request
 * path.
 */
package com.chen.smart.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chen.smart.R;
import com.chen.smart.base.activity.BaseVolleyActivity;
import com.chen.smart.data.JsonUTF8Request;
import com.chen.smart.data.UrlManager;
import com.chen.smart.data.dao.SmartDbHelper;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.data.json.request.BaseStringRequest;
import com.chen.smart.data.json.request.RequestBody;
import com.chen.smart.dto.JsonRespDto;
import com.chen.smart.model.User;
import com.chen.smart.utils.JsonUtils_old;
import com.chen.smart.utils.SpUtils;
import com.chen.smart.utils.ToastUtil;
import com.midaza.lib.base.utils.DialogUtils;
import com.midaza.lib.base.utils.HandlerUtils;
import com.midaza.lib.base.utils.SysUtils;
import com.midaza.lib.base.view.BaseTitle;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseVolleyActivity implements View.OnClickListener {

    private EditText nameEt, passEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        nameEt = (EditText) findViewById(R.id.et_username);
        passEt = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_change_host).setOnClickListener(this);
        nameEt.setText("admin");
    }

    @Override
    protected BaseTitle.BaseTitleParams getBaseTitleParams() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_host: {//修改主机名字
                final EditText et = new EditText(this);
                // The field starts with the current host fully selected, so typing replaces it in
                // one step.
                et.setSelectAllOnFocus(true);
                et.setHint("192.168.1.100:1234");
                //当前主机地址
                et.setText(UrlManager.getHost());
                String title = "当前主机地址：" + UrlManager.getHost();
                DialogUtils.show(this, title, et, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {//OK键
                            String host = et.getText().toString();
                            // The text is passed to UrlManager exactly as typed; UrlManager.getUrl
                            // later reports whether a host is set.
                            UrlManager.setHost(host);
                            dialog.dismiss();
                        } else {//Cancel键
                            dialog.dismiss();
                        }
                    }
                });

                //打开键盘
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SysUtils.showInputMethod(et);
                    }
                }, 100);

            }
            break;
            case R.id.btn_login: {//登陆页面
                // A null URL means no host is set yet; the host dialog is opened by re-entering
                // onClick with that button's view.
                if (UrlManager.getUrl() == null) {//还没有设置主机地址
                    onClick(findViewById(R.id.btn_change_host));
                } else {
                    login();
                }
            }
            break;
        }
    }

    /**
     * 登录
     */
    void login() {
        String name = nameEt.getText().toString().trim();
        String pass = passEt.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty and no request
        // is made.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            ToastUtil.showToastWaring(this, "用户名或密码不能为空");
            return;
        }
        String url = UrlManager.getUrl();
        String reqeustBody = RequestBody.login(name, pass);
        BaseStringRequest request = new BaseStringRequest(url, reqeustBody, new BaseStringRequest.StringRequestListener() {
            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed before parsing, so a parse error below leaves no dialog
                // open.
                stopProgressDialog();
                try {
                    User user = new User();
                    JsonParser.json2Object(user, data);
                    // Only a true return from replace stores the login id and moves on; a false
                    // return ends here with no message.
                    if (SmartDbHelper.getInstance().replace(user)) {//添加用户信息并返回true
                        // The id is saved through SpUtils under the key cur_user_login_id.
                        SpUtils.put("cur_user_login_id", user.getLoginId());
                        //登录请求已经返回，接下来进入加载数据界面。
                        gotoInitDataActivity();
                    }
                } catch (Exception e) {
                    // Any failure while parsing or storing the user, not only a
                    // JsonParseException, ends in this toast.
                    e.printStackTrace();
                    ToastUtil.show("数据解析错误");
                }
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
        // The dialog starts just before the request is sent, and each callback above stops it.
        startProgressDialog();
        executeRequest(request);
    }

    void login_old() {
        String name = nameEt.getText().toString().trim();
        String pass = passEt.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            ToastUtil.showToastWaring(this, "用户名或密码不能为空");
            return;
        }
        if (pass.equals("123")) {
            gotoInitDataActivity();
            return;
        }
        startProgressDialog();
        String[] parameterNames = {"LoginId", "PassWord"};
        String[] parameterContents = new String[]{name, pass};
        String str = JsonUtils_old.combinJsonByArray("Login", parameterNames, parameterContents);

        try {
            JsonUTF8Request request = new JsonUTF8Request(Request.Method.POST, "http://192.168.6.40:8082/smarthome/mobileServlet", new JSONObject(str), responseListener(), errorListener());
            executeRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for the JSONObject-based request path. It unwraps the reply with JsonUtils_old and
     * opens InitDataActivity only when IsSuccess is true; otherwise it shows the Message as a
     * warning.
     */
    protected Response.Listener<JSONObject> responseListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                stopProgressDialog();
                JsonRespDto dto = JsonUtils_old.parseResponse(response);
                if (dto.isIsSuccess()) {
                    gotoInitDataActivity();
                } else {
                    ToastUtil.showToastWaring(LoginActivity.this, dto.getMessage());
                }
            }
        };
    }

    @Override
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastUtil.showToastWaring(getApplicationContext(), error.getMessage());
                }
            }
        };
    }

    /**
     * LoginActivity itself is not finished here, so it stays on the back stack under
     * InitDataActivity.
     */
    void gotoInitDataActivity() {
        Intent intent = new Intent(this, InitDataActivity.class);
        startActivity(intent);
    }

}
