package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: When you answer a phone,when you missed the call
 *
 */


public enum WizCallType {

    /**
     * incoming call
     */
    WIZ_CALL_TYPE_INCOMING(0x01),


    /**
     * outgoing call
     */
    WIZ_CALL_TYPE_OUTGOING(0x02),

    /**
     * incalling ,phone answered end call(status )
     */
    WIZ_CALL_TYPE_INCALL_ANSWER(0x03),

    /**
     * incalling,phone missd call(status)
     */
    WIZ_CALL_TYPE_INCALL_MISSED(0x04),

    /**
     * outcalling,status
     */
    WIZ_CALL_TYPE_OUTCALL_ANSWER(0x05),

    /**
     * outcalling,status
     */
    WIZ_CALL_TYPE_OUTCALL_REJECT(0x06);


    //call type map
    private static final Map<Integer, WizCallType> map = new HashMap<>();

   static {
   		// Same code range, 0x01 to 0x06, as the call statuses; 0x00 is not mapped. A repeated code
   		// here would make put overwrite the earlier constant.
   		WizCallType[] types = values();
		for (WizCallType type : types) {
			map.put(type.value, type);
		}	
	}

    private final int value;

    WizCallType(int value) {
        this.value = value;
    }
}
