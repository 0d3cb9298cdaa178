/*
 * Gson-mapped hotspot settings: switch state, security type, SSID, password and base URL. Each
 * field is bound to a JSON key of the same name. Fields are written only through setters, and no
 * getters exist, so they are read only by Gson's reflection, toString(), equals() and hashCode().
 * Equality compares all five fields by value, with two nulls counting as equal. hashCode() mixes
 * the same fields, so equal models hash alike.
 */
package wifi.model;

import com.google.gson.annotations.SerializedName;
import com.lormeza.syncservice.sdk.property.WifiSecurityType;
import com.lormeza.syncservice.sdk.property.WizSwitchState;

public final class WifiHotSpotModel {
    /**
     * The SerializedName keys fix the JSON names, so renaming a field does not change the JSON
     * format.
     */
    @SerializedName("baseUrl")
    private String baseUrl;
    @SerializedName("password")
    private String password;
    @SerializedName("securityType")
    private WifiSecurityType securityType;
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("switchState")
    private WizSwitchState switchState;

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setSecurityType(WifiSecurityType securityType) {
        this.securityType = securityType;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final void setSwitchState(WizSwitchState switchState) {
        this.switchState = switchState;
    }

    @Override
    public final String toString() {
        // Prints the fields in a different order from their declarations: switchState first and
        // baseUrl last.
        return "WifiHotSpotModel(switchState=" + this.switchState + ", securityType=" + this.securityType + ", ssid=" + this.ssid + ", password=" + this.password + ", baseUrl=" + this.baseUrl + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // instanceof would also admit subclasses, but the class is final, so only WifiHotSpotModel
        // instances get past this check.
        if (!(o instanceof WifiHotSpotModel)) return false;
        final WifiHotSpotModel other = (WifiHotSpotModel) o;
        final Object this$switchState = this.switchState;
        final Object other$switchState = other.switchState;
        // Each check follows the same null-safe pattern: both null counts as equal, exactly one
        // null fails, and otherwise equals() decides.
        if (this$switchState == null ? other$switchState != null : !this$switchState.equals(other$switchState))
            return false;
        final Object this$securityType = this.securityType;
        final Object other$securityType = other.securityType;
        if (this$securityType == null ? other$securityType != null : !this$securityType.equals(other$securityType))
            return false;
        final Object this$ssid = this.ssid;
        final Object other$ssid = other.ssid;
        if (this$ssid == null ? other$ssid != null : !this$ssid.equals(other$ssid)) return false;
        final Object this$password = this.password;
        final Object other$password = other.password;
        if (this$password == null ? other$password != null : !this$password.equals(other$password))
            return false;
        final Object this$baseUrl = this.baseUrl;
        final Object other$baseUrl = other.baseUrl;
        if (this$baseUrl == null ? other$baseUrl != null : !this$baseUrl.equals(other$baseUrl))
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 59 and adds the field's hash, with 43 used for null. With all
        // fields null, the result runs 102, 6061, 357642, 21100921 and ends at 1244954382. Larger
        // values simply wrap on int overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $switchState = this.switchState;
        result = result * PRIME + ($switchState == null ? 43 : $switchState.hashCode());
        final Object $securityType = this.securityType;
        result = result * PRIME + ($securityType == null ? 43 : $securityType.hashCode());
        final Object $ssid = this.ssid;
        result = result * PRIME + ($ssid == null ? 43 : $ssid.hashCode());
        final Object $password = this.password;
        result = result * PRIME + ($password == null ? 43 : $password.hashCode());
        final Object $baseUrl = this.baseUrl;
        result = result * PRIME + ($baseUrl == null ? 43 : $baseUrl.hashCode());
        return result;
    }
}
