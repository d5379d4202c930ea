/*
 * Operations a fragment-hosting activity exposes for showing, switching, removing and querying
 * fragments and for handling back navigation.
 */
package com.renvozo.library.account.activity.screen.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentHost {
    Fragment getCurrentFragment();

    boolean isCurrentFragment(Fragment fragment);

    void removeFragment(Fragment fragment);

    void showFragment(Fragment fragment);

    void handleBack();

    void switchFragment(Fragment fromFragment, Fragment toFragment);

    void replaceCurrentFragment(Fragment fragment);
}
