/*
 * Adds a fragment to a container in one committed transaction, optionally on the back stack so
 * Back removes it again.
 */
package io.intrepid.febrezehome.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
    public static void addFragmentToContainer(FragmentManager fragmentManager,
                                              int fragmentContainerId,
                                              Fragment fragment,
                                              String tag,
                                              boolean addToBackstack) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addToBackstack) {
            // The entry has no name (null), so it can be popped only by position, not by name.
            fragmentTransaction.addToBackStack(null);
        }

        // commit schedules the transaction to run later on the main thread, so the fragment is not
        // yet attached when this method returns.
        fragmentTransaction
                .add(fragmentContainerId, fragment, tag)
                .commit();
    }
}
