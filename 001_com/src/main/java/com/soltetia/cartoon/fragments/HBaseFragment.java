/*
 * Bare support Fragment whose public initialize method does nothing.
 */
package com.soltetia.cartoon.fragments;

import android.support.v4.app.Fragment;

public class HBaseFragment extends Fragment {

    public void initialize() {

    }
}
