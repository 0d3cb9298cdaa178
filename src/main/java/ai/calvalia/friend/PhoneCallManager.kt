/*
 * Places an outgoing call to a destination number and tries to route it through the SIM or phone
 * account whose own number matches a given host number. dialWithSim runs a fixed chain of
 * fallbacks. First, dialWithTelecom looks up an account with findPhoneAccount and calls placeCall.
 * Next, dialWithSlotExtras looks up a slot index with findSimSlot and sends ACTION_CALL with slot
 * extras. Then directDial uses ACTION_CALL with no SIM choice, and finally openDialer uses
 * ACTION_DIAL. Each step catches its own exceptions and returns false, so the chain keeps going.
 * Every number comparison goes through isSameNumber, and only the Context is shared between steps.
 */
package ai.calvalia.friend

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionManager
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * 电话呼叫管理器
 * 负责使用TelecomManager进行SIM卡选择和拨号
 */
class PhoneCallManager(val context: Context) {

    /**
     * isSameNumber lives here as a static helper so findPhoneAccount, findSimSlot and
     * hasMatchingSubscription all share one matching rule.
     */
    companion object {
        private const val TAG = "PhoneCallManager"

        /**
         * 比较两个号码是否相同
         * 去除非数字字符后完全相同，或长度均不少于4位且后四位相同
         */
        @JvmStatic
        fun isSameNumber(first: String, second: String): Boolean {
            // Every non-digit is dropped before comparing, e.g. "+86 138-0000-1234" becomes
            // "8613800001234", so spacing, dashes and a leading plus never matter.
            val firstDigits = Regex("[^\\d]").replace(first, "")
            val secondDigits = Regex("[^\\d]").replace(second, "")
            // Example: "8613800001234" vs "13800001234" are not equal, but both have at least 4
            // digits and both end in "1234", so the result is true. Any two numbers sharing their
            // last four digits match this way. Numbers shorter than 4 digits must match exactly,
            // and two inputs with no digits at all compare equal.
            return firstDigits == secondDigits ||
                (firstDigits.length >= 4 && secondDigits.length >= 4 &&
                    firstDigits.takeLast(4) == secondDigits.takeLast(4))
        }
    }

    /**
     * 使用指定手机号码使用对应的SIM卡进行拨号
     *
     * 核心实现：使用TelecomAPI + Intent Extra方式
     * 1. 遍历已注册的PhoneAccount，查找与hostNumber对应的PhoneAccount
     * 2. 如果找到匹配的PhoneAccount，使用placeCall拨打
     * 3. 如果未找到，降级为查找SIM卡槽位索引，使用Intent Extra拨打
     * 4. 如果仍然失败，最终降级到直接拨打
     *
     * @param hostNumber 主拨号使用的手机号码（用于选择SIM卡）
     * @param destNumber 目标拨号手机号码（被叫号码）
     * @return true表示拨号成功，false表示失败
     */
    fun dialWithSim(hostNumber: String, destNumber: String): Boolean {
        Log.i(TAG, "开始多SIM卡拨号: hostNumber=$hostNumber, destNumber=$destNumber")

        // 参数校验
        if (destNumber.isBlank()) {
            // Only destNumber is required here. A blank hostNumber does not fail the call; it just
            // skips the SIM-selection steps below.
            Log.e(TAG, "拨号参数无效: hostNumber=$hostNumber, destNumber=$destNumber")
            return false
        }

        return try {
            // 优先尝试使用TelecomManager拨号
            // 需要先验证hostNumber非空
            if (hostNumber.isNotBlank()) {
                try {
                    // The || short-circuits, so dialWithSlotExtras runs only when dialWithTelecom
                    // returns false. True from either step means the request was handed to the
                    // system, not that the call connected.
                    if (dialWithTelecom(hostNumber, destNumber) || dialWithSlotExtras(hostNumber, destNumber)) {
                        Log.i(TAG, "多SIM卡拨号成功")
                        return true
                    }
                } catch (e: Exception) {
                    // This inner catch keeps an exception from the SIM-specific steps from ending
                    // the method, so the default-SIM fallbacks below still run.
                    Log.e(TAG, "多SIM卡拨号失败: ${e.message}", e)
                }
            }

            // 降级方案：直接拨打（使用系统默认SIM卡）
            Log.w(TAG, "多SIM卡拨号失败，尝试直接拨号")
            // This is reached when hostNumber is blank or neither SIM-specific step succeeded. The
            // call then goes out on whatever SIM the system picks by default.
            if (directDial(destNumber)) {
                Log.i(TAG, "直接拨号成功")
                return true
            }

            // 再次降级：打开拨号界面
            Log.w(TAG, "直接拨号失败，尝试打开拨号界面")
            // openDialer only shows the dialer with the number filled in and places no call. A
            // true result from dialWithSim therefore does not always mean a call was started.
            if (openDialer(destNumber)) {
                Log.i(TAG, "打开拨号界面成功")
                return true
            }

            Log.e(TAG, "所有拨号方案均失败")
            false
        } catch (e: SecurityException) {
            Log.e(TAG, "拨号权限不足: ${e.message}", e)
            false
        } catch (e: Exception) {
            Log.e(TAG, "拨号过程中发生异常: ${e.message}", e)
            false
        }
    }

