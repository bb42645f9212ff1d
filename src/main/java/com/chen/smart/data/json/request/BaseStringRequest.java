/*
 * Sends a Volley request whose raw reply is decoded as UTF-8 text and then unwrapped from the
 * server's common envelope of IsSuccess, Message and Data. The GET constructor sends no body. The
 * POST constructor sends the given JSON string as the body, using JsonRequest's JSON content type.
 * In both cases a successful envelope passes its Data string to StringRequestListener.onSuccess, a
 * failed one passes Message to onFail, an unparseable one reaches onFail with a fixed message, and
 * transport errors go to onError. The listener's default onFail and onError show toasts, so
 * subclasses call super and then clear their own UI state.
 */
package com.chen.smart.data.json.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.chen.smart.data.json.parse.JsonParseException;
import com.chen.smart.data.json.parse.JsonParser;
import com.chen.smart.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;

public class BaseStringRequest extends JsonRequest<String> {

    public BaseStringRequest(String url, final StringRequestListener listener){
        super(Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                SmartJsonResp resp = new SmartJsonResp();
                try {
                    // Fills resp in place; if the text is not a valid envelope, the
                    // JsonParseException below turns it into an onFail call rather than an onError
                    // call.
                    JsonParser.json2Object(resp, result);
                    // Only a true IsSuccess counts as success; an HTTP 200 reply carrying
                    // IsSuccess false still ends in onFail with the server's Message.
                    if (resp.isIsSuccess()) {
                        listener.onSuccess(resp.getData());
                    } else {
                        String msg = resp.getMessage();
                        listener.onFail(msg);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    listener.onFail("Json解析异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors such as timeouts, unreachable hosts or a ParseError from
                // parseNetworkResponse arrive here and skip the envelope check entirely.
                listener.onError(error);
            }
        });
    }

    public BaseStringRequest(String url, String requestBody, final StringRequestListener listener){
        super(Method.POST, url, requestBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                SmartJsonResp resp = new SmartJsonResp();
                try {
                    JsonParser.json2Object(resp, result);
                    if (resp.isIsSuccess()) {
                        String data=resp.getData();
                        Log.e(BaseStringRequest.class.getSimpleName(),"RespData:"+data);
                        listener.onSuccess(data);
                    } else {
                        String msg = resp.getMessage();
                        listener.onFail(msg);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    listener.onFail("Json解析异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });

        System.out.println(url);

    }
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        //此处是将数据流，交给用户
        String result = null;
        Response<String> resp = null;
        try {
            //把volley的二进制字节流按utf-8转成字符串
            result = new String(response.data, "utf-8");
            // Cache metadata is still taken from the response headers, so Volley caches this
            // request according to the server's caching headers.
            resp = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Every Java platform must support UTF-8, so this branch is not expected in practice;
            // if it is reached, the ParseError is delivered to the listener's onError.
            resp = Response.error(new ParseError(e));
        } return resp;
    }

    //定义响应的监听接口
    public abstract static class StringRequestListener {

        //获取响应数据成功
        public abstract void onSuccess(String data);

        //业务报错
        public void onFail(String msg) {
            // Null or empty messages are dropped, so a failed envelope with no Message gives the
            // user no feedback.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg);
            }
        }

        public void onError(VolleyError error) {
            if(error==null){
                return;
            }
            // The checks run in order: timeout, then no connection, then a ConnectException cause,
            // then the error's own message. For example, new VolleyError("x") has no cause and
            // ends as a toast of "x".
            if (error instanceof TimeoutError) {
                ToastUtil.show("连接超时");
            } else if (error instanceof NoConnectionError) {
                ToastUtil.show("找不到主机，请检查主机地址设置是否正确");
            } else {
                Throwable throwable = error.getCause();
                if (throwable != null && throwable instanceof ConnectException) {
                    ToastUtil.show("网络连接异常");
                } else {
                    String msg = error.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                }
            }
        }
    }
}
