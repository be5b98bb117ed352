package com.yyh.sdk;

/**
 * One order: the wares id, its name and its price in yuan as the game's table gives it, e.g. "0.1".
 */
public class PayParams {
    public int waresId;
    public String waresName;
    public String price;
}
