// Stand-in for Gota (net.alhazmy13.Gota:libary), the permission helper, which no registry here serves.
// A small stand-in written from this app's calls: check() reports at once when every permission is held;
// otherwise GotaActivity asks Android for them and reports the answer to the listener.
package net.alhazmy13.gota;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Gota {

    // The listener waiting for GotaActivity's answer.
    static OnRequestPermissionsBack pendingListener;

    private Gota() {
    }

    public interface OnRequestPermissionsBack {
        void onRequestBack(int requestId, GotaResponse gotaResponse);
    }

    public static class Builder {

        private final Activity activity;
        private String[] permissions;
        private int requestId;
        private OnRequestPermissionsBack listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setListener(OnRequestPermissionsBack listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            int[] grantResults = new int[permissions.length];
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
                allGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                listener.onRequestBack(requestId, new GotaResponse(permissions, grantResults));
                return;
            }
            pendingListener = listener;
            Intent intent = new Intent(activity, GotaActivity.class);
            intent.putExtra(GotaActivity.EXTRA_PERMISSIONS, permissions);
            intent.putExtra(GotaActivity.EXTRA_REQUEST_ID, requestId);
            activity.startActivity(intent);
        }
    }
}
