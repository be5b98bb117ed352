/*
 * Holds the reply to a recharge-card list request. bodyReadFrom reads seven keys through the
 * inherited read helper: the same keys as the start-payment reply except OrderInfo and ParamList.
 * Each value is stored in a private field and exposed by its own getter, so unlike that reply,
 * ADInfo and RechrTypeList are reachable here through methods.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.AD_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Account_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Activity_Schema;
import com.fentenix.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.network.protocol.schemas.User_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONObject;

/**
 * 获取充值卡列表返回的内容
 * */
public class GetRecrchTypeListRsp extends Response {

    private ClientCfg_Schema clientCfg;
    private User_Schema userInfo;
    private Account_Schema accountInfo;
    private AD_Schema adInfo;
    private View_Schema viewInfo;
    private Paytype_Schema[] rechrTypeList;
    private Activity_Schema[] activities;
    private String TAG = GetRecrchTypeListRsp.class.getSimpleName();

    /**
     * Fields stay null until this runs, and each call overwrites all seven, so the getters only
     * reflect the most recently read body.
     */
    @Override
    public void bodyReadFrom(JSONObject json) {
        clientCfg = read(json, "ClientCfg", ClientCfg_Schema.class);
        userInfo = read(json, "UserInfo", User_Schema.class);
        accountInfo = read(json, "AccountInfo", Account_Schema.class);
        adInfo = read(json, "ADInfo", AD_Schema.class);
        viewInfo = read(json, "ViewInfo", View_Schema.class);
        // The card list is read by passing the array class, so each element is built as a
        // Paytype_Schema from the JSON list under "RechrTypeList".
        rechrTypeList = read(json, "RechrTypeList", Paytype_Schema[].class);
        activities = read(json, "Activities", Activity_Schema[].class);
    }

    public Paytype_Schema[] getRechrTypeList() {
        return rechrTypeList;
    }

    public ClientCfg_Schema getClientCfg() {
        return clientCfg;
    }

    public User_Schema getUserInfo() {
        return userInfo;
    }

    public Account_Schema getAccountInfo() {
        return accountInfo;
    }

    public AD_Schema getAdInfo() {
        return adInfo;
    }

    public View_Schema getViewInfo() {
        return viewInfo;
    }

    public Activity_Schema[] getActivities() {
        return activities;
    }
}
