/*
 * Holds an email label code and a custom label string. Equality needs the same label and an equal
 * customLabel, so customLabel must be non-null for equals and hashCode.
 */
package co.lordaria.flutter_contacts;

public final class EmailLabelPair {
   public final int label;
   public final String customLabel;

   public EmailLabelPair(int label, String customLabel) {
      this.label = label;
      this.customLabel = customLabel;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof EmailLabelPair) {
            EmailLabelPair other = (EmailLabelPair)o;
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
      // For example, label 1 with "work" hashes to 31 plus the hash of "work".
      return this.customLabel.hashCode() + labelHash * 31;
   }

   @Override
   public final String toString() {
      return "EmailLabelPair(label=" + this.label + ", customLabel=" + this.customLabel + ')';
   }
}
