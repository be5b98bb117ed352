package com.selrovan.usersdk;

/**
 * A notice to all players, as the account-info answer lists it: a letter with a link.
 */
class NotifyMessage extends LetterMessage
{
	String link;
}
