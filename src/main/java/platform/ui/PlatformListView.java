/*
 * Builds a horizontal row of third-party and account login entries and routes taps on them to the
 * matching login flow. loadPlatforms reads a comma-separated list of platform codes chosen by the
 * rule view model's screen code and locale, drops excluded and unknown codes, and splits the rest
 * between a recent list and the list shown in the row. It then swaps a fresh RecyclerView into the
 * container whose inner adapter sizes margins so that the icons either fill the width evenly or
 * scroll with a partly visible item. Each bound item view carries its platform as a tag and uses
 * this object as its click listener, so onClick runs the agreement check and clickPlatform's
 * switch picks the flow. Call loadPlatforms before reading the platform lists.
 */
package platform.ui;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.huawei.HuaweiSupportChecker;
import login.LoginBuilder;
import com.renvozo.library.account.open.UI;


import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.api.StatisticsApi;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountBaseFragment;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.DeviceInfoUtil;
import com.renvozo.library.account.util.NetworkUtils;
import com.renvozo.library.account.util.UserHistoryRemover;
import config.AccountFeatureSwitch;
import com.renvozo.library.account.util.login.LoginRouter;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.util.login.QuickLoginUtils;
import com.renvozo.library.account.yy.MTYYSDK;

import analytics.AccountAnalytics;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * OAuth平台列表封装
 */
public class PlatformListView implements View.OnClickListener {
    @NonNull
    private final BaseAccountSdkActivity activity;
    /**
     * May be null; it is only passed on to LoginRouter for the SMS flow.
     */
    private final AccountBaseFragment fragment;
    @NonNull
    private final LinearLayout container;

    @NonNull
    private final AccountSdkRuleViewModel ruleViewModel;
    @NonNull
    private final LoginSession session;

    /**
     * Platforms shown in the row, in display order; the adapter reads its entries by position.
     */
    private final List<AccountSdkPlatform> platforms = new ArrayList<>();
    /**
     * Platforms held back from the row, at most recentCount of them, with the last-used platform
     * placed first; the getter hands out this list itself, not a copy.
     */
    private final List<AccountSdkPlatform> recentPlatforms = new ArrayList<>();
    /**
     * Platform found in the client's login history by loadPlatforms; null until that runs or when
     * there is none.
     */
    private AccountSdkPlatform lastPlatform;

    public PlatformListView(@NonNull FragmentActivity activity, AccountBaseFragment fragment, @NonNull LinearLayout container,
                            @NonNull AccountSdkRuleViewModel mRuleViewModel, LoginSession loginSession) {
        // The cast throws ClassCastException unless the activity is a BaseAccountSdkActivity,
        // which toasts and the network check depend on.
        this.activity = (BaseAccountSdkActivity) activity;
        this.fragment = fragment;
        this.container = container;
        this.ruleViewModel = mRuleViewModel;

        // A missing session is replaced with one built for full-screen UI, so session is never
        // null afterwards.
        if (loginSession == null) {
            loginSession = new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
        }
        session = loginSession;
    }


    private void loginByEmail() {
        LoginRouter.INSTANCE.openEmailLogin(activity, session);
    }

    /**
     * Matches by code, not identity; a null exclude list lets every platform through.
     */
    private boolean isNewPlatform(AccountSdkPlatform platform, List<AccountSdkPlatform> excludePlatforms) {
        if (excludePlatforms == null) {
            return true;
        }
        for (AccountSdkPlatform p : excludePlatforms) {
            if (p.getCode() == platform.getCode()) {
                return false;
            }
        }
        return true;
    }

    private FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Picks the zh or en code list from the icon info section that matches the screen code: 3
     * reads page_login, 4 and 9 read page_sms, 5 reads page_phone, 7 reads page_email, and any
     * other code reads page_ex_login_history.
     */
    private String getIconText(AccountSdkConfigBean.IconInfo iconInfo) {
        int code = ruleViewModel.getScreenCode();
        if (3 == code) {
            if (isDomesticLocale()) {
                return iconInfo.page_login.zh;
            }
            return iconInfo.page_login.en;
        } else if (4 == code || 9 == code) {
            if (isDomesticLocale()) {
                return iconInfo.page_sms.zh;
            }
            return iconInfo.page_sms.en;
        } else if (5 == code) {
            if (isDomesticLocale()) {
                return iconInfo.page_phone.zh;
            }
            return iconInfo.page_phone.en;
        } else if (7 == code) {
            if (isDomesticLocale()) {
                return iconInfo.page_email.zh;
            }
            return iconInfo.page_email.en;
        } else {
            if (isDomesticLocale()) {
                return iconInfo.page_ex_login_history.zh;
            }
            return iconInfo.page_ex_login_history.en;
        }
    }

