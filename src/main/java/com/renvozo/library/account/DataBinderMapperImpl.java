/*
 * Maps this module's layout resource ids to their generated data binding classes, and maps root
 * view tags back to layout ids. The static table layoutIds turns each R.layout id into a local
 * index from 1 to 23. Both getDataBinder methods switch on that index, check that the root view's
 * tag is "layout/<name>_0" and build the matching binding. The layoutTags table is the reverse
 * lookup used by getLayoutId. Ids and tags not in the tables give null or 0, and
 * collectDependencies chains one more mapper, the base adapters mapper.
 */
package com.renvozo.library.account;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import account.databinding.ExpandablePlatformsBindingImpl;
import databinding.LogoLayoutBindingImpl;
import databinding.NewTopLayoutBindingImpl;
import databinding.PlatformLoginActivityBindingImpl;
import databinding.PlatformLoginDialogFragmentBindingImpl;
import account.databinding.QuickLoginBindingImpl;
import databinding.QuickLoginDialogBindingImpl;
import databinding.RecentFragmentBindingImpl;
import databinding.SmsActivityBindingImpl;
import databinding.SmsVerifyFragmentBindingImpl;
import databinding.SsoActivityBindingImpl;
import databinding.ScreenSsoFragmentBindingImpl;
import databinding.TipBubbleLayoutBindingImpl;
import databinding.ThirdPartyItemBindingImpl;
import databinding.VerifyCodeBindingImpl;
import databinding.AgreeLayoutBindingImpl;
import databinding.EmailActivityBindingImpl;
import databinding.PhoneActivityBindingImpl;
import databinding.QuickActivityBindingImpl;
import databinding.RecentActivityBindingImpl;
import account.databinding.HalfScreenBindingImpl;
import account.databinding.LoginFormBindingImpl;
import databinding.HalfScreenTitleBarBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    //region layout ids
    private static final SparseIntArray layoutIds = new SparseIntArray(23);
    static {
        // These local indices are the case labels of both getDataBinder switches, so renumbering
        // or adding an entry here needs the same change in those switches.
        layoutIds.put(R.layout.account_item_third_party, 1);
        layoutIds.put(R.layout.account_layout_logo, 2);
        layoutIds.put(R.layout.account_layout_quick_login, 3);
        layoutIds.put(R.layout.account_platform_expandable_fragment, 4);
        layoutIds.put(R.layout.account_sdk_login_screen_recent_fragment, 5);
        layoutIds.put(R.layout.account_sdk_quick_login_dialog, 6);
        layoutIds.put(R.layout.account_view_verify_code, 7);
        layoutIds.put(R.layout.accountsdk_half_screen_titile_bar, 8);
        layoutIds.put(R.layout.accountsdk_login_agree_layout, 9);
        layoutIds.put(R.layout.accountsdk_login_email_activity, 10);
        layoutIds.put(R.layout.accountsdk_login_phone_activity, 11);
        layoutIds.put(R.layout.accountsdk_login_quick_activity, 12);
        layoutIds.put(R.layout.accountsdk_login_recent_activity, 13);
        layoutIds.put(R.layout.accountsdk_login_screen_sso_fragment, 14);
        layoutIds.put(R.layout.accountsdk_login_sms_activity, 15);
        layoutIds.put(R.layout.accountsdk_login_sms_fragment, 16);
        layoutIds.put(R.layout.accountsdk_login_sms_input_fragment, 17);
        layoutIds.put(R.layout.accountsdk_login_sms_verify_fragment, 18);
        layoutIds.put(R.layout.accountsdk_login_sso_activity, 19);
        layoutIds.put(R.layout.accountsdk_login_tip_bubble_layout, 20);
        layoutIds.put(R.layout.accountsdk_new_top_layout, 21);
        layoutIds.put(R.layout.accountsdk_platform_login_activity, 22);
        layoutIds.put(R.layout.accountsdk_platform_login_dialog_fragment, 23);
    }
    //endregion

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single dependency added below; adding mappers only means adding more
        // result.add calls.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Example: R.layout.account_view_verify_code maps to 7, the root tag must equal
     * "layout/account_view_verify_code_0", and the result is a VerifyCodeBindingImpl; the same
     * index with any other tag throws IllegalArgumentException instead of returning null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Lookups miss for layouts outside this mapper, leaving localizedLayoutId 0, so the whole
        // switch is skipped and null is returned.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // A mapped layout must have a tagged root, so a null tag is an error
            // (RuntimeException) rather than a miss.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    if("layout/account_item_third_party_0".equals(tag)) {
                        return new ThirdPartyItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_item_third_party is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/account_layout_logo_0".equals(tag)) {
                        // The logo, half-screen title bar and new top layout bindings are built
                        // from a View array, so the single root is wrapped in a one-element array;
                        // these same three are the only cases in the multi-view overload.
                        return new LogoLayoutBindingImpl(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for account_layout_logo is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/account_layout_quick_login_0".equals(tag)) {
                        return new QuickLoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_layout_quick_login is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/account_platform_expandable_fragment_0".equals(tag)) {
                        return new ExpandablePlatformsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_platform_expandable_fragment is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/account_sdk_login_screen_recent_fragment_0".equals(tag)) {
                        return new RecentFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_sdk_login_screen_recent_fragment is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/account_sdk_quick_login_dialog_0".equals(tag)) {
                        return new QuickLoginDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_sdk_quick_login_dialog is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/account_view_verify_code_0".equals(tag)) {
                        return new VerifyCodeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for account_view_verify_code is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/accountsdk_half_screen_titile_bar_0".equals(tag)) {
                        return new HalfScreenTitleBarBindingImpl(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_half_screen_titile_bar is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/accountsdk_login_agree_layout_0".equals(tag)) {
                        return new AgreeLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_agree_layout is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/accountsdk_login_email_activity_0".equals(tag)) {
                        return new EmailActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_email_activity is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/accountsdk_login_phone_activity_0".equals(tag)) {
                        return new PhoneActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_phone_activity is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/accountsdk_login_quick_activity_0".equals(tag)) {
                        return new QuickActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_quick_activity is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/accountsdk_login_recent_activity_0".equals(tag)) {
                        return new RecentActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_recent_activity is invalid. Received: " + tag);
                }
                case  14: {
                    if("layout/accountsdk_login_screen_sso_fragment_0".equals(tag)) {
                        return new ScreenSsoFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_screen_sso_fragment is invalid. Received: " + tag);
                }
                case  15: {
                    if("layout/accountsdk_login_sms_activity_0".equals(tag)) {
                        return new SmsActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_sms_activity is invalid. Received: " + tag);
                }
                case  16: {
                    if("layout/accountsdk_login_sms_fragment_0".equals(tag)) {
                        // The binding class names here do not follow the layout names:
                        // accountsdk_login_sms_fragment builds HalfScreenBindingImpl and
                        // accountsdk_login_sms_input_fragment builds LoginFormBindingImpl, so keep
                        // these pairings when editing.
                        return new HalfScreenBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_sms_fragment is invalid. Received: " + tag);
                }
                case  17: {
                    if("layout/accountsdk_login_sms_input_fragment_0".equals(tag)) {
                        return new LoginFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_sms_input_fragment is invalid. Received: " + tag);
                }
                case  18: {
                    if("layout/accountsdk_login_sms_verify_fragment_0".equals(tag)) {
                        return new SmsVerifyFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_sms_verify_fragment is invalid. Received: " + tag);
                }
                case  19: {
                    if("layout/accountsdk_login_sso_activity_0".equals(tag)) {
                        return new SsoActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_sso_activity is invalid. Received: " + tag);
                }
                case  20: {
                    if("layout/accountsdk_login_tip_bubble_layout_0".equals(tag)) {
                        return new TipBubbleLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_login_tip_bubble_layout is invalid. Received: " + tag);
                }
                case  21: {
                    if("layout/accountsdk_new_top_layout_0".equals(tag)) {
                        return new NewTopLayoutBindingImpl(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_new_top_layout is invalid. Received: " + tag);
                }
                case  22: {
                    if("layout/accountsdk_platform_login_activity_0".equals(tag)) {
                        return new PlatformLoginActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_platform_login_activity is invalid. Received: " + tag);
                }
                case  23: {
                    if("layout/accountsdk_platform_login_dialog_fragment_0".equals(tag)) {
                        return new PlatformLoginDialogFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_platform_login_dialog_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id missing from layoutIds.
        return null;
    }

    /**
     * Multi-root variant: it handles only local indices 2, 8 and 21; other mapped layouts match no
     * case and fall through to null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always
        // present.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; the other roots are passed on untouched.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  2: {
                    if("layout/account_layout_logo_0".equals(tag)) {
                        return new LogoLayoutBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for account_layout_logo is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/accountsdk_half_screen_titile_bar_0".equals(tag)) {
                        return new HalfScreenTitleBarBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_half_screen_titile_bar is invalid. Received: " + tag);
                }
                case  21: {
                    if("layout/accountsdk_new_top_layout_0".equals(tag)) {
                        return new NewTopLayoutBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for accountsdk_new_top_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /** The root tag of each mapped layout ("layout/<name>_0") to its layout id. */
    private static final java.util.HashMap<String, Integer> layoutTags = new java.util.HashMap<>(23);
    static {
        layoutTags.put("layout/account_item_third_party_0", R.layout.account_item_third_party);
        layoutTags.put("layout/account_layout_logo_0", R.layout.account_layout_logo);
        layoutTags.put("layout/account_layout_quick_login_0", R.layout.account_layout_quick_login);
        layoutTags.put("layout/account_platform_expandable_fragment_0", R.layout.account_platform_expandable_fragment);
        layoutTags.put("layout/account_sdk_login_screen_recent_fragment_0", R.layout.account_sdk_login_screen_recent_fragment);
        layoutTags.put("layout/account_sdk_quick_login_dialog_0", R.layout.account_sdk_quick_login_dialog);
        layoutTags.put("layout/account_view_verify_code_0", R.layout.account_view_verify_code);
        layoutTags.put("layout/accountsdk_half_screen_titile_bar_0", R.layout.accountsdk_half_screen_titile_bar);
        layoutTags.put("layout/accountsdk_login_agree_layout_0", R.layout.accountsdk_login_agree_layout);
        layoutTags.put("layout/accountsdk_login_email_activity_0", R.layout.accountsdk_login_email_activity);
        layoutTags.put("layout/accountsdk_login_phone_activity_0", R.layout.accountsdk_login_phone_activity);
        layoutTags.put("layout/accountsdk_login_quick_activity_0", R.layout.accountsdk_login_quick_activity);
        layoutTags.put("layout/accountsdk_login_recent_activity_0", R.layout.accountsdk_login_recent_activity);
        layoutTags.put("layout/accountsdk_login_screen_sso_fragment_0", R.layout.accountsdk_login_screen_sso_fragment);
        layoutTags.put("layout/accountsdk_login_sms_activity_0", R.layout.accountsdk_login_sms_activity);
        layoutTags.put("layout/accountsdk_login_sms_fragment_0", R.layout.accountsdk_login_sms_fragment);
        layoutTags.put("layout/accountsdk_login_sms_input_fragment_0", R.layout.accountsdk_login_sms_input_fragment);
        layoutTags.put("layout/accountsdk_login_sms_verify_fragment_0", R.layout.accountsdk_login_sms_verify_fragment);
        layoutTags.put("layout/accountsdk_login_sso_activity_0", R.layout.accountsdk_login_sso_activity);
        layoutTags.put("layout/accountsdk_login_tip_bubble_layout_0", R.layout.accountsdk_login_tip_bubble_layout);
        layoutTags.put("layout/accountsdk_new_top_layout_0", R.layout.accountsdk_new_top_layout);
        layoutTags.put("layout/accountsdk_platform_login_activity_0", R.layout.accountsdk_platform_login_activity);
        layoutTags.put("layout/accountsdk_platform_login_dialog_fragment_0", R.layout.accountsdk_platform_login_dialog_fragment);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag skips the map lookup; both a null and an unknown tag give 0, the same "no
        // layout" value layoutIds uses.
        Integer id = tag == null ? null : layoutTags.get(tag);
        return id == null ? 0 : id;
    }

    /** The name of a binding variable id of AccountSdkBindingConstants, or null when unknown. */
    @Override
    public String convertBrIdToString(int localId) {
        // The array index is the binding variable id, for example 3 gives "expanded" and 7 gives
        // "viewModel"; the array is built again on each call.
        String[] names = {"_all", "agreementChecked", "cancelMargin", "expanded", "loginMargin", "sceneType",
            "smsLoginEnabled", "viewModel"};
        // Ids below 0 or at least 8 (the array length) give null rather than an exception.
        return localId >= 0 && localId < names.length ? names[localId] : null;
    }
}
