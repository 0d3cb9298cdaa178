/*
 * Receives the watch's message-notification replies: switch states, results of set requests, and
 * the quick-reply list with its maximum size.
 */
package message;

import com.lormeza.syncservice.sdk.property.WizCommonResultCode;
import com.lormeza.syncservice.sdk.property.WizSwitchState;

import java.util.List;

/** The watch SDK's message-notification callbacks (main and sub switches, quick replies). */
public interface MessageNotifyListener {
    /**
     * A reply request carries a phone number and the reply text.
     */
    void onMessageReplyRequestReceived(String msgPhoneNumber, String msgReply);

    void onSetMessageMainSwitchResult(WizCommonResultCode result);

    void onMessageReplySwitchReceived(WizSwitchState replySwitch);

    /**
     * Lists here are typed List<Object>, unlike the raw lists of MessageSettingsListener.
     */
    void onMessageReplyListReceived(List<Object> messageReplyList);

    void onSetMessageReplyListResult(WizCommonResultCode result);

    void onMessageMainSwitchInfoReceived(WizSwitchState switchState);

    void onSetMessageSubSwitchResult(WizCommonResultCode result);

    void onMessageReplyMaxCountReceived(int maxNum);

    /**
     * Two counts come with the list, named as black-list totals: the whole number and the current
     * number.
     */
    void onMessageSubSwitchInfoReceived(int totalBlackListNumber, int currentBlackListNumber, List<Object> subSwitchList);
}
