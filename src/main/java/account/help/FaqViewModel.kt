/*
 * Builds the list of numbered help answers for one of three verification or registration topics
 * and shows them in a RecyclerView. loadFaq picks the answers by type, stores a new FaqAdapter
 * over them in faqAdapter and returns the topic's title string resource. Callers must call loadFaq
 * before reading faqAdapter. Each row shows a 1-based index, the answer, and a description that is
 * hidden when the item has none.
 */
package account.help

import android.annotation.SuppressLint
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView

import com.renvozo.library.account.R

class FaqViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Lateinit, so reading it before loadFaq throws; each loadFaq call replaces it with a new
     * adapter.
     */
    lateinit var faqAdapter: FaqAdapter

    // type 2: email code, 3: phone or email already registered, anything else: mobile code
    @StringRes
    fun loadFaq(type: Int): Int {
        // Inside run, add and this refer to the new list, and the block's last value, title, is
        // what loadFaq returns.
        return ArrayList<FaqBean>().run {
            val title: Int = when (type) {
                2 -> {
                    add(FaqBean(R.string.account_sdk_faq_email_verification_code_answer_1, R.string.account_sdk_faq_email_verification_code_answer_desc_1))
                    add(FaqBean(R.string.account_sdk_faq_email_verification_code_answer_2, R.string.account_sdk_faq_email_verification_code_answer_desc_2))
                    R.string.account_sdk_faq_email_verification_code_title
                }
                3 -> {
                    add(FaqBean(R.string.account_sdk_faq_phone_or_email_is_registered_answer_1, R.string.account_sdk_faq_phone_or_email_is_registered_answer_desc_1))
                    add(FaqBean(R.string.account_sdk_faq_phone_or_email_is_registered_answer_2, R.string.account_sdk_faq_phone_or_email_is_registered_answer_desc_2))
                    R.string.account_sdk_faq_phone_or_email_is_registered_title
                }
                else -> {
                    // Any type other than 2 or 3 lands here, and this topic has four answers, of
                    // which the last two have no description.
                    add(FaqBean(R.string.account_sdk_faq_mobile_verification_code_answer_1, R.string.account_sdk_faq_mobile_verification_code_answer_desc_1))
                    add(FaqBean(R.string.account_sdk_faq_mobile_verification_code_answer_2, R.string.account_sdk_faq_mobile_verification_code_answer_desc_2))
                    add(FaqBean(R.string.account_sdk_faq_mobile_verification_code_answer_3))
                    add(FaqBean(R.string.account_sdk_faq_mobile_verification_code_answer_4))
                    R.string.account_sdk_faq_mobile_verification_code_title
                }
            }
            // Built after the when, so the adapter sees the complete list.
            faqAdapter = FaqAdapter(this)
            title
        }
    }

    class FaqAdapter(private val items: List<FaqBean>) : RecyclerView.Adapter<FaqViewHolder>() {

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
            val item = items[position]
            val context = holder.answerView.context
            // Position 0 shows "1" followed by the account_sdk_comma string.
            holder.indexView.text = (position + 1).toString() + context.getString(R.string.account_sdk_comma)
            holder.answerView.setText(item.answer)
            // A desc of 0 means no description; GONE is set explicitly because a recycled holder
            // may still show an earlier row's description.
            if (item.desc > 0) {
                holder.descView.setText(item.desc)
                holder.descView.visibility = View.VISIBLE
            } else {
                holder.descView.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
            return FaqViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.accountsdk_faq_item, parent, false))
        }

        override fun getItemCount(): Int = items.size
    }

    class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexView: TextView = itemView.findViewById(R.id.tv_faq_answer_index)
        val answerView: TextView = itemView.findViewById(R.id.tv_faq_answer)
        val descView: TextView = itemView.findViewById(R.id.tv_faq_answer_desc)
    }

    /**
     * desc defaults to 0 so answers can be declared without a description.
     */
    data class FaqBean(
            @StringRes
            val answer: Int,
            @StringRes
            val desc: Int = 0
    )
}