    /**
     * 打开系统拨号界面
     * 最终降级方案，用户可以手动拨打电话
     *
     * @param destNumber 目标拨号手机号码
     * @return true表示打开成功，false表示失败
     */
    fun openDialer(destNumber: String): Boolean {
        return try {
            Log.i(TAG, "打开拨号界面: destNumber=$destNumber")

            // ACTION_DIAL needs no CALL_PHONE permission, which is why it is the last fallback
            // once the ACTION_CALL paths have failed.
            val dialIntent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$destNumber")
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity,
                // and starting an activity from a non-Activity context without it throws.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // 检查是否有应用可以处理Intent
            val pm: PackageManager = context.packageManager
            // When no activity resolves, the method returns false instead of letting startActivity
            // throw.
            if (dialIntent.resolveActivity(pm) != null) {
                context.startActivity(dialIntent)
                Log.i(TAG, "打开拨号界面成功")
                true
            } else {
                Log.e(TAG, "没有应用可以处理拨号界面Intent")
                false
            }
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "找不到拨号应用: ${e.message}", e)
            false
        } catch (e: Exception) {
            Log.e(TAG, "打开拨号界面失败: ${e.message}", e)
            false
        }
    }

    /**
     * 直接拨号
     * 第一级降级方案：使用ACTION_CALL直接拨打电话
     * 需要CALL_PHONE权限，使用系统默认SIM卡
     *
     * @param destNumber 目标拨号手机号码
     * @return true表示拨号成功，false表示失败
     */
    fun directDial(destNumber: String): Boolean {
        return try {
            Log.i(TAG, "尝试直接拨号: destNumber=$destNumber")

            // ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity throws
            // SecurityException, which is caught below and turned into false.
            val callIntent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:$destNumber")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // 检查是否有应用可以处理Intent
            val pm: PackageManager = context.packageManager
            if (callIntent.resolveActivity(pm) != null) {
                context.startActivity(callIntent)
                Log.i(TAG, "直接拨号成功")
                true
            } else {
                Log.e(TAG, "没有应用可以处理直接拨号Intent")
                false
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "直接拨号权限不足: ${e.message}", e)
            false
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "找不到拨号应用: ${e.message}", e)
            false
        } catch (e: Exception) {
            Log.e(TAG, "直接拨号失败: ${e.message}", e)
            false
        }
    }

    /**
     * 使用Intent Extra方式拨号
     * 通过Intent的Extra传递SIM卡槽位信息
     * 部分设备或应用支持此方式
     *
     * @param hostNumber 主拨号使用的手机号码
     * @param destNumber 目标拨号手机号码
     * @return true表示拨号成功，false表示失败
     */
    fun dialWithSlotExtras(hostNumber: String, destNumber: String): Boolean {
        return try {
            // 先尝试查找SIM卡槽位索引
            val slotIndex = findSimSlot(hostNumber)

            // findSimSlot returns -1 both when no SIM number matches and when the permission or
            // service is missing. Any of these ends this step, so dialWithSim moves on to
            // directDial.
            if (slotIndex < 0) {
                Log.w(TAG, "未找到匹配的SIM卡槽位: hostNumber=$hostNumber")
                return false
            }

            Log.i(TAG, "找到SIM卡槽位: $slotIndex, 准备使用Intent Extra拨号")

            val callIntent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:$destNumber")
                // 尝试多种可能的槽位extra key
                // 不同ROM可能使用不同的key
                putExtra("com.android.phone.extra.slot", slotIndex)
                // The same slot index goes under several keys so that whichever key the handling
                // dialer reads will find it. Handlers ignore extras they do not recognise, so
                // setting them all is harmless.
                putExtra("slot", slotIndex)
                putExtra("simSlot", slotIndex)
                putExtra("sim_slot", slotIndex)
                putExtra("subscription", slotIndex)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // 检查是否有应用可以处理Intent
            val pm: PackageManager = context.packageManager
            // Success only means an activity accepted the intent. Whether it honoured the slot
            // extras cannot be seen from here.
            if (callIntent.resolveActivity(pm) != null) {
                context.startActivity(callIntent)
                Log.i(TAG, "Intent Extra拨号成功，SIM卡槽位: $slotIndex")
                true
            } else {
                Log.e(TAG, "没有应用可以处理拨号Intent")
                false
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "Intent Extra拨号权限不足: ${e.message}", e)
            false
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "找不到拨号应用: ${e.message}", e)
            false
        } catch (e: Exception) {
            Log.e(TAG, "Intent Extra拨号失败: ${e.message}", e)
            false
        }
    }

    /**
     * 使用TelecomManager进行拨号
     *
     * 核心逻辑：
     * 1. 遍历已注册的PhoneAccount，查找与hostNumber对应的PhoneAccount
     * 2. 如果找到匹配的PhoneAccount，使用TelecomManager.placeCall()拨打
     * 3. 如果未找到或拨号失败，返回false，由上层逻辑降级
     *
     * @param hostNumber 主拨号使用的手机号码（用于选择SIM卡）
     * @param destNumber 目标拨号手机号码（即被叫号码）
     * @return true表示拨号成功，false表示失败
     */
    fun dialWithTelecom(hostNumber: String, destNumber: String): Boolean {
        return try {
            // 1. 获取TelecomManager
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
            if (telecomManager == null) {
                Log.e(TAG, "无法获取TelecomManager服务")
                return false
            }

            // 2. 查找与hostNumber对应的PhoneAccount
            val targetPhoneAccount = findPhoneAccount(hostNumber)

            if (targetPhoneAccount == null) {
                Log.w(TAG, "未找到匹配的PhoneAccount: hostNumber=$hostNumber")
                return false
            }

            // 3. 构建tel:URI（被叫号码）
            val phoneNumberUri: Uri = Uri.fromParts("tel", destNumber, null)

            // 4. 构建Bundle，指定使用哪个PhoneAccount拨打
            val extras = Bundle().apply {
                // EXTRA_PHONE_ACCOUNT_HANDLE tells Telecom which account, and so which SIM, to
                // place the call on, so no SIM chooser is needed.
                putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, targetPhoneAccount)
            }

            // 5. 使用TelecomManager.placeCall()拨号
            Log.i(TAG, "使用TelecomManager拨号: phoneAccount=${targetPhoneAccount.id}, destNumber=$destNumber")

            // placeCall returns nothing and needs CALL_PHONE. Without that permission it throws
            // SecurityException, which is caught and returns false, sending dialWithSim on to slot
            // extras.
            telecomManager.placeCall(phoneNumberUri, extras)

            Log.i(TAG, "TelecomManager拨号成功")
            true
        } catch (e: SecurityException) {
            // 权限不足（CALL_PHONE权限被拒绝）
            Log.e(TAG, "TelecomManager拨号权限不足: ${e.message}", e)
            false
        } catch (e: IllegalArgumentException) {
            // 参数无效
            Log.e(TAG, "TelecomManager拨号参数无效: ${e.message}", e)
            false
        } catch (e: Exception) {
            // 其他异常：返回false，由上层逻辑降级为直接拨打
            Log.e(TAG, "TelecomManager拨号失败: ${e.message}", e)
            false
        }
    }

    /**
     * 根据hostNumber查找对应的SIM卡槽位索引
     *
     * @param hostNumber 主拨号手机号码
     * @return SIM卡槽位索引，未找到返回-1
     */
    fun findSimSlot(hostNumber: String): Int {
        return try {
            val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
            if (subscriptionManager == null) {
                return -1
            }

            // 检查权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
                return -1
            }

            // 获取活跃订阅列表
            val activeSubscriptions = subscriptionManager.activeSubscriptionInfoList

            if (activeSubscriptions != null) {
                for (subscription in activeSubscriptions) {
                    // Subscriptions are checked in list order, and the first whose number matches
                    // wins. Subscriptions reporting a null number are skipped.
                    val simNumber = subscription.number
                    if (simNumber != null && isSameNumber(simNumber, hostNumber)) {
                        // This returns the physical slot index, not the subscription id, and the
                        // slot index is what dialWithSlotExtras puts in its extras.
                        return subscription.simSlotIndex
                    }
                }
            }

            -1
        } catch (e: Exception) {
            Log.e(TAG, "查找SIM卡槽位失败: ${e.message}", e)
            -1
        }
    }

    /**
     * 查找与hostNumber对应的PhoneAccount
     *
     * @param hostNumber 主拨号手机号码
     * @return PhoneAccountHandle，未找到返回null
     */
    fun findPhoneAccount(hostNumber: String): PhoneAccountHandle? {
        return try {
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
            if (telecomManager == null) {
                return null
            }

            // 获取所有通话能力的PhoneAccount
            val phoneAccounts = telecomManager.callCapablePhoneAccounts

            // 遍历PhoneAccount，查找匹配hostNumber的
            for (phoneAccount in phoneAccounts) {
                // 获取PhoneAccount详细信息
                val phoneAccountInfo = telecomManager.getPhoneAccount(phoneAccount)

                // 只考虑可以拨打电话的PhoneAccount
                if (phoneAccountInfo != null &&
                    phoneAccountInfo.hasCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER)) {
                    // 通过PhoneAccount自身的地址匹配手机号码
                    val accountNumber = phoneAccountInfo.address?.schemeSpecificPart
                    // Example: an address of tel:+8613800001234 gives the schemeSpecificPart
                    // "+8613800001234", which isSameNumber then reduces to digits. Accounts with
                    // no address are skipped.
                    if (accountNumber != null && isSameNumber(accountNumber, hostNumber)) {
                        // The first call-provider account, in callCapablePhoneAccounts order, whose
                        // own address matches hostNumber is returned.
                        return phoneAccount
                    }
                }
            }

            null
        } catch (e: Exception) {
            Log.e(TAG, "查找PhoneAccount失败: ${e.message}", e)
            null
        }
    }

    /**
     * 检查是否有与hostNumber匹配的活跃SIM卡订阅
     *
     * @param hostNumber 主拨号手机号码
     * @return true表示匹配
     */
    fun hasMatchingSubscription(hostNumber: String): Boolean {
        return try {
            // 使用SubscriptionManager检查是否有匹配的订阅
            val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
            // Applies the same service and READ_PHONE_STATE guards as findSimSlot but reports only
            // whether a match exists. Nothing in dialWithSim calls it.
            if (subscriptionManager == null) {
                return false
            }

            // 检查权限
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
                return false
            }

            // 获取活跃订阅列表
            val activeSubscriptions = subscriptionManager.activeSubscriptionInfoList

            if (activeSubscriptions != null) {
                for (subscription in activeSubscriptions) {
                    val simNumber = subscription.number
                    if (simNumber != null && isSameNumber(simNumber, hostNumber)) {
                        return true
                    }
                }
            }

            // False also covers a null subscription list and subscriptions whose number is null.
            false
        } catch (e: Exception) {
            Log.e(TAG, "PhoneAccount匹配检查失败: ${e.message}", e)
            false
        }
    }

}
