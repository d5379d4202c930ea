/*
 * Holds typed references to the views of the dialog layout
 * R.layout.mtsub_vip__dialog_fragment_vip_sub_md, so callers can reach them without repeated
 * lookups. Control enters through inflate, which builds the view tree and hands its root to bind,
 * or through bind directly when a tree already exists. bind resolves every required id in a fixed
 * order and stops at the first absent view, reporting it by resource name in an exception. When
 * all are found, it passes them to the private constructor, which stores them in public final
 * fields. One view, the sub background, is looked up by the constructor itself and is not among
 * the checks in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MarqueeTextView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/**
 * Binding for one inflated dialog tree. Its fields are assigned once in the constructor and never
 * reassigned, so a new tree needs a new binding from inflate or bind. The root must be a
 * FrameLayout, which bind enforces with casts.
 */
public final class DialogFragmentVipSubMdBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. It is the same object that rootFrame holds,
     * because bind passes the one cast root for both constructor arguments.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Found under R.id.layout_account, the only id in bind without the mtsub_vip__ prefix that all
     * the other lookups share.
     */
    @NonNull
    public final LinearLayout layoutAccount;
    @NonNull
    public final LinearLayoutCompat mtsubVipClVipSubDialogCard;
    @NonNull
    public final FontIconView mtsubVipIvVipFonticonview;
    @NonNull
    public final FrameLayout mtsubVipIvVipLl;
    @NonNull
    public final LinearLayoutCompat mtsubVipIvVipLl2;
    @NonNull
    public final LinearLayoutCompat mtsubVipIvVipLl3;
    @NonNull
    public final LinearLayoutCompat mtsubVipIvVipLl4;
    /**
     * Bound from id mtsub_vip__iv_vip_ll4_1 (constructor argument ivVipLl4_1). The underscore is
     * dropped in the field name, so this field pairs with mtsubVipIvVipLl42 rather than being a
     * forty-first view.
     */
    @NonNull
    public final LinearLayoutCompat mtsubVipIvVipLl41;
    @NonNull
    public final LinearLayoutCompat mtsubVipIvVipLl42;
    @NonNull
    public final TextView mtsubVipIvVipLl4Title;
    @NonNull
    public final ImageView mtsubVipIvVipMdIcon;
    @NonNull
    public final FontIconView mtsubVipIvVipProtocolAgreement;
    @NonNull
    public final FontIconView mtsubVipIvVipProtocolAgreement2;
    @NonNull
    public final FontIconView mtsubVipIvVipProtocolAgreement3;
    @NonNull
    public final FontIconView mtsubVipIvVipProtocolAgreement4;
    @NonNull
    public final RelativeLayout mtsubVipIvVipProtocolAgreementRl;
    @NonNull
    public final LinearLayoutCompat mtsubVipIvVipProtocolAgreementWrap;
    @NonNull
    public final RelativeLayout mtsubVipIvVipProtocolAgreementWrap3;
    @NonNull
    public final RelativeLayout mtsubVipIvVipProtocolAgreementWrap4;
    @NonNull
    public final FontIconView mtsubVipIvVipSubAvatar;
    @NonNull
    public final FontIconView mtsubVipIvVipSubException;
    @NonNull
    public final FontIconView mtsubVipIvVipSubException2;
    /**
     * A plain View, not a FontIconView like mtsubVipIvVipSubException2. bind only requires that
     * some view carries this id, so any View subclass fits.
     */
    @NonNull
    public final View mtsubVipIvVipSubException2Bg;
    @NonNull
    public final TextView mtsubVipIvVipSubMdOriginalPrice;
    @NonNull
    public final TextView mtsubVipIvVipSubMdOriginalPrice2;
    @NonNull
    public final TextView mtsubVipIvVipSubMdTitle;
    @NonNull
    public final TextView mtsubVipIvVipSubMeidouCount;
    @NonNull
    public final LinearLayoutCompat mtsubVipIvVipSubMeidouLl;
    @NonNull
    public final TextView mtsubVipIvVipSubTitle;
    @NonNull
    public final ImageView mtsubVipIvVipSubUserAvatar;
    @NonNull
    public final TextView mtsubVipIvVipTitle;
    /**
     * Three MtSubGradientBackgroundLayout submit containers follow, with suffixes none, 2 and
     * Meidou. Each matches by suffix a plain TextView title field and a MarqueeTextView subtitle
     * field further down.
     */
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipLlVipSubProductSubmit;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipLlVipSubProductSubmit2;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipLlVipSubProductSubmitMeidou;
    @NonNull
    public final LinearLayout mtsubVipLlVipSubProtocolAgreementTips;
    /**
     * Typed MtSubGradientBackgroundLayout, as are the Base2, Top1 and Top2 fields. Among the
     * fields starting mtsubVipRv, only mtsubVipRvVipSubVipProducts is a RecyclerView, so calls on
     * these four go through the layout's own API.
     */
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipRvVipSubVipBase1;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipRvVipSubVipBase2;
    /**
     * The one RecyclerView in the binding. Nothing here sets an adapter or layout manager on it;
     * bind only checks that the view exists with this class.
     */
    @NonNull
    public final RecyclerView mtsubVipRvVipSubVipProducts;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipRvVipSubVipTop1;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipRvVipSubVipTop2;
    @NonNull
    public final TextView mtsubVipTvVipProtocolAgreement;
    @NonNull
    public final TextView mtsubVipTvVipProtocolAgreement4;
    /**
     * MarqueeTextView, like the other two submit subtitles and mtsubVipTvVipSubVipInfo. The
     * matching submit titles are plain TextView, so the two kinds cannot be swapped without
     * changing the field types.
     */
    @NonNull
    public final MarqueeTextView mtsubVipTvVipSubProductSubmitSubtitle;
    @NonNull
    public final MarqueeTextView mtsubVipTvVipSubProductSubmitSubtitle2;
    @NonNull
    public final MarqueeTextView mtsubVipTvVipSubProductSubmitSubtitleMeidou;
    @NonNull
    public final TextView mtsubVipTvVipSubProductSubmitTitle;
    @NonNull
    public final TextView mtsubVipTvVipSubProductSubmitTitle2;
    @NonNull
    public final TextView mtsubVipTvVipSubProductSubmitTitleMeidou;
    @NonNull
    public final TextView mtsubVipTvVipSubProtocolAgreementTipsText;
    @NonNull
    public final TextView mtsubVipTvVipSubUserName;
    @NonNull
    public final MarqueeTextView mtsubVipTvVipSubVipInfo;
    /**
     * Same FrameLayout instance as rootView. bind casts rootView once for the first argument and
     * once for rootFrame, so changes made through either field act on the single root view.
     */
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * The two promotion layouts and the two banner TextViews are the last constructor arguments,
     * placed after rootFrame, and the last lookups in bind.
     */
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipVVipSubMdPromotionLayout;
    @NonNull
    public final MtSubGradientBackgroundLayout mtsubVipVVipSubMdPromotionLayout2;
    @NonNull
    public final TextView mtsubVipVVipSubProductPromotionBanner;
    @NonNull
    public final TextView mtsubVipVVipSubProductPromotionBanner2;
    /**
     * Not a constructor argument like the other fields. It is filled inside the constructor by a
     * findViewById on the root, so bind never checks it or reports it missing.
     */
    @NonNull
    public final View mtsubVipVSubBackground;

    /**
     * Private, so instances come only from bind, which has confirmed every view argument is
     * non-null before the call. The constructor itself checks nothing. Most arguments go to the
     * field of the same name with the mtsubVip prefix added. Arguments are matched to bind's call
     * by position only, and many neighbours share a type, so a swapped pair would still compile
     * but wire fields to the wrong views.
     */
    private DialogFragmentVipSubMdBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutAccount, @NonNull LinearLayoutCompat clVipSubDialogCard, @NonNull FontIconView ivVipFonticonview, @NonNull FrameLayout ivVipLl, @NonNull LinearLayoutCompat ivVipLl2, @NonNull LinearLayoutCompat ivVipLl3, @NonNull LinearLayoutCompat ivVipLl4, @NonNull LinearLayoutCompat ivVipLl4_1, @NonNull LinearLayoutCompat ivVipLl4_2, @NonNull TextView ivVipLl4Title, @NonNull ImageView ivVipMdIcon, @NonNull FontIconView ivVipProtocolAgreement, @NonNull FontIconView ivVipProtocolAgreement2, @NonNull FontIconView ivVipProtocolAgreement3, @NonNull FontIconView ivVipProtocolAgreement4, @NonNull RelativeLayout ivVipProtocolAgreementRl, @NonNull LinearLayoutCompat ivVipProtocolAgreementWrap, @NonNull RelativeLayout ivVipProtocolAgreementWrap3, @NonNull RelativeLayout ivVipProtocolAgreementWrap4, @NonNull FontIconView ivVipSubAvatar, @NonNull FontIconView ivVipSubException, @NonNull FontIconView ivVipSubException2, @NonNull View ivVipSubException2Bg, @NonNull TextView ivVipSubMdOriginalPrice, @NonNull TextView ivVipSubMdOriginalPrice2, @NonNull TextView ivVipSubMdTitle, @NonNull TextView ivVipSubMeidouCount, @NonNull LinearLayoutCompat ivVipSubMeidouLl, @NonNull TextView ivVipSubTitle, @NonNull ImageView ivVipSubUserAvatar, @NonNull TextView ivVipTitle, @NonNull MtSubGradientBackgroundLayout llVipSubProductSubmit, @NonNull MtSubGradientBackgroundLayout llVipSubProductSubmit2, @NonNull MtSubGradientBackgroundLayout llVipSubProductSubmitMeidou, @NonNull LinearLayout llVipSubProtocolAgreementTips, @NonNull MtSubGradientBackgroundLayout rvVipSubVipBase1, @NonNull MtSubGradientBackgroundLayout rvVipSubVipBase2, @NonNull RecyclerView rvVipSubVipProducts, @NonNull MtSubGradientBackgroundLayout rvVipSubVipTop1, @NonNull MtSubGradientBackgroundLayout rvVipSubVipTop2, @NonNull TextView tvVipProtocolAgreement, @NonNull TextView tvVipProtocolAgreement4, @NonNull MarqueeTextView tvVipSubProductSubmitSubtitle, @NonNull MarqueeTextView tvVipSubProductSubmitSubtitle2, @NonNull MarqueeTextView tvVipSubProductSubmitSubtitleMeidou, @NonNull TextView tvVipSubProductSubmitTitle, @NonNull TextView tvVipSubProductSubmitTitle2, @NonNull TextView tvVipSubProductSubmitTitleMeidou, @NonNull TextView tvVipSubProtocolAgreementTipsText, @NonNull TextView tvVipSubUserName, @NonNull MarqueeTextView tvVipSubVipInfo, @NonNull FrameLayout rootFrame, @NonNull MtSubGradientBackgroundLayout vVipSubMdPromotionLayout, @NonNull MtSubGradientBackgroundLayout vVipSubMdPromotionLayout2, @NonNull TextView vVipSubProductPromotionBanner, @NonNull TextView vVipSubProductPromotionBanner2) {
        // Plain stores of the arguments. The one field not passed in is resolved after all of
        // them.
        this.rootView = rootView;
        this.layoutAccount = layoutAccount;
        this.mtsubVipClVipSubDialogCard = clVipSubDialogCard;
        this.mtsubVipIvVipFonticonview = ivVipFonticonview;
        this.mtsubVipIvVipLl = ivVipLl;
        this.mtsubVipIvVipLl2 = ivVipLl2;
        this.mtsubVipIvVipLl3 = ivVipLl3;
        this.mtsubVipIvVipLl4 = ivVipLl4;
        // ivVipLl4_1 and ivVipLl4_2 are both LinearLayoutCompat. Exchanging them here or in bind's
        // call would compile yet point each field at the other view.
        this.mtsubVipIvVipLl41 = ivVipLl4_1;
        this.mtsubVipIvVipLl42 = ivVipLl4_2;
        this.mtsubVipIvVipLl4Title = ivVipLl4Title;
        this.mtsubVipIvVipMdIcon = ivVipMdIcon;
        this.mtsubVipIvVipProtocolAgreement = ivVipProtocolAgreement;
        this.mtsubVipIvVipProtocolAgreement2 = ivVipProtocolAgreement2;
        this.mtsubVipIvVipProtocolAgreement3 = ivVipProtocolAgreement3;
        this.mtsubVipIvVipProtocolAgreement4 = ivVipProtocolAgreement4;
        this.mtsubVipIvVipProtocolAgreementRl = ivVipProtocolAgreementRl;
        this.mtsubVipIvVipProtocolAgreementWrap = ivVipProtocolAgreementWrap;
        this.mtsubVipIvVipProtocolAgreementWrap3 = ivVipProtocolAgreementWrap3;
        this.mtsubVipIvVipProtocolAgreementWrap4 = ivVipProtocolAgreementWrap4;
        this.mtsubVipIvVipSubAvatar = ivVipSubAvatar;
        this.mtsubVipIvVipSubException = ivVipSubException;
        this.mtsubVipIvVipSubException2 = ivVipSubException2;
        this.mtsubVipIvVipSubException2Bg = ivVipSubException2Bg;
        this.mtsubVipIvVipSubMdOriginalPrice = ivVipSubMdOriginalPrice;
        this.mtsubVipIvVipSubMdOriginalPrice2 = ivVipSubMdOriginalPrice2;
        this.mtsubVipIvVipSubMdTitle = ivVipSubMdTitle;
        this.mtsubVipIvVipSubMeidouCount = ivVipSubMeidouCount;
        this.mtsubVipIvVipSubMeidouLl = ivVipSubMeidouLl;
        this.mtsubVipIvVipSubTitle = ivVipSubTitle;
        this.mtsubVipIvVipSubUserAvatar = ivVipSubUserAvatar;
        this.mtsubVipIvVipTitle = ivVipTitle;
        this.mtsubVipLlVipSubProductSubmit = llVipSubProductSubmit;
        this.mtsubVipLlVipSubProductSubmit2 = llVipSubProductSubmit2;
        this.mtsubVipLlVipSubProductSubmitMeidou = llVipSubProductSubmitMeidou;
        this.mtsubVipLlVipSubProtocolAgreementTips = llVipSubProtocolAgreementTips;
        this.mtsubVipRvVipSubVipBase1 = rvVipSubVipBase1;
        this.mtsubVipRvVipSubVipBase2 = rvVipSubVipBase2;
        this.mtsubVipRvVipSubVipProducts = rvVipSubVipProducts;
        this.mtsubVipRvVipSubVipTop1 = rvVipSubVipTop1;
        this.mtsubVipRvVipSubVipTop2 = rvVipSubVipTop2;
        this.mtsubVipTvVipProtocolAgreement = tvVipProtocolAgreement;
        this.mtsubVipTvVipProtocolAgreement4 = tvVipProtocolAgreement4;
        this.mtsubVipTvVipSubProductSubmitSubtitle = tvVipSubProductSubmitSubtitle;
        this.mtsubVipTvVipSubProductSubmitSubtitle2 = tvVipSubProductSubmitSubtitle2;
        this.mtsubVipTvVipSubProductSubmitSubtitleMeidou = tvVipSubProductSubmitSubtitleMeidou;
        this.mtsubVipTvVipSubProductSubmitTitle = tvVipSubProductSubmitTitle;
        this.mtsubVipTvVipSubProductSubmitTitle2 = tvVipSubProductSubmitTitle2;
        this.mtsubVipTvVipSubProductSubmitTitleMeidou = tvVipSubProductSubmitTitleMeidou;
        this.mtsubVipTvVipSubProtocolAgreementTipsText = tvVipSubProtocolAgreementTipsText;
        this.mtsubVipTvVipSubUserName = tvVipSubUserName;
        this.mtsubVipTvVipSubVipInfo = tvVipSubVipInfo;
        // Receives the same object already stored in rootView, because bind passes the cast root
        // twice.
        this.rootFrame = rootFrame;
        this.mtsubVipVVipSubMdPromotionLayout = vVipSubMdPromotionLayout;
        this.mtsubVipVVipSubMdPromotionLayout2 = vVipSubMdPromotionLayout2;
        this.mtsubVipVVipSubProductPromotionBanner = vVipSubProductPromotionBanner;
        this.mtsubVipVVipSubProductPromotionBanner2 = vVipSubProductPromotionBanner2;
        // Uses findViewById on the root, which also matches the root itself and searches every
        // descendant. When no view carries R.id.mtsub_vip__v_sub_background, findViewById returns
        // null and nothing is thrown, unlike the ids checked in bind.
        this.mtsubVipVSubBackground = rootView.findViewById(R.id.mtsub_vip__v_sub_background);
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can add to or resize the
     * dialog root without a cast. It returns the stored reference rather than doing a fresh
     * lookup.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a new view tree from the dialog layout and binds it in one call. parent may be null
     * only when attachToParent is false; with attachToParent true, a null parent fails at addView.
     * The result is whatever bind returns, so a layout that lacks a required id throws from here
     * as well.
     */
    @NonNull
    public static DialogFragmentVipSubMdBinding inflate(@NonNull LayoutInflater inflater,
                                                      ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater use parent to create fitting layout params
        // for the root without attaching it yet. Attaching is done separately below, so one path
        // serves both values of attachToParent.
        View root = inflater.inflate(R.layout.mtsub_vip__dialog_fragment_vip_sub_md, parent, false);
        // The new root is added to parent only here, after inflation and before binding. bind
        // searches just the new root's subtree, so other views already inside parent take no part
        // in the lookups.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding is the last step, so when attachToParent is true and a required view is absent,
        // the root is already in parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Wraps an existing view tree whose root must be a FrameLayout built from this dialog's
     * layout. Each required id is searched in turn. The first miss skips the rest and leads to the
     * exception after the block, so only one absent id is reported even when several are gone. A
     * root that is not a FrameLayout, but holds every view looked up before the cast, fails there
     * with ClassCastException.
     */
    @NonNull
    public static DialogFragmentVipSubMdBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        // Labelled block used as a forward jump. break missingId leaves it with id still holding
        // the id that failed, while the success path returns from inside, so the code after the
        // block runs only on failure. The label shares its name with the String declared after the
        // block; labels and variables live in separate namespaces, so they do not clash.
        missingId: {
            // ViewBindings.findChildViewById looks through the root's children and their subtrees,
            // not at the root itself, and casts the match to the declared type. A view with the
            // right id but an unrelated class raises ClassCastException at the assignment, not the
            // missing-view error.
            id = R.id.layout_account;
            LinearLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutAccount == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__cl_vip_sub_dialog_card;
            LinearLayoutCompat clVipSubDialogCard = ViewBindings.findChildViewById(rootView, id);
            if (clVipSubDialogCard == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_fonticonview;
            FontIconView ivVipFonticonview = ViewBindings.findChildViewById(rootView, id);
            if (ivVipFonticonview == null) {
                break missingId;
            }
            // Checked as a FrameLayout, while ll2, ll3 and ll4 are checked as LinearLayoutCompat.
            // Each declared type must be compatible with the class used in the layout for the
            // assignment to succeed.
            id = R.id.mtsub_vip__iv_vip_ll;
            FrameLayout ivVipLl = ViewBindings.findChildViewById(rootView, id);
            if (ivVipLl == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_ll2;
            LinearLayoutCompat ivVipLl2 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipLl2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_ll3;
            LinearLayoutCompat ivVipLl3 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipLl3 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_ll4;
            LinearLayoutCompat ivVipLl4 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipLl4 == null) {
                break missingId;
            }
            // Lookup order follows field order, and it decides which id is named when several are
            // absent. For example, with both ll4_1 and ll4_2 missing, the break at ll4_1 means
            // only ll4_1 appears in the message.
            id = R.id.mtsub_vip__iv_vip_ll4_1;
            LinearLayoutCompat ivVipLl4_1 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipLl4_1 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_ll4_2;
            LinearLayoutCompat ivVipLl4_2 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipLl4_2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_ll4_title;
            TextView ivVipLl4Title = ViewBindings.findChildViewById(rootView, id);
            if (ivVipLl4Title == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_md_icon;
            ImageView ivVipMdIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVipMdIcon == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement;
            FontIconView ivVipProtocolAgreement = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreement == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement2;
            FontIconView ivVipProtocolAgreement2 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreement2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement3;
            FontIconView ivVipProtocolAgreement3 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreement3 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement4;
            FontIconView ivVipProtocolAgreement4 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreement4 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement_rl;
            RelativeLayout ivVipProtocolAgreementRl = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreementRl == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement_wrap;
            LinearLayoutCompat ivVipProtocolAgreementWrap = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreementWrap == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement_wrap3;
            RelativeLayout ivVipProtocolAgreementWrap3 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreementWrap3 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_protocol_agreement_wrap4;
            RelativeLayout ivVipProtocolAgreementWrap4 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipProtocolAgreementWrap4 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_avatar;
            FontIconView ivVipSubAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubAvatar == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_exception;
            FontIconView ivVipSubException = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubException == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_exception2;
            FontIconView ivVipSubException2 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubException2 == null) {
                break missingId;
            }
            // Looked up as a plain View, so any class carrying this id passes. The lookup still
            // fails if the id itself is absent.
            id = R.id.mtsub_vip__iv_vip_sub_exception2_bg;
            View ivVipSubException2Bg = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubException2Bg == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_md_original_price;
            TextView ivVipSubMdOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubMdOriginalPrice == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_md_original_price2;
            TextView ivVipSubMdOriginalPrice2 = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubMdOriginalPrice2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_md_title;
            TextView ivVipSubMdTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubMdTitle == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_meidou_count;
            TextView ivVipSubMeidouCount = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubMeidouCount == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_meidou_ll;
            LinearLayoutCompat ivVipSubMeidouLl = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubMeidouLl == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_title;
            TextView ivVipSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubTitle == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_sub_user_avatar;
            ImageView ivVipSubUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSubUserAvatar == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__iv_vip_title;
            TextView ivVipTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivVipTitle == null) {
                break missingId;
            }
            // All three submit layouts are required. A tree lacking any one of them cannot be
            // bound and throws, whichever of the three the dialog later uses.
            id = R.id.mtsub_vip__ll_vip_sub_product_submit;
            MtSubGradientBackgroundLayout llVipSubProductSubmit = ViewBindings.findChildViewById(rootView, id);
            if (llVipSubProductSubmit == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__ll_vip_sub_product_submit2;
            MtSubGradientBackgroundLayout llVipSubProductSubmit2 = ViewBindings.findChildViewById(rootView, id);
            if (llVipSubProductSubmit2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__ll_vip_sub_product_submit_meidou;
            MtSubGradientBackgroundLayout llVipSubProductSubmitMeidou = ViewBindings.findChildViewById(rootView, id);
            if (llVipSubProductSubmitMeidou == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__ll_vip_sub_protocol_agreement_tips;
            LinearLayout llVipSubProtocolAgreementTips = ViewBindings.findChildViewById(rootView, id);
            if (llVipSubProtocolAgreementTips == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__rv_vip_sub_vip_base1;
            MtSubGradientBackgroundLayout rvVipSubVipBase1 = ViewBindings.findChildViewById(rootView, id);
            if (rvVipSubVipBase1 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__rv_vip_sub_vip_base2;
            MtSubGradientBackgroundLayout rvVipSubVipBase2 = ViewBindings.findChildViewById(rootView, id);
            if (rvVipSubVipBase2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__rv_vip_sub_vip_products;
            RecyclerView rvVipSubVipProducts = ViewBindings.findChildViewById(rootView, id);
            if (rvVipSubVipProducts == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__rv_vip_sub_vip_top1;
            MtSubGradientBackgroundLayout rvVipSubVipTop1 = ViewBindings.findChildViewById(rootView, id);
            if (rvVipSubVipTop1 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__rv_vip_sub_vip_top2;
            MtSubGradientBackgroundLayout rvVipSubVipTop2 = ViewBindings.findChildViewById(rootView, id);
            if (rvVipSubVipTop2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_protocol_agreement;
            TextView tvVipProtocolAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvVipProtocolAgreement == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_protocol_agreement4;
            TextView tvVipProtocolAgreement4 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipProtocolAgreement4 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_product_submit_subtitle;
            MarqueeTextView tvVipSubProductSubmitSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubProductSubmitSubtitle == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_product_submit_subtitle2;
            MarqueeTextView tvVipSubProductSubmitSubtitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubProductSubmitSubtitle2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_product_submit_subtitle_meidou;
            MarqueeTextView tvVipSubProductSubmitSubtitleMeidou = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubProductSubmitSubtitleMeidou == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_product_submit_title;
            TextView tvVipSubProductSubmitTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubProductSubmitTitle == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_product_submit_title2;
            TextView tvVipSubProductSubmitTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubProductSubmitTitle2 == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_product_submit_title_meidou;
            TextView tvVipSubProductSubmitTitleMeidou = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubProductSubmitTitleMeidou == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_protocol_agreement_tips_text;
            TextView tvVipSubProtocolAgreementTipsText = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubProtocolAgreementTipsText == null) {
                break missingId;
            }
            id = R.id.mtsub_vip__tv_vip_sub_user_name;
            TextView tvVipSubUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubUserName == null) {
                break missingId;
            }
            // Last lookup before the root cast. Every check up to here runs on rootView as a plain
            // View.
            id = R.id.mtsub_vip__tv_vip_sub_vip_info;
            MarqueeTextView tvVipSubVipInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvVipSubVipInfo == null) {
                break missingId;
            }

            // Same cast as in the final constructor call, and its result becomes rootFrame, so
            // rootFrame and rootView end up as one object. It needs no null check because rootView
            // is non-null. The cast either succeeds or throws ClassCastException, bypassing the
            // missing-view path.
            FrameLayout rootFrame = (FrameLayout) rootView;

            // The promotion layouts and banners are still required, even though they come after
            // the root cast. A miss here is reported like the earlier ones, through the same id
            // variable.
            id = R.id.mtsub_vip__v_vip_sub_md_promotion_layout;
            MtSubGradientBackgroundLayout vVipSubMdPromotionLayout = ViewBindings.findChildViewById(rootView, id);
            if (vVipSubMdPromotionLayout == null) {
                break missingId;
            }

            id = R.id.mtsub_vip__v_vip_sub_md_promotion_layout2;
            MtSubGradientBackgroundLayout vVipSubMdPromotionLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (vVipSubMdPromotionLayout2 == null) {
                break missingId;
            }

            id = R.id.mtsub_vip__v_vip_sub_product_promotion_banner;
            TextView vVipSubProductPromotionBanner = ViewBindings.findChildViewById(rootView, id);
            if (vVipSubProductPromotionBanner == null) {
                break missingId;
            }

            id = R.id.mtsub_vip__v_vip_sub_product_promotion_banner2;
            TextView vVipSubProductPromotionBanner2 = ViewBindings.findChildViewById(rootView, id);
            if (vVipSubProductPromotionBanner2 == null) {
                break missingId;
            }

            // Reached only when every lookup found its view. The arguments follow the
            // constructor's parameter order exactly, with rootFrame placed after tvVipSubVipInfo
            // and before the promotion views. Because many adjacent arguments share a type, a
            // reordering would compile but bind the wrong views to fields.
            return new DialogFragmentVipSubMdBinding((FrameLayout) rootView, layoutAccount,
                    clVipSubDialogCard, ivVipFonticonview, ivVipLl, ivVipLl2, ivVipLl3, ivVipLl4,
                    ivVipLl4_1, ivVipLl4_2, ivVipLl4Title, ivVipMdIcon, ivVipProtocolAgreement, ivVipProtocolAgreement2,
                    ivVipProtocolAgreement3, ivVipProtocolAgreement4, ivVipProtocolAgreementRl,
                    ivVipProtocolAgreementWrap, ivVipProtocolAgreementWrap3, ivVipProtocolAgreementWrap4,
                    ivVipSubAvatar, ivVipSubException, ivVipSubException2, ivVipSubException2Bg,
                    ivVipSubMdOriginalPrice, ivVipSubMdOriginalPrice2, ivVipSubMdTitle, ivVipSubMeidouCount, ivVipSubMeidouLl,
                    ivVipSubTitle, ivVipSubUserAvatar, ivVipTitle, llVipSubProductSubmit, llVipSubProductSubmit2,
                    llVipSubProductSubmitMeidou, llVipSubProtocolAgreementTips, rvVipSubVipBase1, rvVipSubVipBase2,
                    rvVipSubVipProducts, rvVipSubVipTop1, rvVipSubVipTop2, tvVipProtocolAgreement, tvVipProtocolAgreement4,
                    tvVipSubProductSubmitSubtitle, tvVipSubProductSubmitSubtitle2, tvVipSubProductSubmitSubtitleMeidou,
                    tvVipSubProductSubmitTitle, tvVipSubProductSubmitTitle2, tvVipSubProductSubmitTitleMeidou,
                    tvVipSubProtocolAgreementTipsText, tvVipSubUserName, tvVipSubVipInfo, rootFrame,
                    vVipSubMdPromotionLayout, vVipSubMdPromotionLayout2,
                    vVipSubProductPromotionBanner, vVipSubProductPromotionBanner2);
        }
        // Turns the failing id back into its full resource name, in package:type/entry form, for
        // the message. For example, a miss at the very first check names the layout_account id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that want to handle a missing view must catch
        // that type. No binding object exists in this case, since the constructor never ran.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
