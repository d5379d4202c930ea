/*
 * Shows the result of a login-method query. `start` packs an `AccountSdkLoginMethodBean` into an
 * intent extra, and `onCreate` reads it back. It then shows the response message, or a default
 * string when that message is empty, and fills a list through `ResultAdapter` with one row per
 * method. When the extra is missing, the screen closes before anything is shown.
 */
package com.renvozo.library.account.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkQueryResultActivity : BaseAccountSdkActivity() {
    companion object {
        fun start(context: Context, loginMethodBean: AccountSdkLoginMethodBean) {
            val intent = Intent(context, AccountSdkQueryResultActivity::class.java)
            // A context that is not an Activity has no task to start into, so
            // `FLAG_ACTIVITY_NEW_TASK` is set for that case.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("login_method_bean", loginMethodBean)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_query_result_activity)
        findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar).setOnBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // The key must match the one written in `start`; a missing or null extra ends the screen
        // right away.
        val loginMethodBean = intent.getSerializableExtra("login_method_bean") as AccountSdkLoginMethodBean?
        if (loginMethodBean == null) {
            finish()
            return
        }

        val msg = if (TextUtils.isEmpty(loginMethodBean.response.msg)) getString(R.string.accountsdk_query_result_msg) else loginMethodBean.response.msg
        val methods = loginMethodBean.response.method_list
        val list = findViewById<ListView>(R.id.content_list)
        // When `method_list` is null the list gets no adapter and stays empty, but the message
        // below is still set.
        if (methods != null) {
            list.adapter = ResultAdapter(methods)
        }
        val textView = findViewById<TextView>(R.id.tv_msg)
        textView.text = msg
    }

    private inner class ResultAdapter(private val methods: Array<AccountSdkLoginMethodBean.MethodBean>) : BaseAdapter() {
        override fun getCount() = methods.size

        /**
         * The row text comes from a format string filled with the method first and its content
         * second.
         */
        override fun getItem(position: Int) = getString(R.string.accountsdk_query_result_item, methods[position].method, methods[position].content)

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            // Rows are recycled, so a new one is inflated only when no `convertView` is handed in.
            if (null == view) {
                view = LayoutInflater.from(this@AccountSdkQueryResultActivity).inflate(R.layout.accountsdk_query_result_item, parent, false)
            }
            view.isEnabled = false
            // Text is set only when the row is a `TextView`; any other row view stays as it was
            // inflated.
            if (view is TextView) {
                view.text = getItem(position)
            }
            return view!!
        }

    }
}
