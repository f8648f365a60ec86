// Stand-in for Gota (net.alhazmy13.Gota:libary), the permission helper, which no registry here serves.
// A small stand-in written from this app's calls: an invisible activity that asks Android for the
// permissions, hands the answer to the waiting listener and finishes. Declared in the app's manifest.
package net.alhazmy13.gota;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class GotaActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String EXTRA_PERMISSIONS = "net.alhazmy13.gota.permissions";
    static final String EXTRA_REQUEST_ID = "net.alhazmy13.gota.requestId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the request is still open; its answer comes to this new instance.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                    getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        Gota.OnRequestPermissionsBack listener = Gota.pendingListener;
        Gota.pendingListener = null;
        listener.onRequestBack(requestCode, new GotaResponse(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), grantResults));
    }
}
