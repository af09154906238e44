/*
 * A withdrawal screen. Each time it resumes, it posts the user id to load the bound bank card and
 * the available balance, shows both, and keeps the returned bank id in bankno for fee queries.
 * Typing an amount sends a fee request once Tools.amountOf gives more than 2, and the reply fills
 * the prompt line. The confirm button checks card, amount and pay password in turn, then posts the
 * amount with the password passed through PwdForAESUtil. Every reply reaches handleMsg keyed by
 * its request tag, which branches on the integer "result" field to fill views, show messages or
 * open login, pay-password setup or a bind-card dialog.
 */
package com.ralvano.page5.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.umeng.analytics.MobclickAgent;
import com.ralvano.app.BaseActivity;
import com.ralvano.constant.ConstantTag;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.network.NetWorkUtil;
import com.ralvano.network.VolleyParams;
import com.ralvano.page2login.LoginActivity;
import com.ralvano.page4.goodlist.ForgetPaypwdActivity;
import com.ralvano.util.PwdForAESUtil;
import com.ralvano.util.SelectTwoDialog;
import com.ralvano.util.SharedpreferencesUitls;
import com.ralvano.util.ToastUtil;
import com.ralvano.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面
 */
public class TixianActivity extends BaseActivity implements TextWatcher{

    private LinearLayout back;
    private TextView title;

    /** 提现 */
    private Button tixian;

    /** 可用资产 */
    private TextView keyonhgzhanghuText;

    /** 选择银行卡布局 */
    private RelativeLayout bank_banklayout;

    /** 银行卡信息 */
    private TextView bankmessage;

    /** 支付密码输入框 */
    private EditText paypwd;

    /** 忘记支付密码 */
    private TextView forgetpwd;

    /**
     * Created only when the screen-info reply has result -1; its listener callbacks are all empty.
     */
    private SelectTwoDialog pickDialog;

    /**
     * One non-cancelable dialog shared by getTixian and goTixian; handleMsg dismisses it when any
     * reply arrives, and getFee never opens it.
     */
    private ProgressDialog proDialog;
    /**
     * Bank id from the last successful screen-info reply; it stays null until then and is sent as
     * bankNo with each fee request.
     */
    private String bankno;

    /** 提现金额输入框 */
    private EditText shurujineEdit;

    /**
     * Shows either the fee breakdown or the server's message from the fee reply, and is emptied
     * when the amount is too small.
     */
    private TextView prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up its views.
        setContentView(R.layout.activity_myaccount_withdraw);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads card and balance on every resume, so coming back from login or password screens
        // shows fresh data.
        getTixian();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        proDialog = new ProgressDialog(this);
        proDialog.setCancelable(false);

        tixian = (Button) findViewById(R.id.tixianquedingpay);
        // The activity is the click listener here and for the card row, forget link and back
        // button; onClick tells them apart by view id.
        tixian.setOnClickListener(this);

        bank_banklayout = (RelativeLayout) findViewById(R.id.bank_banklayout);
        // Tapping the card row only reloads the screen info from the server.
        bank_banklayout.setOnClickListener(this);

        forgetpwd = (TextView) findViewById(R.id.forgetpwd);
        forgetpwd.setOnClickListener(this);

        bankmessage = (TextView) findViewById(R.id.bankmessage);

        keyonhgzhanghuText = (TextView) findViewById(R.id.keyonhgzhanghuText);
        // 提示框
        prompt = (TextView) findViewById(R.id.prompt);
        // 支付密码输入框
        paypwd = (EditText) findViewById(R.id.paypwd);
        //提现金额
        shurujineEdit = (EditText)findViewById(R.id.shurujineEdit);
        // Every edit of the amount field reaches afterTextChanged, which may send a fee request.
        shurujineEdit.addTextChangedListener(this);

