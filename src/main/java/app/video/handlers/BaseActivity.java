/*
 * Base screen whose onCreate sets the subclass's layout, binds annotated views with ButterKnife
 * and only then calls initViews, so views are bound before a subclass touches them. It also keeps
 * the PermissionHelper of the latest request and forwards permission results to it.
 */
package app.video.handlers;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import d.b.h.p.PermissionHelper;

/**
 * Base of the app's screens: sets the layout, binds its views and hands over to initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public PermissionHelper permissionHelper;

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void askPermissions(String[] permissions, PermissionHelper.Callback callback) {
        // Each request replaces the previous helper, so results for an earlier request still
        // pending reach the newest helper.
        permissionHelper = new PermissionHelper(callback);
        permissionHelper.request(this, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }
}
