package com.selrovan.usersdk;

// The type of YYHLoginActivity's loginPagerAdapter field, which nothing reads
class LoginPagerAdapter
{
}
