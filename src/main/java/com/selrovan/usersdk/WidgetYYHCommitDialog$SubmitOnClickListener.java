package com.selrovan.usersdk;

import android.os.Bundle;

/**
 * Told when the commit dialog's form is submitted, with the form's values (WidgetSetPasswordLayout.getParams).
 */
public interface WidgetYYHCommitDialog$SubmitOnClickListener
{
	void onClick(WidgetYYHCommitDialog dialog, Bundle params);
}
