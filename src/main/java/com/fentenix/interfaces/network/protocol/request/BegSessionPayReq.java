/*
 * Builds the JSON of a start-payment request. fillEnvelope adds the account's UserName and Ticket
 * to the envelope it is given, then hands it to buildJson, which puts a body object under the
 * inherited bodyKey. The body holds CPOrder, CfgVersion when one was given, and the terminal
 * details. Every request shares the one static TerminalInfo_Schema instance.
 */
package com.fentenix.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.network.framwork.Request;
import com.fentenix.interfaces.network.protocol.schemas.TerminalInfo_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起支付请求request
 * */
public class BegSessionPayReq extends Request {

    String cpOrder;
    String cfgVersion = null;
    private AccountBean accountBean;
    private final String TAG = BegSessionPayReq.class.getSimpleName();

    static TerminalInfo_Schema terminalInfo;
    static {
        terminalInfo = new TerminalInfo_Schema();
    }

    public BegSessionPayReq(String cpOrder, String cfgVersion, AccountBean accountBean) {
        super();
        this.cpOrder = cpOrder;
        this.accountBean = accountBean;
        // An empty or null cfgVersion leaves the field null, which is what makes buildJson leave
        // CfgVersion out of the body.
        if (!TextUtils.isEmpty(cfgVersion))
            this.cfgVersion = cfgVersion;
    }

    @Override
    protected final JSONObject fillEnvelope(JSONObject json) throws JSONException {
        // accountBean is dereferenced here without a check, so it must be non-null by the time the
        // envelope is filled.
        json.put("UserName", accountBean.userName);
        json.put("Ticket", accountBean.ticket);
        return buildJson(json);
    }

    @Override
    protected final JSONObject buildJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONObject objReq = new JSONObject();
        try {
            objReq.put("CPOrder", this.cpOrder);
            if (!TextUtils.isEmpty(this.cfgVersion))
                objReq.put("CfgVersion", this.cfgVersion);
            // The object returned by writeTo replaces objReq, so whatever it returns is what ends
            // up under bodyKey.
            objReq = terminalInfo.writeTo(objReq);

            json.put(bodyKey, objReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
