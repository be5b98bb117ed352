package com.elvario.gotoschool.ty;

import android.content.DialogInterface;

class GoToSchoolActivity$6$2 implements DialogInterface.OnClickListener {
    final GoToSchoolActivity$6 this$1;

    GoToSchoolActivity$6$2(GoToSchoolActivity$6 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Only dismisses the dialog, leaving the game running.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
