/*
 * Maps each language constant to an integer code and back: the constructor stores the code, a
 * static block fills a lookup map from values() when the class loads, and fromValue reads that
 * map. Codes run from 0x00 upward without gaps to LANG_MAX_NUM at 0x26.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum WizLanguage {
    LANG_ZH_CN(0x00),

    LANG_ZH_HK(0x01),

    LANG_EN_GB(0x02),

    LANG_FR_FR(0x03),

    LANG_DE_DE(0x04),

    LANG_RU_RU(0x05),

    LANG_IT_IT(0x06),

    LANG_ES_ES(0x07),

    LANG_HI_IN(0x08),

    LANG_JA_JP(0x09),

    LANG_CS_CZ(0x0a),

    LANG_RO_RO(0x0b),

    LANG_LT_LT(0x0c),

    LANG_NL_NL(0x0d),

    LANG_SL_SI(0x0e),

    LANG_HU_HU(0x0f),

    LANG_PL_PL(0x10),

    LANG_UK_UA(0x11),

    LANG_SK_SK(0x12),

    LANG_DA_DK(0x13),

    LANG_ID_ID(0x14),

    LANG_KO_KR(0x15),

    LANG_PT_PT(0x16),

    LANG_TR_TR(0x17),

    LANG_TH_TH(0x18),

    LANG_VI_VN(0x19),

    LANG_FIL_PH(0x1a),

    LANG_EL_GR(0x1b),

    LANG_AR_SA(0x1c),

    LANG_SV_SE(0x1d),

    LANG_FI_FI(0x1e),

    LANG_FA_IR(0x1f),

    LANG_NB_NO(0x20),

    LANG_HR_HR(0x21),

    LANG_MY_MY(0x22),

    LANG_HE_IL(0x23),

    LANG_MN_MN(0x24),

    LANG_SA_IN(0x25),

    /**
     * LANG_MAX_NUM is an ordinary constant with code 0x26, so fromValue(0x26) returns it rather
     * than null.
     */
    LANG_MAX_NUM(0x26),;

    private static final Map<Integer, WizLanguage> map = new HashMap<>();

    static {
        for (WizLanguage enumType : WizLanguage.values()) {
            map.put(enumType.getValue(), enumType);
        }
    }

    private final int value;

    WizLanguage(int value) {
        this.value = value;
    }

    public static WizLanguage fromValue(int value) {
        // Any code outside 0x00 to 0x26, such as 0x27 or -1, is absent from the map and yields
        // null.
        return map.get(value);
    }

    public final int getValue() {
        return value;
    }
}
