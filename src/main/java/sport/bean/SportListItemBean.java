/*
 * Pairs a sport type with a name; toString prints the type under the label mSportItemId.
 */
package sport.bean;

import com.lormeza.syncservice.sdk.property.WizSportType;

public final class SportListItemBean {

    public WizSportType sportType;

    public String name;

    @Override
    public final String toString() {
        return "SportListItemBean{" +
                "mSportItemId=" + sportType +
                ", name='" + name + '\'' +
                '}';
    }
}
