/*
 * Declares one callback per settings reply from the watch: switch states arrive as WizSwitchState,
 * outcomes of set requests as WizCommonResultCode, and lists as raw List values.
 */
package listeners;

import com.lormeza.syncservice.sdk.property.WizCommonResultCode;
import com.lormeza.syncservice.sdk.property.WizSwitchState;

import java.util.List;

/** The watch's message-notification settings callbacks (MessageSettingsCallback turns them into events). */
public interface MessageSettingsListener {
    void onMainSwitch(WizSwitchState switchState);

    /**
     * The list is untyped, so implementers cast its elements themselves; total and current come as
     * separate counts.
     */
    void onSubSwitchListReceived(int total, int current, List list);

    void onSubSwitchResult(WizCommonResultCode resultCode);

    void onMessageReplySwitch(WizSwitchState switchState);

    void onMessageReplyMaxCount(int count);

    /**
     * A reply request carries a title and a body string.
     */
    void onMessageReplyRequest(String title, String body);

    void onSetMainSwitchResult(WizCommonResultCode resultCode);

    void onMessageReplyList(List list);

    void onSetReplyListResult(WizCommonResultCode resultCode);
}