        back = (LinearLayout) findViewById(R.id.backlayout);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.TitleText);
        title.setText("提现");
    }

    /* 获取提现界面信息的方法 */
    private void getTixian() {
        // With no network, only a toast is shown and the dialog stays closed.
        if (NetWorkUtil.isNetworkConnected(this)) {
            VolleyParams params = new VolleyParams();
            params.put("userId",
                    SharedpreferencesUitls
                            .getUserId(getApplicationContext()));

            // getData takes the tag, endpoint, method and params; the reply comes back to
            // handleMsg with msg.what equal to this tag.
            getData(ConstantTag.TAG_TIXIAN,
                    "http://www.wealth-app.example/mobile/app_withdrawals", "POST",
                    params);
            // Opened after the request is handed to getData; handleMsg closes it.
            proDialog.setMessage("正在加载....");
            proDialog.show();
        } else {
            ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
        }
    }

    /* 点击提现的请求方法 */
    private void goTixian() throws Exception {
        if (NetWorkUtil.isNetworkConnected(this)) {
            VolleyParams params = new VolleyParams();

            params.put("userId",
                    SharedpreferencesUitls
                            .getUserId(getApplicationContext()));
            /**需要提现的用户输入的金额*/
            params.put("money", shurujineEdit.getText().toString().trim());

            // The password is sent only after PwdForAESUtil.getinfoToString transforms it; the
            // Exception that goTixian declares is caught in onClick.
            params.put(
                    "cashPassword",
                    PwdForAESUtil.getinfoToString(paypwd.getText()
                            .toString().trim()));

            getData(ConstantTag.TAG_GOTIXIAN,
                    "https://www.wealth-app.example/mobile/app_doWithdrawals", "POST",
                    params);
            proDialog.setMessage("正在加载....");
            proDialog.show();
        } else {
            ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
        }
    }
    /**获取手续费的方法*/
    private void getFee(){
        // No progress dialog here, because this can fire on each keystroke past the threshold.
        if(NetWorkUtil.isNetworkConnected(this)){
            VolleyParams params = new VolleyParams();
            params.put("money", shurujineEdit.getText().toString().trim());
            // Null if no screen-info reply with result 1 has arrived yet.
            params.put("bankNo", bankno);

            getData(ConstantTag.TAG_RETURNFEE,
                    "http://www.wealth-app.example/mobile/app_returnFeeAndMoney", "POST",
                    params);
        }else{
            ToastUtil.showToast(getApplicationContext(), "没有网络,请联网");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_banklayout:
                getTixian();
                break;
            case R.id.tixianquedingpay:
                // An empty card label means no successful screen-info reply has filled it, so a
                // withdrawal cannot start.
                if ("".equals(bankmessage.getText().toString().trim())) {
                    ToastUtil.showToast(getApplicationContext(), "请您选择银行卡");
                } else {
                    // Inputs are checked in order card, amount, password, and only the first
                    // missing one is reported.
                    if(TextUtils.isEmpty(shurujineEdit.getText().toString().trim())){
                        ToastUtil.showToast(getApplicationContext(), "请输入金额");
                    }else{
                        if (TextUtils.isEmpty(paypwd.getText().toString().trim())) {
                            ToastUtil.showToast(getApplicationContext(), "请输入支付密码");
                        } else {
                            if ("".equals(bankmessage.getText().toString().trim())||TextUtils.isEmpty(shurujineEdit.getText().toString().trim())||TextUtils.isEmpty(paypwd.getText().toString().trim())) {
                            } else {
                                // Failures while building or sending the request are only logged.
                                try {
                                    goTixian();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
                break;

            case R.id.forgetpwd:// 忘记支付密码
                // Started without a result request; onResume reloads the screen info on return.
                Intent intent = new Intent(TixianActivity.this,
                        ForgetPaypwdActivity.class);
                startActivity(intent);
                break;

            case R.id.backlayout:
                finish();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 26 and 29 both reload the screen info and then close the progress dialog.
        if (resultCode == 26) {
            getTixian();
            if (proDialog.isShowing() && proDialog != null) {
                proDialog.dismiss();
            }
        }
        if (resultCode == 29) {
            getTixian();
            if (proDialog.isShowing() && proDialog != null) {
                proDialog.dismiss();
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Every reply closes the dialog first, whatever its tag.
        if (proDialog.isShowing() && proDialog != null) {
            proDialog.dismiss();
        }

        Bundle bundle = msg.getData();
        // The reply body arrives as a string under the "json" key.
        String json = bundle.getString("json");
        // 提现界面信息获取
        if (ConstantTag.TAG_TIXIAN == msg.what) {
            try {
                JSONObject jsonobject = new JSONObject(json);
                int errno = jsonobject.getInt("result");
                if (1 == errno) {
                    JSONObject dataobject = jsonobject.getJSONObject("info");
                    String bankname = dataobject.getString("bankName");
                    String bankNum = dataobject.getString("bankNum");
                    String balance = dataobject.getString("balance");
                    // Kept for later fee requests.
                    bankno = dataobject.getString("bankNo");
                    keyonhgzhanghuText.setText(balance);
                    // The label is the card number, three spaces, then the bank name; the confirm
                    // check treats any non-blank label as a chosen card.
                    bankmessage.setText(bankNum + "   " + bankname);
                } else if (errno == 0) {
                    String returnMsg = jsonobject.getString("return_msg");
                    ToastUtil.showToast(getApplicationContext(), returnMsg);
                    Intent intent = new Intent(TixianActivity.this,
                            LoginActivity.class);
                    // Tells the login screen it was opened from here.
                    intent.putExtra("tixianisLogin", true);
                    startActivityForResult(intent, 5);
                } else if (-1 == errno) {
                    // Built with type 4; since every callback is empty, all button behaviour comes
                    // from SelectTwoDialog itself.
                    pickDialog = new SelectTwoDialog(TixianActivity.this,
                            "银行卡绑定", new PickDialogListener() {

                        @Override
                        public void onRightBtnClick() {

                        }

                        @Override
                        public void onListItemLongClick(int position,
                                                        String string) {

                        }

                        @Override
                        public void onListItemClick(int position, String string) {

                        }

                        @Override
                        public void onLeftBtnClick() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, 4);
                    pickDialog.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /* 点击提现之后的回应判断 */
        if (ConstantTag.TAG_GOTIXIAN == msg.what) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int errce = jsonObject.getInt("result");
                // return_msg is read before branching, so a reply without it throws and no branch
                // runs.
                String masd = jsonObject.getString("return_msg");
                // 0 opens login with request code 13; -1 opens pay-password setup; -2 and -4 only
                // toast; 1 toasts and closes the screen; other codes do nothing.
                if (errce == 0) {
                    //用户未在服务器上登录
                    ToastUtil.showToast(getApplicationContext(), masd);
                    Intent intent = new Intent(TixianActivity.this,
                            LoginActivity.class);
                    intent.putExtra("tixianisLogin", true);
                    startActivityForResult(intent, 13);
                } else if (-1 == errce) {
                    ToastUtil.showToast(getApplicationContext(), masd);
                    Intent intent = new Intent(TixianActivity.this,
                            ShezhipaypwdActivity.class);
                    intent.putExtra("tixianshezhi", true);
                    startActivity(intent);
                } else if (-2 == errce) {
                    ToastUtil.showToast(getApplicationContext(), masd);
                } else if (-4 == errce) {
                    ToastUtil.showToast(getApplicationContext(), masd);
                } else if (1 == errce) {
                    ToastUtil.showToast(getApplicationContext(), masd);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**获取手续费的请求判断*/
        if(ConstantTag.TAG_RETURNFEE == msg.what){
            try {
                JSONObject jsonObject = new JSONObject(json);
                int errce = jsonObject.getInt("result");
                // In this reply 0 means success, while the other two replies use 1 for success.
                if (errce == 0) {
                    //请求成功
                    JSONObject info = jsonObject.getJSONObject("info");
                    String fee = info.getString("fee");
                    String money = info.getString("money");
                    // For example, fee "2" and money "98" give "手续费为2元,实际到帐金额为98元".
                    String message = "手续费为"+fee+"元,实际到帐金额为"+money+"元";
                    prompt.setText(message);
                } else if (-1 == errce) {
                    String masd = jsonObject.getString("return_msg");
                    prompt.setText(masd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank text leaves the prompt unchanged; only a non-blank amount is measured.
        if(shurujineEdit.getText().toString().trim() != null && !shurujineEdit.getText().toString().trim().equals("")){
            // A fee is requested only when Tools.amountOf returns more than 2; otherwise the
            // prompt is cleared.
            if(Tools.amountOf(shurujineEdit.getText().toString())>2){
                getFee();
            }else{
                prompt.setText("");
            }
        }

    }


}
