/*
 * Persists the records as one JSON array string in preferences. Each save rewrites that string
 * with the new record first and drops any older entry for the same account.
 */
package com.selrovan.usersdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An account and password typed into the login form, kept newest first for the form's dropdown.
 */
class LoginRecord
{
  private static final String KEY_RECORDS = "yyh_login_records";
  String account;
  String password;
  long time;

  static List<LoginRecord> load()
  {
    List<LoginRecord> records = new ArrayList<LoginRecord>();
    try {
      // When nothing is stored yet, the default parses as an empty array and gives an empty list.
      JSONArray array = new JSONArray(PrefUtil.getString(KEY_RECORDS, "[]"));
      for (int i = 0; i < array.length(); i++) {
        JSONObject json = array.getJSONObject(i);
        LoginRecord r = new LoginRecord();
        r.account = json.getString("account");
        r.password = json.getString("password");
        r.time = json.getLong("time");
        records.add(r);
      }
    } catch (Exception e) {
      LogUtils.e("LoginRecord", e.toString());
    }
    return records;
  }

  static void save(LoginRecord record)
  {
    List<LoginRecord> records = load();
    JSONArray array = new JSONArray();
    try {
      array.put(new JSONObject().put("account", record.account).put("password", record.password).put("time", record.time));
      // Example: with [b, a] stored, saving a gives [a, b]; the time field plays no part in the
      // order.
      for (LoginRecord r : records)
        if (!TextUtils.equals(r.account, record.account))
          array.put(new JSONObject().put("account", r.account).put("password", r.password).put("time", r.time));
    } catch (Exception e) {
      LogUtils.e("LoginRecord", e.toString());
    }
    // Written even after a JSON failure, so the stored list may lose its later entries.
    PrefUtil.putString(KEY_RECORDS, array.toString());
  }
}
