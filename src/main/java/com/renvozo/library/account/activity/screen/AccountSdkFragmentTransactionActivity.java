/*
 * Hosts a stack of fragments in one container view and drives it from the back key. Each screen
 * change pairs a FragmentManager transaction with the parent class's pushFragment or popFragment,
 * so getCurrentFragment and getFragmentCount stay in step with what is shown. Every commit uses
 * commitAllowingStateLoss, so a transaction made after state is saved does not throw. showFragment
 * pops the current entry and pushes the new one, switchFragment hides the current one and adds the
 * next on top, and handleBack either finishes the activity or removes the top fragment. Subclasses
 * supply the container through getContainerId.
 */
package com.renvozo.library.account.activity.screen;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity;
import com.renvozo.library.account.activity.screen.fragment.BackKeyFragment;
import com.renvozo.library.account.activity.screen.fragment.FragmentHost;
import com.renvozo.library.account.util.AccountSdkLog;

public abstract class AccountSdkFragmentTransactionActivity extends BaseAccountLoginRegisterActivity implements FragmentHost {

    /**
     * Id of the view that showFragment and switchFragment put fragments into; it must exist in the
     * subclass's layout.
     */
    protected abstract int getContainerId();

    @Override
    public Fragment getCurrentFragment() {
        return super.getCurrentFragment();
    }

    @Override
    public boolean isCurrentFragment(final Fragment fragment) {
        // True only for a non-null fragment that is current while more than one fragment is
        // registered; with a single fragment this always returns false.
        return fragment != null && getFragmentCount() > 1 && getCurrentFragment() == fragment;
    }

    @Override
    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            // A failed removal is logged only when logging is enabled, and it does not stop the
            // bookkeeping step below.
            try {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.logError(e.toString(), e);
                }
            }
            // Popped only when the fragment is the current entry, so removing a fragment further
            // down leaves the parent's current fragment unchanged.
            if (getCurrentFragment() == fragment) {
                popFragment();
            }
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Pops even when the new fragment is null; in that case the current entry is dropped and
        // nothing takes its place.
        popFragment();
        if (fragment != null) {
            super.pushFragment(fragment);
            getSupportFragmentManager().beginTransaction()
                                       .replace(getContainerId(), fragment, null)
                                       .commitAllowingStateLoss();
        }
    }

    @Override
    public void handleBack() {
        // With one fragment left, back closes the activity instead of emptying the container.
        if (getFragmentCount() == 1) {
            finish();
        } else {
            // After removeFragment pops the top entry, getCurrentFragment is read again, so the
            // detach applies to whatever is then current.
            removeFragment(super.getCurrentFragment());
            detachFragment(super.getCurrentFragment());
        }
    }

    @Override
    public void replaceCurrentFragment(Fragment fragment) {
        // Keeps the current fragment alive but hidden and adds the new one on top, unlike
        // showFragment, which replaces it.
        switchFragment(getCurrentFragment(), fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: a BackKeyFragment on top gets the first chance to
        // handle it, otherwise handleBack runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof BackKeyFragment && ((BackKeyFragment) fragment).onKeyDown(keyCode,
                event)) {
                return true;
            }
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                                       .hide(fragment)
                                       .commitAllowingStateLoss();
        }
    }

    public void detachFragment(Fragment fragment) {
        if (fragment != null) {
            try {
                getSupportFragmentManager().beginTransaction()
                                           .detach(fragment)
                                           .commitAllowingStateLoss();
            } catch (Exception e) {
                // Unlike removeFragment, this logs a failure regardless of the debug level.
                AccountSdkLog.logError(e.toString(), e);
            }

        }
    }

    @Override
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        // The outgoing fragment is hidden, not removed, so its view and state stay under the new
        // one; a null toFragment only hides.
        hideFragment(fromFragment);
        if (toFragment != null) {
            super.pushFragment(toFragment);
            getSupportFragmentManager().beginTransaction()
                                       .add(getContainerId(), toFragment, null)
                                       .commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean hasExitAnimation() {
        return true;
    }
}
