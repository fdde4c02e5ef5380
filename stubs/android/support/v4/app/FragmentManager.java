// Stand-in for the support library's FragmentManager: hands on to the platform android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class FragmentManager {
    private final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return mManager.beginTransaction();
    }
}
