package com.selrovan.usersdk;

/**
 * A signed-in account as the account server describes it; ticket signs the account's later requests.
 */
public class Account {
    public String ticket;
    public String userName;
}
