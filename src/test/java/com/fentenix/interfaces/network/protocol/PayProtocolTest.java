/*
 * Checks the pay protocol's JSON in both directions. BegSessionPayReq.toJson must put the account
 * at the top and the order and device model under Body, and readFrom on the Rsp classes must fill
 * their fields from a reply's Body. HttpRequester is then run against a local server's /pay path,
 * once with a real request and once with text that isn't JSON.
 */
package com.fentenix.interfaces.network.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Build;

import com.fentenix.http.HttpRequester;
import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.network.protocol.request.BegSessionPayReq;
import com.fentenix.interfaces.network.protocol.response.BegSessionPayRsp;
import com.fentenix.interfaces.network.protocol.response.GetRecrchTypeListRsp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayProtocolTest {
    @Test
    public void requestIsWrittenAndAnswersAreReadBack() throws Exception {
        JSONObject req = new JSONObject(new BegSessionPayReq("order-1", "", new AccountBean("amy", "t1")).toJson());
        assertEquals("amy", req.getString("UserName"));
        assertEquals("t1", req.getString("Ticket"));
        JSONObject body = req.getJSONObject("Body");
        assertEquals("order-1", body.getString("CPOrder"));
        // An empty second argument must leave CfgVersion out of Body.
        assertFalse(body.has("CfgVersion"));
        assertEquals(Build.MODEL, body.getString("Model"));

        BegSessionPayRsp rsp = new BegSessionPayRsp();
        // Body has no ActivityList, so getActivityList must be null.
        rsp.readFrom("{\"RetCode\":0,\"Body\":{\"OrderInfo\":{\"OrderId\":\"7\",\"State\":1},"
                + "\"RechrTypeList\":[{},{}],\"ParamList\":[{}]}}");
        assertEquals("7", rsp.getOrderInfo().OrderId);
        assertEquals(1, rsp.getOrderInfo().State);
        assertEquals(2, rsp.RechrTypeList.length);
        assertEquals(1, rsp.getParamList().length);
        assertNull(rsp.getActivityList());

        GetRecrchTypeListRsp list = new GetRecrchTypeListRsp();
        // Empty objects are enough here, because only array lengths and the presence of ClientCfg
        // are checked.
        list.readFrom("{\"RetCode\":0,\"Body\":{\"RechrTypeList\":[{},{},{}],\"ClientCfg\":{}}}");
        assertEquals(3, list.getRechrTypeList().length);
        assertNotNull(list.getClientCfg());
    }

    @Test
    public void requesterGivesTheReplyOrTheErrorJson() throws Exception {
        String url = StandInServer.start() + "/pay";
        // A null second argument must be accepted as well.
        String req = new BegSessionPayReq("order-2", null, new AccountBean("amy", "t1")).toJson();
        BegSessionPayRsp rsp = new BegSessionPayRsp();
        rsp.readFrom(new HttpRequester().request(url, req, new Hashtable(), 1));
        // State 0 comes from the server's reply, unlike the 1 read from the literal above.
        assertEquals(0, rsp.getOrderInfo().State);

        // For text that isn't JSON, the requester is expected to give an error JSON rather than
        // throw: RetCode -2 with a fixed message.
        rsp.readFrom(new HttpRequester().request(url, "no order", new Hashtable(), 1));
        assertEquals(-2, rsp.RetCode);
        assertEquals("系统异常，请稍后重试。", rsp.ErrMsg);
    }
}