    /**
     * Linear scan over the enum values; returns null for an unknown code, and loadPlatforms then
     * skips that entry.
     */
    private AccountSdkPlatform findPlatformByCode(int code) {
        for (AccountSdkPlatform platform : AccountSdkPlatform.values()) {
            if (platform.getCode() == code) {
                return platform;
            }
        }
        return null;
    }

    private void loginByHuawei() {
        loginWithPlatform(AccountSdkPlatform.HUAWEI);
    }

    /**
     * Any earlier children are removed first, so repeated loading replaces the row instead of
     * stacking another one. The RecyclerView fills the container's width and wraps its height.
     */
    private void setupRecyclerView(int count, int edgeSpacing, int containerWidth, boolean tintIcon) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        container.addView(recyclerView, new LinearLayout.LayoutParams(-1, -2));
        recyclerView.setAdapter(new PlatformAdapter(recyclerView, count, edgeSpacing, containerWidth, tintIcon));
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Screen code 3 always chooses Chinese text and 7 always English; any other code chooses
     * Chinese only while the account facade reports not verified.
     */
    private boolean isDomesticLocale() {
        int code = ruleViewModel.getScreenCode();
        if (3 == code) {
            return true;
        } else if (7 == code) {
            return false;
        }

        return !AccountSdkFacade.isVerified();
    }

    /**
     * Wrapper returning Unit so it can serve as the callback runAfterAgreement expects.
     */
    private Unit handlePlatformClick(AccountSdkPlatform platform) {
        clickPlatform(platform);
        return Unit.INSTANCE;
    }

