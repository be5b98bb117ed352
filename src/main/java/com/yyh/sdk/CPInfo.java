package com.yyh.sdk;

/**
 * The game's keys for the account and pay SDK, kept by YYHSDKAPI.init in YYHSDKAPI.cpInfo.
 * orientation 0 is landscape, any other value portrait.
 */
public class CPInfo {
    public String appid;
    public int loginId;
    public String loginKey;
    public String privateKey;
    public String publicKey;
    public int orientation;
}
