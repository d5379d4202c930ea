/*
 * Keeps a process-wide stack of the login and register activities and answers questions about
 * whichever one is on top. Activities call push and pop themselves. The other members read the
 * last entry to work out the top screen id, scene code, scene type and analytics screen name, or
 * to count live screens. When the top activity is a FragmentHost, its current
 * AccountBaseFragment's page type stands in for the activity type. An empty stack gives -1 or the
 * full-screen and SMS defaults.
 */
package com.renvozo.library.account.activity

import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginBaseActivity
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity
import com.renvozo.library.account.activity.screen.fragment.FragmentHost
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountBaseFragment
import com.renvozo.library.account.util.AccountSdkLog
import java.util.LinkedList

object AccountActivityStack {

    /**
     * push appends to the end, so the last element is always the top screen. Entries are nullable
     * and may repeat, which is why the readers check for null.
     */
    private val activityStack = LinkedList<BaseAccountLoginRegisterActivity?>()

    @JvmStatic
    val size: Int
        get() = activityStack.size

    @JvmStatic
    fun countByType(type: Int): Int {
        var count = 0
        for (activity in activityStack) {
            if (activity?.activityType == type) {
                count++
            }
        }
        return count
    }

    @JvmStatic
    fun countVisibleActivities(): Int {
        var count = 0
        for (activity in activityStack) {
            // The elvis with continue skips null entries, and finishing activities are skipped
            // next; for example, types 0 (finishing), 4 and 9 give a count of 1, because 9 is not
            // in the list.
            if (!(activity?.isFinishing ?: continue)) {
                // only login and register screens are counted
                when (activity.activityType) {
                    0, 1, 2, 3, 4, 5, 6, 7, 8, 14, 15 -> {
                        count++
                    }
                }
            }
        }
        return count
    }

    @JvmStatic
    fun getTopScreenId(): Int {
        // -1 is the result both for an empty stack and for a null top entry.
        if (size <= 0) {
            return -1
        }
        val activity = activityStack.last
        if (activity != null) {
            // When the host shows an AccountBaseFragment, the fragment's page type is returned
            // instead of the activity type.
            if (activity is FragmentHost) {
                val fragment = (activity as FragmentHost).getCurrentFragment()
                if (fragment is AccountBaseFragment) {
                    return (fragment as AccountBaseFragment).getPageType()
                }
            }
            return activity.activityType
        }
        return -1
    }

    @JvmStatic
    val topSceneCode: String
        get() {
            // maps the top screen type to its scene code
            val top = getTopScreenId()
            // Some types share a code: 4 and 9 both give "4", and 3 and 10 both give "10". Types
            // 11 to 13, and -1 for an empty stack, fall to else and come back as their own number,
            // e.g. "-1".
            return when (top) {
                14 -> "14"
                15 -> "15"
                0 -> "5"
                1 -> "6"
                2 -> "2"
                3 -> "10"
                4 -> "4"
                5 -> "3"
                6 -> "1"
                7 -> "9"
                8 -> "8"
                9 -> "4"
                10 -> "10"
                else -> top.toString()
            }
        }

    @JvmStatic
    val topSceneType: SceneType
        get() {
            if (size <= 0) {
                return SceneType.FULL_SCREEN
            }
            val activity = activityStack.last
            if (activity != null) {
                // The first matching branch wins, so the ad screen check is made before the other
                // two. Any other type, or a null top, counts as FULL_SCREEN.
                return when (activity) {
                    is AccountSdkAdLoginScreenActivity -> {
                        SceneType.AD_HALF_SCREEN
                    }
                    is AccountSdkLoginBaseActivity<*> -> {
                        SceneType.FULL_SCREEN
                    }
                    is AccountSdkFragmentTransactionActivity -> {
                        SceneType.HALF_SCREEN
                    }
                    else -> {
                        SceneType.FULL_SCREEN
                    }
                }
            }
            return SceneType.FULL_SCREEN
        }

    @JvmStatic
    val topScreenName: ScreenName
        get() {
            val top = getTopScreenId()
            // Uses the same ids as topSceneCode. 3 and 10 both map to QUICK, and -1 or any
            // unlisted id falls back to SMS.
            return when (top) {
                14 -> {
                    ScreenName.RECENT
                }
                15 -> {
                    ScreenName.SWITCH
                }
                0 -> {
                    ScreenName.SSO
                }
                1 -> {
                    ScreenName.HISTORY
                }
                2 -> {
                    ScreenName.PLATFORM
                }
                3 -> {
                    ScreenName.QUICK
                }
                4 -> {
                    ScreenName.SMS
                }
                5 -> {
                    ScreenName.PASSWORD
                }
                6 -> {
                    ScreenName.PHONE_REGISTER
                }
                7 -> {
                    ScreenName.EMAIL
                }
                8 -> {
                    ScreenName.EMAIL_REGISTER
                }
                9 -> {
                    ScreenName.SMS_BIND
                }
                10 -> {
                    ScreenName.QUICK
                }
                else -> ScreenName.SMS
            }
        }

    @JvmStatic
    fun isTopOpaque(): Boolean {
        // LinkedList.last throws NoSuchElementException on an empty list, so this needs at least
        // one pushed activity. A null top gives false.
        val activity = activityStack.last
        return activity?.hasExitAnimation() ?: false
    }

    @JvmStatic
    fun isTopActivity(baseAccountSdkActivity: BaseAccountLoginRegisterActivity): Boolean {
        // peekLast returns null on an empty list, so this is false until something is pushed.
        return baseAccountSdkActivity == activityStack.peekLast()
    }

    @JvmStatic
    fun isTopFragment(baseFragment: AccountBaseFragment): Boolean {
        if (activityStack.isEmpty()) {
            return false
        }
        val activity = activityStack.last
        return if (activity is FragmentHost) {
            // Only the host's current fragment counts; other fragments held by the same activity
            // give false.
            baseFragment == (activity as FragmentHost).getCurrentFragment()
        } else false
    }

    @JvmStatic
    fun pop(activity: BaseAccountLoginRegisterActivity): Boolean {
        AccountSdkLog.w("AccountActivityStack-------- pop:$activity")
        // remove takes out only the first equal entry. An activity that was never pushed leaves
        // the list unchanged.
        activityStack.remove(activity)
        AccountSdkLog.w("AccountActivityStack-------- pop :" + activity + " complete. size:" + activityStack.size)
        // True tells the caller that the last tracked activity has just left.
        return activityStack.isEmpty()
    }

    @JvmStatic
    fun push(activity: BaseAccountLoginRegisterActivity) {
        AccountSdkLog.w("AccountActivityStack-------- push:$activity")
        // There is no duplicate check, so pushing twice needs two pops to clear the activity.
        activityStack.add(activity)
    }
}
