/*
 * Holds the server's reply to a start-payment request. bodyReadFrom maps nine keys of the reply
 * body onto schema objects and schema arrays through the inherited read helper, and the getters
 * hand them out. The wire keys differ from some field names only in case (ClientCfg to clientCfg,
 * UserInfo to userInfo, ADInfo to adInfo, ViewInfo to viewInfo).
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.AD_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Account_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Activity_Schema;
import com.fentenix.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Param_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.network.protocol.schemas.User_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONObject;

/**
 * Fields are filled by bodyReadFrom and stay null until it runs. adInfo and
 * RechrTypeList have no getter and are only reachable as public fields.
 */
public class BegSessionPayRsp extends Response {

    private final String TAG = BegSessionPayRsp.class.getSimpleName();

    // 返回的订单信息
    public Order_Schema OrderInfo ;
    
    // 客户端配置
    public ClientCfg_Schema clientCfg ;
    
    // 用户信息
    public User_Schema userInfo ;
    
    // 帐户信息
    public Account_Schema AccountInfo ;
    
    // 广告信息
    public AD_Schema adInfo ;
    
    // 界面展示信息
    public View_Schema viewInfo ;
    
    // 充值卡列表
    public Paytype_Schema[] RechrTypeList ;
    
    // 扩展参数列表
    public Param_Schema[] ParamList ;
    
    // 活动列表
    public Activity_Schema[] Activities ;
    

    /**
     * Every field is assigned on each call, so a second call replaces all earlier values, and a
     * key absent from the body leaves whatever read yields for it.
     */
    @Override
    public void bodyReadFrom(JSONObject json) {
        OrderInfo = read(json, "OrderInfo", Order_Schema.class);
        clientCfg = read(json, "ClientCfg", ClientCfg_Schema.class);
        userInfo = read(json, "UserInfo", User_Schema.class);
        AccountInfo = read(json, "AccountInfo", Account_Schema.class);
        adInfo = read(json, "ADInfo", AD_Schema.class);
        viewInfo = read(json, "ViewInfo", View_Schema.class);
        // Arrays are read by passing the array class itself, so read decides both the element type
        // and how the JSON list maps to them.
        RechrTypeList = read(json, "RechrTypeList", Paytype_Schema[].class);
        ParamList = read(json, "ParamList", Param_Schema[].class);
        Activities = read(json, "Activities", Activity_Schema[].class);
    }

    /**
     * Getters return the stored references, so a caller that changes a returned object or array
     * changes the one held here.
     */
    public Order_Schema getOrderInfo() {
        return OrderInfo;
    }

    public ClientCfg_Schema getClientCfg() {
        return clientCfg;
    }

    public User_Schema getUserInfo() {
        return userInfo;
    }

    public Account_Schema getAccountInfo() {
        return AccountInfo;
    }

    public View_Schema getViewInfo() {
        return viewInfo;
    }

    public Param_Schema[] getParamList() {
        return ParamList;
    }

    /**
     * The getter name differs from the field: it returns the Activities array read from the
     * "Activities" key.
     */
    public Activity_Schema[] getActivityList() {
        return Activities;
    }

}
