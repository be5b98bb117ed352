package com.selrovan.usersdk;

import org.json.JSONObject;

/**
 * A signed-in account as the account server describes it; ticket signs the account's later requests.
 */
public class Account {
    public String ticket;
    public String userName;
    public String nickName;
    public String phone;
    public String avatarUrl;
    public int level;
    public int dou;

    static Account fromJson(JSONObject json) {
        Account account = new Account();
        account.ticket = json.optString("ticket");
        account.userName = json.optString("userName");
        account.nickName = json.optString("nickName");
        account.phone = json.optString("phone");
        account.avatarUrl = json.optString("avatarUrl");
        account.level = json.optInt("level");
        account.dou = json.optInt("dou");
        return account;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ticket", ticket).put("userName", userName).put("nickName", nickName).put("phone", phone)
                .put("avatarUrl", avatarUrl).put("level", level).put("dou", dou);
        } catch (Exception e) {
            LogUtils.e("Account", e.toString());
        }
        return json;
    }
}
