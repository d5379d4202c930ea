/*
 * Splits help-center entries into a quick-tool list and an FAQ list according to a type code, and
 * builds an adapter for each with its own row layout. loadOptions must run before faqAdapter or
 * quickToolAdapter is read. onItemCLickListener must be set before the first click. A row whose
 * layout has an icon view is drawn as a quick tool with a matching image, otherwise as a numbered
 * question. A click on either kind passes the entry's string resource id to the listener.
 * isSpecialMode reports whether the last load used type 5 or 6.
 */
package account.help

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView

import com.renvozo.library.account.R

class HelpCenterViewModel(app: Application) : AndroidViewModel(app) {

    lateinit var faqAdapter: HelpItemAdapter
    lateinit var quickToolAdapter: HelpItemAdapter
    /**
     * False until loadOptions runs, then reflects only the most recent type.
     */
    private var specialMode = false

    fun loadOptions(type: Int) {
        val quickTools = ArrayList<Int>()
        val faqItems = ArrayList<Int>()
        // These two entries always lead the quick-tool list, whatever the type.
        quickTools.add(R.string.accountsdk_query_login_method)
        quickTools.add(R.string.accountsdk_query_bind_method)
        specialMode = type == 5 || type == 6
        // the type decides which entries are shown as quick tools instead of faq items
        when (type) {
            // For example, type 2 gives quick tools [login method, bind method, no mobile code]
            // and FAQ [no email code, forget password, logout results, registered].
            1, 7 -> {
                faqItems.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                faqItems.add(R.string.account_sdk_no_email_verification_code_received)
                faqItems.add(R.string.accountsdk_login_forget_password)
            }
            2, 3 -> {
                quickTools.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                faqItems.add(R.string.account_sdk_no_email_verification_code_received)
                faqItems.add(R.string.accountsdk_login_forget_password)
            }
            4, 6 -> {
                faqItems.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                faqItems.add(R.string.account_sdk_no_email_verification_code_received)
                quickTools.add(R.string.accountsdk_login_forget_password)
            }
            5 -> {
                faqItems.add(R.string.account_sdk_no_mobile_phone_verification_code_received)
                quickTools.add(R.string.account_sdk_no_email_verification_code_received)
                faqItems.add(R.string.accountsdk_login_forget_password)
            }
            else -> {
            }
        }
        // Added after the when, so these two always end the FAQ list.
        faqItems.add(R.string.account_sdk_query_logout_results)
        faqItems.add(R.string.account_sdk_phone_or_email_is_registered)
        faqAdapter = HelpItemAdapter(faqItems, R.layout.accountsdk_help_center_faq_item)
        quickToolAdapter = HelpItemAdapter(quickTools, R.layout.accountsdk_help_center_quick_tool_item)
    }

    /**
     * Inner because it constructs the inner HelpItemViewHolder, which needs the enclosing view
     * model instance.
     */
    inner class HelpItemAdapter(private val items: List<Int>, @LayoutRes private val layoutId: Int) :
            RecyclerView.Adapter<HelpItemViewHolder>() {

        override fun onBindViewHolder(holder: HelpItemViewHolder, position: Int) {
            val itemView = holder.itemView
            val context = itemView.context
            holder.bind(context, items[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpItemViewHolder {
            return HelpItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Inner so its click lambdas can read onItemCLickListener from the view model when a click
     * happens.
     */
    inner class HelpItemViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val questionView: TextView = itemView.findViewById(R.id.tv_question)

        /**
         * Nullable because findViewById returns null when the inflated layout lacks the view, and
         * the presence of this icon view decides how bind renders the row.
         */
        private var iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        private var indexView: TextView? = itemView.findViewById(R.id.tv_question_index)

        @SuppressLint("SetTextI18n")
        fun bind(context: Context, @StringRes textId: Int, position: Int) {
            // Local copy of the var property lets Kotlin smart-cast it to non-null in the else
            // branch.
            val iconView = this.iconView
            if (iconView == null) {
                indexView?.text = (position + 1).toString() + context.getString(R.string.account_sdk_comma)
                questionView.text = context.getString(textId)
                // The listener is read when the click happens, so it only has to be set before the
                // user clicks, not before binding.
                itemView.setOnClickListener { onItemCLickListener.onItemClick(textId) }
            } else {
                questionView.setText(textId)
                // Only these five entries have an image mapping here.
                when (textId) {
                    R.string.accountsdk_login_forget_password -> {
                        iconView.setImageResource(R.drawable.accountsdk_login_forget_password)
                    }
                    R.string.accountsdk_query_login_method -> {
                        iconView.setImageResource(R.drawable.accountsdk_query_login_method)
                    }
                    R.string.accountsdk_query_bind_method -> {
                        iconView.setImageResource(R.drawable.accountsdk_query_bind_method)
                    }
                    R.string.account_sdk_no_email_verification_code_received -> {
                        iconView.setImageResource(R.drawable.account_sdk_no_email_verification_code_received)
                    }
                    R.string.account_sdk_no_mobile_phone_verification_code_received -> {
                        iconView.setImageResource(R.drawable.account_sdk_no_mobile_phone_verification_code_received)
                    }
                }
                // In icon rows, the icon and the text are clickable; in numbered rows, the whole
                // row is.
                iconView.setOnClickListener { onItemCLickListener.onItemClick(textId) }
                questionView.setOnClickListener { onItemCLickListener.onItemClick(textId) }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(@StringRes textId: Int)
    }

    /**
     * Read-only view of specialMode for callers.
     */
    val isSpecialMode: Boolean
        get() = specialMode

    /**
     * Lateinit, so a click on any row before it is assigned throws.
     */
    lateinit var onItemCLickListener: OnItemClickListener
}
