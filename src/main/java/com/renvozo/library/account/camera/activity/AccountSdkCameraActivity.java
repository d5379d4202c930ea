package com.renvozo.library.account.camera.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;

/**
 * Takes the photo an account web page asks for (face, ID card front/back/hand-held, passport),
 * through the system camera, and hands its result back to the caller with the type it was asked.
 */
public class AccountSdkCameraActivity extends BaseAccountSdkActivity {
    public static final String EXTRA_TYPE = "camera_type";
    private static final int REQUEST_CAPTURE = 1;

    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, AccountSdkCameraActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            Intent result = data == null ? new Intent() : new Intent(data);
            result.putExtra(EXTRA_TYPE, getIntent().getIntExtra(EXTRA_TYPE, 0));
            setResult(resultCode, result);
            finish();
        }
    }
}
