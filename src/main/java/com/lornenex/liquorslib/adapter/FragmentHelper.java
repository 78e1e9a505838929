package com.lornenex.liquorslib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Switches fragments inside one container. addFragment registers a fragment in the container
 * without showing it (added, then detached). switchFragment_RefreshData detaches the shown
 * fragment and attaches the chosen one, so its view is built again and it loads its data anew;
 * choosing the fragment already shown rebuilds it the same way.
 */
public class FragmentHelper {

    private FragmentManager mFragmentManager;
    private int mContainerId;
    private Fragment mCurrentFragment;

    public FragmentHelper(FragmentManager fragmentManager, int containerId) {
        this.mFragmentManager = fragmentManager;
        this.mContainerId = containerId;
    }

    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(mContainerId, fragment);
        transaction.detach(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void switchFragment_RefreshData(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A fragment chosen again before it was ever shown (both switches still pending) is
        // simply attached, so it is not built twice.
        if (mCurrentFragment != null && (mCurrentFragment != fragment || fragment.isResumed())) {
            transaction.detach(mCurrentFragment);
        }
        transaction.attach(fragment);
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }
}
