package com.selrovan.usersdk;

/**
 * Why a login failed, as shown to the player.
 */
public class ErrorMsg {
    public String msg;

    public ErrorMsg(String msg) {
        this.msg = msg;
    }
}
