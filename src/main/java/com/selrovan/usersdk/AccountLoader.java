package com.selrovan.usersdk;

// Told the account that GlobalUtils.loadAccount fetched by ticket
interface AccountLoader
{
}
