// Stand-in for Gota (net.alhazmy13.Gota:libary), the permission helper, which no registry here serves.
// A small stand-in written from this app's calls: the answer to a permission request.
package net.alhazmy13.gota;

import android.content.pm.PackageManager;

public class GotaResponse {

    private final String[] permissions;
    private final int[] grantResults;

    GotaResponse(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    // False when the request was interrupted (Android then answers with no results).
    public boolean isAllGranted() {
        if (grantResults.length < permissions.length)
            return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
