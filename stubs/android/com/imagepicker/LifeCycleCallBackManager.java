// Stand-in for LifeCycleCallBackManager of the unpublished com.imagepicker library: the activity
// callbacks that its FilePickUtils needs, handed on to it.
package com.imagepicker;

import android.content.Intent;

public class LifeCycleCallBackManager {

    private final FilePickUtils filePickUtils;

    LifeCycleCallBackManager(FilePickUtils filePickUtils) {
        this.filePickUtils = filePickUtils;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        filePickUtils.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        filePickUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
