/*
 * Holds a phone label code with a custom label string and compares pairs by both fields.
 * customLabel must be non-null because equals and hashCode dereference it.
 */
package co.lordaria.flutter_contacts;

public final class PhoneLabelPair {
   public final int label;
   public final String customLabel;

   public PhoneLabelPair(int label, String customLabel) {
      this.label = label;
      this.customLabel = customLabel;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof PhoneLabelPair) {
            PhoneLabelPair other = (PhoneLabelPair)o;
            if (this.label == other.label && this.customLabel.equals(other.customLabel)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      int labelHash = Integer.hashCode(this.label);
      // For example, label 2 with "home" hashes to 62 plus the hash of "home".
      return this.customLabel.hashCode() + labelHash * 31;
   }

   @Override
   public final String toString() {
      return "PhoneLabelPair(label=" + this.label + ", customLabel=" + this.customLabel + ')';
   }
}
