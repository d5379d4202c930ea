package com.renvozo.library.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.renvozo.library.account.fragment.AccountWebFragment;
import com.renvozo.library.account.open.AccountSdkFacade;

/**
 * Shows an account web page: the {@link AccountSdkExtra} of the launching intent (its url and
 * tokens) opened in an {@link AccountWebFragment} that fills the screen.
 */
public class BaseAccountSdkWebViewActivity extends BaseAccountSdkActivity {

    protected AccountSdkExtra extra;
    protected AccountWebFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extra = getIntent().getParcelableExtra(AccountSdkExtra.class.getSimpleName());
        if (extra == null) {
            extra = new AccountSdkExtra(AccountSdkFacade.getClientId());
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        fragment = new AccountSdkWebFragment();
        Bundle args = new Bundle();
        args.putParcelable(AccountSdkExtra.class.getSimpleName(), extra);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    /** The page's own links are loaded in place; no custom scheme is taken over. */
    public static class AccountSdkWebFragment extends AccountWebFragment {
        @Override
        public String getScheme() {
            return null;
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            return false;
        }
    }
}
