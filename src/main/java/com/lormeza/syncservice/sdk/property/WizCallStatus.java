package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: Call Status
 *
 *
 */

public enum WizCallStatus {

    /**
     * incoming call
     */
    WIZ_CALL_STATUS_INCOMING(0x01),


    /**
     * outgoing call
     */
    WIZ_CALL_STATUS_OUTGOING(0x02),

    /**
     * incalling ,phone answered end call(status )
     */
    WIZ_CALL_STATUS_INCOMING_ANSWER(0x03),

    /**
     * incalling,phone missd call(status)
     */
    WIZ_CALL_STATUS_INCOMING_MISSED(0x04),

    /**
     * outcalling,status
     */
    WIZ_CALL_STATUS_OUTGOING_ANSWER(0x05),

    /**
     * outcalling,status
     */
    WIZ_CALL_STATUS_OUTGOING_REJECT(0x06);


    //call status map
    private static final Map<Integer, WizCallStatus> map = new HashMap<>();

   static {
   		// Codes start at 0x01, so 0x00 has no entry and a lookup of 0 finds nothing. Each code
   		// must stay unique, or put replaces the earlier constant.
   		WizCallStatus[] statuses = values();
		for (WizCallStatus status : statuses) {
			map.put(status.value, status);
		}	
	}

    private final int value;

    WizCallStatus(int value) {
        this.value = value;
    }
}
