// Stand-in for Firebase's instance-id service: Firebase's servers can't be reached here. Its
// subclass is told through onTokenRefresh when a token is handed out.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
