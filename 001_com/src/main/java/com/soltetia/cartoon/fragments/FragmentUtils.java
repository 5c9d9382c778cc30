/*
 * Swaps fragments into an activity's container and keeps them in a registry keyed by name, the map
 * returned by ManhuarenApplication.getFragments(). replaceFragment stores each fragment under its
 * simple class name. removeFragment, isFragmentCached and getCachedFragment look fragments up by
 * that same key, so callers pass the class's simple name.
 */
package com.soltetia.cartoon.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

public class FragmentUtils {

    public static void replaceFragment(FragmentActivity fragmentActivity, Fragment fragment, int resContainer) {

        // A null fragment is ignored: no transaction runs and nothing is registered.
        if (fragment == null)
            return;

        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        fragmentTransaction.replace(resContainer, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, but the change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();

        // The key is the simple class name, so registering a second fragment of the same class
        // overwrites the first entry.
        if (ManhuarenApplication.getFragments() != null)
            ManhuarenApplication.getFragments().put(fragment.getClass().getSimpleName(), fragment);
    }

    public static void removeFragment(FragmentActivity fragmentActivity, String name) {

        if (TextUtils.isEmpty(name))
            return;

        Fragment removeFragemtn = null;
        if (ManhuarenApplication.getFragments() != null && ManhuarenApplication.getFragments().containsKey(name)) {
            removeFragemtn = ManhuarenApplication.getFragments().get(name);
        }

        // The fragment is only detached through the manager if it is still added; the registry
        // entry below is dropped either way.
        if (removeFragemtn != null && removeFragemtn.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(removeFragemtn);
            fragmentTransaction.commitAllowingStateLoss();
        }
        //清除引用
        ManhuarenApplication.getFragments().remove(name);
    }

    public static boolean isFragmentCached(String tag) {
        return ManhuarenApplication.getFragments() != null && ManhuarenApplication.getFragments().containsKey(tag);
    }

    public static BaseFragment getCachedFragment(String tag) {
        // The stored fragment is cast to BaseFragment, so looking up a registered fragment of
        // another type throws ClassCastException; an unknown tag gives null.
        return ManhuarenApplication.getFragments() == null ? null : ((BaseFragment) ManhuarenApplication.getFragments().get(tag));
    }
}
