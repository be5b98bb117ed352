package com.elvario.gotoschool.ty;

import android.app.AlertDialog;

/**
 * DoExit's UI-thread step: asks the player to confirm leaving the game. OK finishes and kills the
 * process ($6$1), Cancel closes the dialog ($6$2).
 */
class GoToSchoolActivity$6 implements Runnable {
    public void run() {
        new AlertDialog.Builder(GoToSchoolActivity.actInstance)
                .setTitle("提示")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new GoToSchoolActivity$6$1(this))
                .setNegativeButton("取消", new GoToSchoolActivity$6$2(this))
                .show();
    }
}
