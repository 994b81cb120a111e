/*
 * Adapts a framework Fragment to PermissionHost by starting activities through the fragment, so
 * results come back to it, and by using the fragment's activity as the Context.
 */
package com.daltedex;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class FragmentPermissionHost extends PermissionHost {

    private Fragment fragment;

    public FragmentPermissionHost(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public Context getContext() {
        // Fragment.getActivity returns null while the fragment is not attached to an activity.
        return fragment.getActivity();
    }
}
