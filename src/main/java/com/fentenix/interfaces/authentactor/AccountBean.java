package com.fentenix.interfaces.authentactor;

/**
 * The signed-in account a pay request is made for.
 */
public class AccountBean {
    public String userName;
    public String ticket;

    public AccountBean(String userName, String ticket) {
        this.userName = userName;
        this.ticket = ticket;
    }
}
