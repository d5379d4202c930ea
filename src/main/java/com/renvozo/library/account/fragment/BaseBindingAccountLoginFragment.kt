package com.renvozo.library.account.fragment

import analytics.AccountAccessPage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.activity.base.BaseAccountLoginFragment
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel
import com.renvozo.library.account.activity.viewmodel.BaseLoginRegisterViewModel
import com.renvozo.library.account.util.login.LoginSession

/**
 * A half-screen login page: its layout's data binding, the login session it was started with
 * (argument "login_session") and the agreement state shared with its activity.
 */
abstract class BaseBindingAccountLoginFragment<B : ViewDataBinding, VM : BaseLoginRegisterViewModel> :
    BaseAccountLoginFragment<VM>() {

    protected lateinit var dataBinding: B

    val loginSession: LoginSession by lazy {
        requireArguments().getParcelable<LoginSession>("login_session")!!
    }

    val ruleViewModel: AccountSdkRuleViewModel by lazy {
        ViewModelProvider(requireActivity())[AccountSdkRuleViewModel::class.java]
    }

    val accessPage: AccountAccessPage by lazy {
        AccountAccessPage(ruleViewModel.sceneType, ruleViewModel.resolveScreenName())
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root
    }
}
