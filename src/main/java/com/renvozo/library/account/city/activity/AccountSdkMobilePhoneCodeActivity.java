/*
 * Shows a searchable, letter-grouped list of country calling codes and returns the tapped entry to
 * the caller as an activity result. onCreate binds the views and then loads the codes from a JSON
 * stream into a static map keyed by sort letter, which later instances reuse while the language
 * stays the same. filterCodes rebuilds the list on every search edit as one adapter per non-empty
 * letter group, joined in a ConcatAdapter. Each rebuild also hands the side bar the visible
 * letters and a table of header positions, which scrollToSection uses to jump to a group.
 */
package com.renvozo.library.account.city.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.JsonReader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.DefaultAccountConfig;
import com.renvozo.library.account.util.KeyboardUtils;
import com.renvozo.library.account.widget.AccountSdkMDTopBarView;
import com.renvozo.library.account.widget.AccountSdkTopBar;
import com.renvozo.library.account.widget.AccountSideBar;

import account.CountryCodeComparator;
import account.MobileCodeLoader;
import account.PinyinUtils;
import app.res.ResourceUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class AccountSdkMobilePhoneCodeActivity extends BaseAccountSdkActivity {

    private AccountSideBar sideBar;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private RelativeLayout emptyResultView;
    /**
     * Guards onResume so the title is set only on the first resume.
     */
    private boolean titleShown = false;
    private AccountSdkTopBar topBar;
    private String areaTitle;

    /**
     * Static, so the parsed codes outlive this activity and are shared by every instance; the
     * order of the letter keys comes from CountryCodeComparator.
     */
    private static final TreeMap<String, ArrayList<AccountSdkMobileCodeBean>> sortedCodeMap =
            new TreeMap<>(new CountryCodeComparator());

    /**
     * Parses the code list into sortedCodeMap unless the map already holds data for the current
     * language.
     */
    private void loadMobileCodeData() {
        // 同一语言环境下，集合已存在时直接返回
        if (!sortedCodeMap.isEmpty()) {
            String nowLanguage = AccountLanauageUtil.getCurrentLanguage();
            // A cached map is cleared and re-parsed when the loader's recorded language is empty
            // or differs from the current one, ignoring case.
            if (TextUtils.isEmpty(MobileCodeLoader.language) || !MobileCodeLoader.language.equalsIgnoreCase(nowLanguage)) {
                sortedCodeMap.clear();
            } else {
                return;
            }
        }
        long start = SystemClock.elapsedRealtime();
        try {
            InputStream is = MobileCodeLoader.getMobileCodeStream();
            JsonReader reader = new JsonReader(new InputStreamReader(is));
            reader.setLenient(true);
            try {
                // Expects an array of objects in which every name/value pair is one entry, name as
                // the display name and value as the code, so one object may yield several beans.
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        AccountSdkMobileCodeBean accountSdkMobileCodeBean = new AccountSdkMobileCodeBean();
                        String name = reader.nextName();
                        accountSdkMobileCodeBean.setName(name);
                        String code = reader.nextString();
                        accountSdkMobileCodeBean.setCode(code);
                        String pinyin = PinyinUtils.getPinyin(name);
                        // The group letter is the upper-cased first letter of the name's pinyin.
                        // For example, "zhongguo" gives "Z", while an empty pinyin or a non-letter
                        // first character falls through to "#".
                        String sortString = "";
                        if (pinyin.length() > 0) {
                            sortString = pinyin.substring(0, 1).toUpperCase();
                        }
                        if (sortString.matches("[A-Z]")) {
                            accountSdkMobileCodeBean.setSortLetters(sortString.toUpperCase());
                        } else {
                            sortString = "#";
                            accountSdkMobileCodeBean.setSortLetters(sortString);
                        }
                        // Appends to the letter's list, creating it on first use, so entries keep
                        // their order within a group.
                        ArrayList<AccountSdkMobileCodeBean> sdkMobileCodeBeans = sortedCodeMap.get(sortString);
                        if (sdkMobileCodeBeans == null) {
                            sdkMobileCodeBeans = new ArrayList<>();
                            sdkMobileCodeBeans.add(accountSdkMobileCodeBean);
                            sortedCodeMap.put(sortString, sdkMobileCodeBeans);
                        } else {
                            sdkMobileCodeBeans.add(accountSdkMobileCodeBean);
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();
            } catch (Exception e) {
                AccountSdkLog.errorWithException(e.toString(), e);
                finish();
            } finally {
                // Closes the reader and the stream on both paths; a failure while closing is
                // caught by the outer handler.
                reader.close();
                is.close();
            }
        } catch (Exception e) {
            AccountSdkLog.errorWithException(e.toString(), e);
            finish();
        } finally {
            // The elapsed load time is logged only when the debug level is not NONE.
            long end = SystemClock.elapsedRealtime();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.debug("loadMobileCodeData time " + (end - start));
            }
        }
    }

    /**
     * A null keyword shows every code; otherwise an entry matches if its code contains the
     * keyword, its name contains it ignoring case, or its pinyin starts with the lower-cased
     * keyword. An empty string matches every entry through contains, so clearing the search
     * restores the full list.
     */
    private void filterCodes(String keyword) {
        List<CodeAdapter> adapters = new ArrayList<>();
        Map<String, Integer> positionMap = new HashMap<>();
        int positionCount = 0;
        ArrayList<String> sections = new ArrayList<>();
        for (Map.Entry<String, ArrayList<AccountSdkMobileCodeBean>> entry : sortedCodeMap.entrySet()) {
            String key = entry.getKey();
            ArrayList<AccountSdkMobileCodeBean> mobileCodeBeans = entry.getValue();
            ArrayList<AccountSdkMobileCodeBean> displayCodes;
            if (keyword == null) {
                displayCodes = mobileCodeBeans;
            } else {
                displayCodes = new ArrayList<>();
                for (AccountSdkMobileCodeBean mobileCodeBean : mobileCodeBeans) {
                    String code = mobileCodeBean.getCode();
                    String name = mobileCodeBean.getName();
                    if (code.contains(keyword)
                            || name.toLowerCase().contains(keyword.toLowerCase())
                            || PinyinUtils.getPinyin(name).startsWith(keyword.toLowerCase())) {
                        displayCodes.add(mobileCodeBean);
                    }
                }
            }
            // Each shown group takes one header row plus its entries, and positionMap stores the
            // header's absolute index. For example, group A with 2 entries and group B with 3 give
            // A at 0, B at 3, and a next group at 7.
            if (!displayCodes.isEmpty()) {
                sections.add(key);
                positionMap.put(key, positionCount);
                positionCount += displayCodes.size() + 1;
                adapters.add(new CodeAdapter(key, displayCodes));
            }
        }
        ConcatAdapter concatAdapter = new ConcatAdapter(adapters);
        if (!adapters.isEmpty()) {
            emptyResultView.setVisibility(View.GONE);
            // Marks only the final group, so its last row hides its divider; this runs before
            // setAdapter, so the flag is in place when binding starts.
            adapters.get(adapters.size() - 1).lastSection = true;
        } else {
            emptyResultView.setVisibility(View.VISIBLE);
        }
        sideBar.setSections(sections);
        // The listener is replaced on each rebuild so it uses this filter's positions; a letter
        // with no visible group is ignored by scrollToSection.
        sideBar.setOnTouchingLetterChangedListener(letter -> scrollToSection(positionMap, letter));
        recyclerView.setAdapter(concatAdapter);
        recyclerView.smoothScrollBy(0, 0);
    }

    /**
     * Must run after initViews, because filterCodes touches the side bar, the empty-result view
     * and the recycler view.
     */
    private void setupContent() {
        loadMobileCodeData();
        filterCodes(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //此处处理滑动时隐藏虚拟键盘
                KeyboardUtils.hideKeyboard(AccountSdkMobilePhoneCodeActivity.this, searchEdit);
            }

            @Override
            public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            });

    }

    /**
     * Looks up the views and applies DefaultAccountConfig styling, where each color or drawable is
     * applied only when its value is positive or non-null. It also wires the back, search and
     * clear handlers.
     */
    private void initViews() {
        sideBar = findViewById(R.id.side_bar);
        emptyResultView = findViewById(R.id.rl_empty_search_result_view);
        searchEdit = findViewById(R.id.edt_search_mobile_code);
        TextView tvSearchHint = findViewById(R.id.tv_search_hint);
        ImageView ivSearchClear = findViewById(R.id.iv_search_clear);
        if(DefaultAccountConfig.getPrimaryTextColor() >0){
            tvSearchHint.setHintTextColor(ResourceUtils.getColor2(DefaultAccountConfig.getPrimaryTextColor()));
        }
        recyclerView = findViewById(R.id.recycler_view);
        RelativeLayout rlSearchSearch = findViewById(R.id.rl_search);
        if (DefaultAccountConfig.getDefaultDrawable() != null){
            rlSearchSearch.setBackground(DefaultAccountConfig.getDefaultDrawable());
        }
        topBar = findViewById(R.id.topBar);
        areaTitle = getResources().getString(R.string.accountsdk_area);
        topBar.setOnClickListener(this::onBackClick);

        AccountSdkMDTopBarView mTopbarMD = (AccountSdkMDTopBarView) findViewById(R.id.accountsdk_topbar_md);
        mTopbarMD.setOnLeftClickListener(this::onTopBarBackClick);
        // Shows only one of the two top bars. When the MD bar is used, the search row is
        // re-anchored below it in place of the regular bar.
        if (DefaultAccountConfig.isWechatLoginHidden()) {
            topBar.setVisibility(View.GONE);
            mTopbarMD.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSearchSearch
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, mTopbarMD.getId());
            rlSearchSearch.setLayoutParams(layoutParams);

            AccountSdkFacade.getRequestConfig();

        } else {
            mTopbarMD.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
        }
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every keystroke with the full current text.
                filterCodes(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivSearchClear.setOnClickListener(this::onClearClick);

        RelativeLayout accountMobileRootRL = findViewById(R.id.account_mobile_root_rl);
        if(DefaultAccountConfig.getBackgroundColor() >0){
            accountMobileRootRL.setBackgroundColor(ResourceUtils.getColor2(DefaultAccountConfig.getBackgroundColor()));
        }
    }

    /**
     * Brings a group's header to the top of the list using the positions built by filterCodes.
     */
    private void scrollToSection(Map<String, Integer> positionMap, String section) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        Integer position = positionMap.get(section);
        if (position == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int firstScroll;

        // When the target is more than 3 rows away, the list first jumps to 3 rows short of it on
        // the near side. For example, with the first visible row at 20 and the header at 3, it
        // jumps to 6, and then the offset call pins row 3 to the top.
        if (first > position) {
            if (first - position > 3) {
                firstScroll = position + 3;
            } else {
                firstScroll = position;
            }
        } else {
            if (position - first > 3) {
                firstScroll = position - 3;
            } else {
                firstScroll = position;
            }
        }
        if (firstScroll != position) {
            recyclerView.scrollToPosition(firstScroll);
        }

        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    // 单击事件回调
    private void onBackClick(View view) {
        // Ignores a repeated tap when isFastClick reports one, so a double tap does not act twice.
        if (BaseAccountSdkActivity.isFastClick()) {
            return;
        }
        finish();
    }

    // titleBar—左侧点击事件回调
    private void onTopBarBackClick(View view) {
        if (BaseAccountSdkActivity.isFastClick()) {
            return;
        }
        finish();
    }

    private void onClearClick(View view) {
        // Clearing the text fires onTextChanged with an empty string, which shows all codes again.
        searchEdit.setText(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_mobile_phone_code_activity);
        initViews();
        setupContent();
    }

    /**
     * One holder type serves both layouts, so only the views found in the inflated layout are
     * non-null.
     */
    static class CodeViewHolder extends RecyclerView.ViewHolder {

        TextView groupNameView;
        TextView nameView;
        TextView codeView;

        View dividerView;

        public CodeViewHolder(@NonNull View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.tv_mobile_code_group_name);
            nameView = itemView.findViewById(R.id.tv_mobile_name);
            codeView = itemView.findViewById(R.id.tv_mobile_code);
            dividerView = itemView.findViewById(R.id.view_divide);
        }
    }

    /**
     * Shows one letter group as a header at position 0 followed by its entries, so every entry
     * index is offset by one.
     */
    class CodeAdapter extends RecyclerView.Adapter<CodeViewHolder> {

        private final String sectionTitle;
        private final List<AccountSdkMobileCodeBean> codes;

        /**
         * Set by filterCodes on the final group only, so the last entry overall is drawn without a
         * divider.
         */
        private boolean lastSection = false;

        public CodeAdapter(String sectionTitle, List<AccountSdkMobileCodeBean> codes) {
            this.sectionTitle = sectionTitle;
            this.codes = codes;
        }

        /**
         * Returns the chosen bean to the caller under the extra "MOBILE_CODE_BEAN" with RESULT_OK,
         * then closes; repeated fast taps are ignored.
         */
        private void onItemClick(AccountSdkMobileCodeBean bean, View v) {
            if (BaseAccountSdkActivity.isFastClick()) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("MOBILE_CODE_BEAN", bean);
            setResult(Activity.RESULT_OK, data);
            finish();

        }

        @Override
        public int getItemCount() {
            // Adds one for the header row.
            return codes.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull AccountSdkMobilePhoneCodeActivity.CodeViewHolder holder, int position) {
            // Tells the header from an entry by whether groupNameView was found in the holder's
            // layout, not by position or view type.
            if (holder.groupNameView != null) {
                holder.groupNameView.setText(sectionTitle);
            } else {
                AccountSdkMobileCodeBean bean = codes.get(position - 1);

                holder.nameView.setText(bean.getName());
                holder.codeView.setText(String.format("+%s", bean.getCode()));
                // The count is size + 1, so position == codes.size() is this group's last entry.
                // For example, with 3 codes that is position 3.
                if (lastSection && position == codes.size()) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

                holder.itemView.setOnClickListener(view -> onItemClick(bean, view));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header at position 0 and type 1 is every entry; onCreateViewHolder
            // picks the layout from this.
            return position == 0 ? 0 : 1;
        }

        @NonNull
        @Override
        public AccountSdkMobilePhoneCodeActivity.CodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AccountSdkMobilePhoneCodeActivity.CodeViewHolder holder;
            // The header layout takes optional background and text colors from the config. Entry
            // rows take optional code, divider, name and background styling, each applied only
            // when its config value is positive.
            if (viewType == 0) {
                holder = new AccountSdkMobilePhoneCodeActivity.CodeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.accountsdk_mobile_code_group_item, parent, false));
                if(DefaultAccountConfig.getButtonColor() >0){
                    holder.itemView.setBackgroundColor(ResourceUtils.getColor2(DefaultAccountConfig.getButtonColor()));
                }
                if(DefaultAccountConfig.getButtonTextColor() >0){
                    holder.groupNameView.setTextColor(ResourceUtils.getColor2(DefaultAccountConfig.getButtonTextColor()));
                }
            } else {
                holder = new AccountSdkMobilePhoneCodeActivity.CodeViewHolder(LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.accountsdk_mobile_code_child_item, parent, false));
                if(DefaultAccountConfig.getTitleColor() >0){
                    holder.codeView.setTextColor(ResourceUtils.getColor2(DefaultAccountConfig.getTitleColor()));
                }
                if(DefaultAccountConfig.getTitleSize() >0){
                    holder.dividerView.setBackgroundColor(ResourceUtils.getColor2(DefaultAccountConfig.getTitleSize()));
                }
                if(DefaultAccountConfig.getLinkColor() >0){
                    holder.nameView.setTextColor(ResourceUtils.getColor2(DefaultAccountConfig.getLinkColor()));
                }
                if(DefaultAccountConfig.getHintColor() >0){
                    holder.itemView.setBackground(ResourceUtils.getDrawable(DefaultAccountConfig.getHintColor()));
                }

            }
            return holder;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the top bar title only the first time the activity resumes.
        if (!titleShown) {
            titleShown = true;
            if (topBar != null) {
                topBar.setTitle(areaTitle);
            }
        }
    }


}
