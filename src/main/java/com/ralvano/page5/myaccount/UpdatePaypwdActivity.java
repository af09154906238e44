/*
 * Lets the user change their payment password. Fields are checked locally, a phone code is
 * requested with the cash-password purpose string, and the old and new passwords are then posted
 * with that code. onClick fills shared String fields and sets off both requests, while
 * messageState holds back the submit until a code request has gone out. handleMsg reads only the
 * update reply and closes this screen on success. The activity also registers itself with
 * YdcyApplication when it is created.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.app.BaseActivity;
import com.ralvano.app.YdcyApplication;
import com.ralvano.constant.ConstantTag;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.util.CutDownTimer;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.Regular;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改支付密码
 *
 */
public class UpdatePaypwdActivity extends BaseActivity {
    private TextView title;
    private LinearLayout back;
    private Button confimUpdatepwd;//确认按钮
    private Button yanzhengmabutton;//获取验证码按钮
    private EditText oldpwd;//原始密码
    private EditText xinupdatepwd;//新密码
    private EditText comfimnewpwd;//确认新密码框
    private EditText yanzheng;//验证码
    /**
     * Starts at 0 and becomes 1 once a code request is sent while online. It is never reset here,
     * so a single request allows any number of later submits.
     */
    private int messageState = 0;
    /**
     * Trimmed field values captured at the latest button click. updatePaypwd reads the two
     * passwords from these fields but reads the code directly from its field.
     */
    String oldpwdString,
            xinpwdString,
            confimString,
            yanzhengString;
    ProgressDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount_alterpaypwd);
        YdcyApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        // The dialog keeps the default cancelable setting, so the user can close it before
        // handleMsg does.
        proDialog=new ProgressDialog(this);
        back = (LinearLayout) findViewById(R.id.backlayout);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.TitleText);
        title.setText("修改支付密码");
        oldpwd = (EditText) findViewById(R.id.oldpaypwd);
        xinupdatepwd = (EditText) findViewById(R.id.updatenewpwd);
        comfimnewpwd = (EditText) findViewById(R.id.updateconfim);
        yanzheng = (EditText) findViewById(R.id.duanxin);
        confimUpdatepwd = (Button) findViewById(R.id.updatepayButton);
        confimUpdatepwd.setOnClickListener(this);
        yanzhengmabutton = (Button) findViewById(R.id.yanzhengmaAnniu);
        yanzhengmabutton.setOnClickListener(this);
    }


    /**
     * Asks for a code for the saved phone number under TAG_GETAUTO, using the cash-password
     * purpose string. messageState turns 1 when the request is sent, before any reply arrives.
     */
    private void getCodeFromHttp() {
       /**
        * 判断有网情况下  //  没网情况下
        */
        if (NetWorkUtil.isNetworkConnected(this)) {
            messageState = 1;
            VolleyParams params = new VolleyParams();
            params.put("j_mobileNumber", SharedpreferencesUitls.getUserNumberPhone(getApplicationContext()));
            params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
            params.put("codeString", "find_cash_password_by_mobile");
            getData(ConstantTag.TAG_GETAUTO, "http://www.app-server.example/mobile/app_sendPhoneCode", "POST", params);
        } else {
            ToastUtil.showToast(this, "没有网络。。。");
        }
    }

    /**
     * Posts the user id, the old and new passwords passed through PwdForAESUtil.getinfoToString,
     * the code and the purpose string, tagged TAG_UPDATEPAYPWD, then shows the dialog. When
     * offline it only shows a toast. Exceptions from the conversion reach onClick, which prints
     * them.
     */
    private void updatePaypwd() throws Exception {
        if (NetWorkUtil.isNetworkConnected(this)) {

            VolleyParams params = new VolleyParams();
            params.put("userId", SharedpreferencesUitls.getUserId(getApplicationContext()));
            params.put("cashPassword",  PwdForAESUtil.getinfoToString(oldpwdString));
            params.put("newCashPassword", PwdForAESUtil.getinfoToString(xinpwdString));
            // The code is read again from the field here. onClick has just checked that the same
            // trimmed text is non-empty.
            params.put("j_code", yanzheng.getText().toString().trim());
            params.put("codeString", "find_cash_password_by_mobile");
            getData(ConstantTag.TAG_UPDATEPAYPWD, "https://www.app-server.example/mobile/app_updatePayPwdByPhone", "POST",
                    params);
            proDialog.setMessage("正在加载....");
            proDialog.show();
        } else {
            ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlayout:
                finish();
                break;
            case R.id.updatepayButton:   /**
             * 确定按钮
             */
                oldpwdString = oldpwd.getText().toString().trim();
                xinpwdString = xinupdatepwd.getText().toString().trim();
                confimString = comfimnewpwd.getText().toString().trim();
                yanzhengString = yanzheng.getText().toString().trim();

                // A break in this chain leaves the outer switch. The first failing check therefore
                // ends the click with its toast, and the messageState switch is skipped.
                if (TextUtils.isEmpty(oldpwdString)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入原始密码");
                    break;
                } else if (TextUtils.isEmpty(xinpwdString)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入新密码");
                    break;
                } else if (!Regular.isPwd(xinpwdString)) {
                    ToastUtil.showToast(getApplicationContext(), "密码需是字母与数字的组合,且长度为6-16位");
                    break;
                } else if (TextUtils.isEmpty(confimString)) {
                    ToastUtil.showToast(getApplicationContext(), "请确认新密码");
                    break;
                } else if (!xinpwdString.equals(confimString)) {
                    ToastUtil.showToast(getApplicationContext(), "两次输入不一致");
                    break;

                } else if (TextUtils.isEmpty(yanzhengString)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入手机验证码");
                    break;
                }
                // Example: the code was requested while offline, so messageState stayed 0; this
                // shows the send-code prompt instead of posting.
                switch (messageState) {
                    case 0:
                        ToastUtil.showToast(getApplicationContext(), "请发送手机验证码");
                        break;
                    case 1:
                        try {
                            updatePaypwd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }

                break;
            case R.id.yanzhengmaAnniu:/**
             * 获取验证码按钮
             */

                oldpwdString = oldpwd.getText().toString().trim();
                xinpwdString = xinupdatepwd.getText().toString().trim();
                confimString = comfimnewpwd.getText().toString().trim();
                yanzhengString = yanzheng.getText().toString().trim();
                if (TextUtils.isEmpty(oldpwdString)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入原始密码");
                    break;
                } else if (TextUtils.isEmpty(xinpwdString)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入新密码");
                    break;
                } else if (!Regular.isPwd(xinpwdString)) {
                    ToastUtil.showToast(getApplicationContext(), "密码需是字母与数字的组合,且长度为6-16位");
                    break;
                } else if (TextUtils.isEmpty(confimString)) {
                    ToastUtil.showToast(getApplicationContext(), "请确认新密码");
                    break;
                } else if (!xinpwdString.equals(confimString)) {
                    ToastUtil.showToast(getApplicationContext(), "两次输入不一致");
                    break;
                }
                // The button is made unclickable before getCodeFromHttp runs, so this also happens
                // when no network is found.
                new CutDownTimer(yanzhengmabutton, 60);
                yanzhengmabutton.setClickable(false);
                getCodeFromHttp();
                break;

            default:
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (proDialog.isShowing()&&proDialog!=null) {
           proDialog.dismiss();
        }
        String json = msg.getData().getString("json");
        int i = ConstantTag.TAG_UPDATEPAYPWD;
        int what = msg.what;
        try {
            // Only TAG_UPDATEPAYPWD replies are parsed; other tags, such as the code-request
            // reply, end after the dialog check. If result or return_msg is missing, a
            // JSONException is thrown and only printed.
            if (i == what) {
                JSONObject jsonobject = new JSONObject(json);
                int errno = jsonobject.getInt("result");
                String returnMsg = jsonobject.getString("return_msg");
                // A result of 1 shows the message and finishes this activity. Results -1, -2 and 0
                // show return_msg, and any other value shows nothing.
                if (1 == errno) {
                    ToastUtil.showToast(getApplicationContext(), returnMsg);
                    finish();
                } else if (-1 == errno) {
                    ToastUtil.showToast(getApplicationContext(), returnMsg);
                } else if (-2 == errno) {
                    ToastUtil.showToast(getApplicationContext(), returnMsg);
                } else if (errno == 0) {
                    ToastUtil.showToast(getApplicationContext(), returnMsg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
