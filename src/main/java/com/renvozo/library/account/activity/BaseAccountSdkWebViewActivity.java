package com.renvozo.library.account.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvozo.library.account.fragment.AccountWebFragment;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.webview.core.CommonWebView;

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
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        fragment = (AccountWebFragment) getSupportFragmentManager().findFragmentById(container.getId());
        if (fragment != null) {
            return;
        }
        fragment = new AccountSdkWebFragment();
        Bundle args = new Bundle();
        args.putParcelable(AccountSdkExtra.class.getSimpleName(), extra);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    /** The page's own links are loaded in place; no custom scheme is taken over. */
    public static class AccountSdkWebFragment extends AccountWebFragment {
        /** A web view filling the fragment, loading the extra's url. */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            CommonWebView view = new CommonWebView(requireContext());
            setWebView(view);
            loadUrl(extra.url);
            return view;
        }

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