    private void clickPlatform(AccountSdkPlatform platform) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("Click Platform " + platform);
        }
        // Tapping the platform that history marks as last used logs an extra category event with
        // the platform name.
        if (lastPlatform != null && platform == lastPlatform) {
            StatisticsApi.recordCategoryEvent(ruleViewModel.getSceneType(),"2", "2", "C2A2L9", platform.name());
        }
        switch (platform) {
            case QQ: {
                loginByQq();
                break;
            }
            case SMS: {
                loginBySms();
                break;
            }
            case PHONE_PASSWORD: {
                loginByPhonePassword();
                break;
            }
            case SINA: {
                loginWithPlatform(AccountSdkPlatform.SINA);
                StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L3");
                break;
            }
            case GOOGLE: {
                loginWithPlatform(AccountSdkPlatform.GOOGLE);
                StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L5");
                break;
            }
            case WECHAT: {
                loginByWechat();
                break;
            }
            case FACEBOOK: {
                loginWithPlatform(AccountSdkPlatform.FACEBOOK);
                StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L4");
                break;
            }
            case YY_LIVE: {
                StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L13");
                loginByYy();
                break;
            }
            case HUAWEI: {
                StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L15");
                loginByHuawei();
                break;
            }
            case EMAIL: {
                loginByEmail();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Without network access it only shows the network error toast.
     */
    private void loginWithPlatform(AccountSdkPlatform platform) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            AccountSdkFacade.getRequestHandler();
        } else {
            activity.showToast(R.string.accountsdk_error_network);
        }
    }

    private void loginByPhonePassword() {
        StatisticsApi.recordCategoryEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L12", "page=login");
        LoginRouter.INSTANCE.openPhoneLogin(this.activity, session);
    }

    private void loginBySms() {
        FragmentActivity act = getActivity();
        StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L6");

        // Only on screen code 3 is the quick-login phone number written to the session before the
        // phone flow opens.
        boolean simpleStyle = ruleViewModel.getScreenCode() == 3;
        if (simpleStyle) {
            String phone = QuickLoginUtils.getQuickLoginPhone(act);
            session.setCurrentPhone(phone);
        }

        LoginRouter.INSTANCE.loginWithPhone(activity, session, fragment, null);
    }

    private void loginByQq() {
        // If QQ is missing, a toast replaces the login; the statistics event below is recorded in
        // both cases.
        if (!DeviceInfoUtil.isPackageInstalled("com.tencent.mobileqq")) {
            activity.showToast(R.string.accountsdk_login_qq_uninstalled);
        } else {
            loginWithPlatform(AccountSdkPlatform.QQ);
        }
        StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L2");
    }


    private void loginByWechat() {
        // Same pattern as QQ: toast when WeChat is missing, and the event is recorded in both
        // cases.
        if (!DeviceInfoUtil.isPackageInstalled("com.tencent.mm")) {
            activity.showToast(R.string.accountsdk_login_wechat_uninstalled);
        } else {
            loginWithPlatform(AccountSdkPlatform.WECHAT);
        }
        StatisticsApi.recordSceneEvent(ruleViewModel.getSceneType(), "2", "2", "C2A2L1");
    }

    private void loginByYy() {
        MTYYSDK.login(getActivity(), null);
    }

    public AccountSdkPlatform getLastPlatform() {
        return lastPlatform;
    }

    public List<AccountSdkPlatform> getRecentPlatforms() {
        return recentPlatforms;
    }

    /**
     * Fills the lists in code order. Example with recentCount 1, lastPlatform C and codes A,B,C: A
     * goes to recent because its size 0 is below 1; B goes to platforms because recent is full; C
     * is last used, so it is inserted at recent's head, recent grows to [C, A], and the overflow A
     * moves to platforms' head, giving platforms [A, B].
     */
    public void loadPlatforms(int recentCount, List<AccountSdkPlatform> excludePlatforms) {
        lastPlatform = UserHistoryRemover.findLastPlatform(AccountSdkFacade.getClientConfigs());
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("lastPlatform :" + lastPlatform);
        }
        String result = getIconText(AccountFeatureSwitch.getIconInfo());
        // An empty or null list leaves both lists unchanged; a non-numeric entry makes parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(result)) {
            String[] codes = result.split(",");
            for (String str : codes) {
                int code = Integer.parseInt(str.trim());
                AccountSdkPlatform platform = findPlatformByCode(code);
                if (platform != null && isNewPlatform(platform, excludePlatforms)) {
                    if (platform == lastPlatform && recentCount > 0) {
                        recentPlatforms.add(0, platform);
                        if (recentPlatforms.size() > recentCount) {
                            platforms.add(0, recentPlatforms.remove(recentPlatforms.size() - 1));
                        }
                    } else if (recentCount == recentPlatforms.size()) {
                        platforms.add(platform);
                    } else {
                        recentPlatforms.add(platform);
                    }
                }
            }
        }
        SceneType sceneType = ruleViewModel.getSceneType();
        Resources resources = activity.getResources();
        // The ad half screen shows at most 3 icons, or 4 when Huawei is supported and HUAWEI is in
        // the row, capped by the row size; the adapter then shows only the first count entries,
        // with black icons and the ad content width.
        if (sceneType == SceneType.AD_HALF_SCREEN) {
            int count = 3;
            for (AccountSdkPlatform platform : platforms) {
                if (HuaweiSupportChecker.isHuaweiSupported() && platform.getCode() == AccountSdkPlatform.HUAWEI.getCode()) {
                    count = 4;
                }
            }
            count = Math.min(count, platforms.size());
            setupRecyclerView(count, resources.getDimensionPixelOffset(R.dimen.account_sdk_40_dp), resources.getDimensionPixelOffset(R.dimen.account_ad_login_content_width), true);
        } else {
            // Other scenes show every platform, spaced against the full display width.
            setupRecyclerView(platforms.size(), resources.getDimensionPixelOffset(R.dimen.account_margin_start), resources.getDisplayMetrics().widthPixels, false);
        }
    }

    public boolean isPlatformListEmpty() {
        return platforms.isEmpty();
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the previous one are ignored.
        if (AccountBaseFragment.isFrequentClick(500L)) {
            return;
        }
        if (v.getTag() instanceof AccountSdkPlatform) {
            AccountSdkPlatform clickedPlatform = (AccountSdkPlatform) v.getTag();

            MobileOperator operator = ruleViewModel.getMobileOperator();
            String operatorName = operator != null ? MobileOperator.getStaticsOperatorName(operator) : null;
            AccountAnalytics.reportSimpleClick(ruleViewModel.getSceneType(), ruleViewModel.resolveScreenName(), clickedPlatform.getValue(), ruleViewModel.isAgreed(), operatorName);
            // SMS, phone-password and email open their flows directly; every other platform waits
            // until runAfterAgreement calls back.
            if (clickedPlatform == AccountSdkPlatform.SMS
                    || clickedPlatform == AccountSdkPlatform.PHONE_PASSWORD
                    || clickedPlatform == AccountSdkPlatform.EMAIL) {
                clickPlatform(clickedPlatform);
            } else {
                ruleViewModel.runAfterAgreement(activity, () -> handlePlatformClick(clickedPlatform));
            }
        }
    }

    /**
     * The tag lets onClick recover the platform from the tapped view.
     */
    public void bindPlatformView(AccountSdkPlatform platform, View itemView) {
        itemView.setTag(platform);
        itemView.setOnClickListener(this);
    }

    /**
     * Lays out the icons with computed margins; itemSpacing of 0 marks the layout as unmeasured,
     * and the next bind recomputes edgeMargin and itemSpacing.
     */
    private class PlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView recyclerView;
        private final int itemWidth;
        private final int itemGap;
        private final int platformCount;
        private final boolean useBlackIcons;
        /**
         * Makes the over-scroll mode be set only once, on the first bind that needs scrolling.
         */
        private boolean firstBind = true;
        private int edgeMargin;
        private final int edgeSpacing;
        private int containerWidth;
        private int itemSpacing;

        public PlatformAdapter(RecyclerView recyclerView, int platformCount, int edgeSpacing, int containerWidth, boolean tintIcon) {
            this.platformCount = platformCount;
            useBlackIcons = tintIcon;
            this.recyclerView = recyclerView;
            Resources resources = container.getContext().getResources();
            itemWidth = resources.getDimensionPixelOffset(R.dimen.account_sdk_32_dp);
            itemGap = resources.getDimensionPixelOffset(R.dimen.account_sdk_24_dp);
            edgeMargin = edgeSpacing;
            this.edgeSpacing = edgeSpacing;
            this.containerWidth = containerWidth;
            // When the container's laid-out width changes, the stored width is updated and spacing
            // reset, and a rebind of all items is posted 100 ms later so margins fit the new
            // width.
            container.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int width = right - left;
                if (this.containerWidth != width) {
                    this.containerWidth = width;
                    itemSpacing = 0;
                    container.postDelayed(PlatformAdapter.this::notifyDataSetChanged, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return platformCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Shows the first platformCount entries of platforms; the item layout's root must be
            // an ImageView for the casts here to work.
            AccountSdkPlatform platform = platforms.get(position);
            if (useBlackIcons) {
                AccountSdkPlatform.setImageResourceBlack(platform, (ImageView) holder.itemView);
            } else {
                AccountSdkPlatform.setImageResource(platform, (ImageView) holder.itemView);
            }
            bindPlatformView(platform, holder.itemView);
            int platformCount = getItemCount();
            if (containerWidth > 0 && itemSpacing == 0) {
                edgeMargin = edgeSpacing;
                // Two items, black icons, width 400 and item 32: edgeMargin = itemSpacing = (400 -
                // 64) / 4 = 84, and 84 + 32 + 84 + 84 + 32 + 84 = 400. Without black icons and gap
                // 24: spacing 12, edge (400 - 64 - 24) / 2 = 156.
                if (platformCount == 2) {
                    if (useBlackIcons) {
                        edgeMargin = (containerWidth - 2 * itemWidth) / 4;
                        itemSpacing = edgeMargin;
                    } else {
                        itemSpacing = itemGap / 2;
                        edgeMargin = (containerWidth - 2 * itemWidth - itemGap) / 2;
                    }
                } else if (platformCount == 1) {
                    edgeMargin = (containerWidth - itemWidth) / 2;
                } else {
                    // Width of all items with full gaps between them but no edges. Example: 3
                    // items, item 32, gap 24 gives 144; with width 400 and edge 40 they fit, so
                    // spacing is 12 and edge (400 - 144) / 2 = 128.
                    int blockStaticWidth = platformCount * (itemWidth + itemGap) - itemGap;
                    if (containerWidth >= 2 * edgeMargin + blockStaticWidth) {
                        itemSpacing = itemGap / 2;
                        edgeMargin = (containerWidth - blockStaticWidth) / 2;
                    } else {
                        if (firstBind) {
                            recyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
                            firstBind = false;
                        }
                        // number of items that fit beside the edge margin, leaving a half item visible
                        double tmpAllItemCount =
                                (containerWidth - edgeMargin + itemGap - (itemWidth + itemGap) / 2) / (itemGap + itemWidth);
                        // The count above uses integer division before widening. Example: width
                        // 300, edge 40, item 32, gap 24 gives (300 - 40 + 24 - 28) / 56 = 4, then
                        // spacing (300 - 144 - 40) / 4 / 2 = 14.5, cut to 14; four items then take
                        // 280 px and half of the fifth shows.
                        itemSpacing = (int) ((containerWidth - itemWidth * (0.5 + tmpAllItemCount) - edgeMargin) / tmpAllItemCount / 2.0);
                    }
                }
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // The first item's left side and the last item's right side take the edge margin and
            // every other side takes itemSpacing, so a single item gets the edge margin on both
            // sides.
            if (position == 0 || position == platformCount - 1) {
                lp.leftMargin = position == 0 ? edgeMargin : itemSpacing;
                lp.rightMargin = position == platformCount - 1 ? edgeMargin : itemSpacing;
            } else {
                lp.leftMargin = lp.rightMargin = itemSpacing;
            }
            holder.itemView.setLayoutParams(lp);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.accountsdk_platform_item, parent, false)) {
            };
        }
    }
}
