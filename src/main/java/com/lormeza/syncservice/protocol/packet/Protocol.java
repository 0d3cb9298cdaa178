/*
 * Holds the watch link's protocol constants in a holder class that is never instantiated. Its
 * nested enum pairs each error number with readable text.
 */
package com.lormeza.syncservice.protocol.packet;

/** Protocol constants of the watch link. */
public final class Protocol {
    /**
     * The private constructor leaves only the static members in use.
     */
    private Protocol() {
    }

    /** Error codes a packet carries; the values follow SendFileBean$ERROR_CODE's order. */
    public enum ErrorCode {
        /**
         * Codes 0 to 15 are consecutive, so here each value equals its ordinal. The unknown code
         * jumps to 255, so its value and its ordinal (16) differ, and a lookup must match on
         * value.
         */
        AEM_PROTOCOL_OK(0, "ok"),
        AEM_PROTOCOL_ERR_PARAM_NULL(1, "parameter is null"),
        AEM_PROTOCOL_ERR_INVALID_LENGTH(2, "invalid length"),
        AEM_PROTOCOL_ERR_INVALID_PARAM(3, "invalid parameter"),
        AEM_PROTOCOL_ERR_INVALID_STATE(4, "invalid state"),
        AEM_PROTOCOL_ERR_NUM_OVER(5, "too many instances"),
        AEM_PROTOCOL_ERR_PROC_BUSY(6, "busy"),
        AEM_PROTOCOL_ERR_CMD_NOT_FIND(7, "command not found"),
        AEM_PROTOCOL_ERR_KEY_NOT_FIND(8, "key not found"),
        AEM_PROTOCOL_ERR_DATA_LEN(9, "bad data length"),
        AEM_PROTOCOL_ERR_MALLOC_FAIL(10, "allocation failed"),
        AEM_PROTOCOL_ERR_TYPE_NOT_FIND(11, "type not found"),
        AEM_PROTOCOL_ERR_INVALID_VERSION(12, "unsupported version"),
        AEM_PROTOCOL_ERR_INTERNAL(13, "internal error"),
        AEM_PROTOCOL_ERR_NO_MEM(14, "out of memory"),
        AEM_PROTOCOL_ERR_TIMEOUT(15, "timeout"),
        AEM_PROTOCOL_ERR_UNKNOW(255, "unknown error");

        /**
         * value is the number in the packet; description is the text for that code.
         */
        public final int value;
        public final String description;

        ErrorCode(int value, String description) {
            this.value = value;
            this.description = description;
        }
    }
}
