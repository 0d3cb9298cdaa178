/*
 * Pairs a package name with a switch state. Equality and hashing use only the package name, so two
 * items for the same package compare equal whatever their states.
 */
package notifications;

import com.lormeza.syncservice.sdk.property.WizSwitchState;

import app.camera2.ObjectUtils;

import java.util.Objects;

public final class SwitchItemBean {
    public WizSwitchState switchState;
    public String pkgName;

    public SwitchItemBean() {
    }

    @Override
    public final boolean equals(Object other) {
        // Objects of different runtime classes are never equal. this.pkgName must be non-null
        // because its equals is called directly, while a null pkgName on the other item just
        // yields false.
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            SwitchItemBean item = (SwitchItemBean) other;

            boolean changed = pkgName.equals(item.pkgName);

            return changed;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same single field that equals compares, so equal items share a hash code;
        // Objects.hash also accepts a null pkgName.
        return Objects.hash(this.pkgName);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NoticeSwitchItemBean{mSwitch=");
        builder.append(this.switchState);
        builder.append(", mPkgName='");
        return ObjectUtils.appendStrings(builder, this.pkgName, "'}");
    }
}
