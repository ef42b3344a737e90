/*
 * Fragment transaction shortcuts that tag each fragment, and any back-stack entry, with the
 * fragment's class name, so findFragmentByTag with that name finds it.
 */
package com.galnolix.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) ft.addToBackStack(fragment.getClass().getName());
        // commitAllowingStateLoss does not throw after the activity has saved its state, but such
        // a change can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public static void hideFragment(Fragment fragment) {
        // Uses the fragment's own manager, so the fragment must already be attached.
        fragment.getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public static void showFragment(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }
}
