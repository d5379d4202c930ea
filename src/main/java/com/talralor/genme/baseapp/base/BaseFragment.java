package com.talralor.genme.baseapp.base;

import androidx.fragment.app.Fragment;

import com.talralor.genme.helper.CalleRixTipsHelper;

/** Base of the app's fragments. */
public class BaseFragment extends Fragment {

    /** The page name this fragment reports under; routers look fragments up by it. */
    public String getTrackPage() {
        return null;
    }

    /** Whether the routers animate this fragment in and out. */
    public boolean isAutoTrackEnabled() {
        return true;
    }

    /** Whether the fragment's page is reported on its own. */
    public boolean isAutoReportEnabled() {
        return true;
    }

    /** Whether the fragment shows its own title bar; such fragments leave the router's stack when popped. */
    public boolean isTitleBarVisible() {
        return false;
    }

    /** Exit animation used when the router removes this fragment; null takes the router's default. */
    public Integer getEmptyLayoutId() {
        return null;
    }

    /** Enter animation used when the router shows this fragment; null takes the router's default. */
    public Integer getErrorLayoutId() {
        return null;
    }

    /** True keeps the fragment on a back press (the fragment handles it, e.g. while a task runs). */
    public boolean isDataLoadDeferred() {
        return false;
    }

    /** Called when the fragment comes to the top again after the one above it is popped. */
    public void onFirstShow() {
    }

    private CalleRixTipsHelper photoTipsHelper;

    /** Shows short tips over this fragment's page. */
    public CalleRixTipsHelper getPhotoTipsHelper() {
        if (photoTipsHelper == null) photoTipsHelper = new CalleRixTipsHelper(this);
        return photoTipsHelper;
    }
}
