package com.selrovan.usersdk;

import java.util.List;

/**
 * Rows of notices, drawn as letters are.
 */
class NotifyAdapter extends LetterAdapter
{
	NotifyAdapter(List notices)
	{
		super(notices);
	}
}
