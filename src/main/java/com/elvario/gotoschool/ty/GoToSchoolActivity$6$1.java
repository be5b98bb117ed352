package com.elvario.gotoschool.ty;

import android.content.DialogInterface;
import android.os.Process;

class GoToSchoolActivity$6$1 implements DialogInterface.OnClickListener {
    final GoToSchoolActivity$6 this$1;

    GoToSchoolActivity$6$1(GoToSchoolActivity$6 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Finishes the activity and then kills the process at once, so later lifecycle callbacks may
     * never run.
     */
    public void onClick(DialogInterface dialog, int which) {
        GoToSchoolActivity.actInstance.finish();
        Process.killProcess(Process.myPid());
	}
}
