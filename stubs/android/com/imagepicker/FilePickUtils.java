// Stand-in for FilePickUtils of the unpublished com.imagepicker library: picks an image from the
// gallery or takes one with the camera app, keeps it as a file in the app's files dir and hands
// its absolute path to OnFileChoose.
package com.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FilePickUtils {

    public interface OnFileChoose {
        /** filePath is the image's file in the app's files dir, size its length in bytes. */
        void onFileChoose(String filePath, int requestCode, int size);
    }

    private static final String TAG = "FilePickUtils";

    private final Activity activity;
    private final OnFileChoose onFileChoose;
    private final LifeCycleCallBackManager callBackManager;
    private ActivityResultLauncher<Intent> launcher;
    private int pendingRequestCode = -1; // -1: nothing requested yet
    private boolean pendingCamera;
    private File cameraFile;

    /** The activity must be an androidx ComponentActivity (AppCompatActivity is one). */
    public FilePickUtils(Activity activity, OnFileChoose onFileChoose) {
        this.activity = activity;
        this.onFileChoose = onFileChoose;
        this.callBackManager = new LifeCycleCallBackManager(this);
    }

    public LifeCycleCallBackManager getCallBackManager() {
        return callBackManager;
    }

    /**
     * Opens the camera app, which saves the photo to a file in the app's files dir (the app only
     * asks for uncompressed files; compress is not used). With askPermission, CAMERA is asked for first when the
     * manifest declares it and it isn't granted (the platform refuses the camera intent then);
     * the camera opens once the activity forwards the grant to the callback manager.
     */
    public void requestImageCamera(int requestCode, boolean compress, boolean askPermission) {
        pendingRequestCode = requestCode;
        pendingCamera = true;
        if (askPermission && mustAskFor(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        } else {
            launch();
        }
    }

    /**
     * Opens the image picker; the chosen image is copied to a file in the app's files dir. The picker grants read access to what it returns, so
     * askPermission finds nothing to ask for.
     */
    public void requestImageGallery(int requestCode, boolean compress, boolean askPermission) {
        pendingRequestCode = requestCode;
        pendingCamera = false;
        launch();
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == pendingRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launch();
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequestCode || resultCode != Activity.RESULT_OK) {
            return;
        }
        File file = pendingCamera ? cameraFile : newImageFile();
        if (!pendingCamera) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Log.e(TAG, "Could not save the chosen image", e);
                return;
            }
        }
        onFileChoose.onFileChoose(file.getAbsolutePath(), requestCode, (int) file.length());
    }

    /**
     * Starts the pending request through the activity's result registry, so the result comes
     * back here whether or not the activity forwards onActivityResult.
     */
    private void launch() {
        Intent intent;
        if (pendingCamera) {
            cameraFile = newImageFile();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepicker", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        int requestCode = pendingRequestCode;
        launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "com.imagepicker.FilePickUtils",
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    launcher.unregister();
                    callBackManager.onActivityResult(requestCode, result.getResultCode(), result.getData());
                });
        launcher.launch(intent);
    }

    private File newImageFile() {
        return new File(activity.getFilesDir(), "image_" + System.currentTimeMillis() + ".jpg");
    }

    /** An undeclared permission can't be granted, and then the intent doesn't need it either. */
    private boolean mustAskFor(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            String[] requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            return requested != null && Arrays.asList(requested).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
