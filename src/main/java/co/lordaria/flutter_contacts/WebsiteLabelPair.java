/*
 * Holds a website label code and a custom label string as a value object, equal when both fields
 * match. customLabel must not be null, since equals and hashCode call methods on it.
 */
package co.lordaria.flutter_contacts;

public final class WebsiteLabelPair {
   public final int label;
   public final String customLabel;

   public WebsiteLabelPair(int label, String customLabel) {
      this.label = label;
      this.customLabel = customLabel;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof WebsiteLabelPair) {
            WebsiteLabelPair other = (WebsiteLabelPair)o;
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
      // For example, label 1 with "blog" hashes to 31 plus the hash of "blog".
      return this.customLabel.hashCode() + labelHash * 31;
   }

   @Override
   public final String toString() {
      return "WebsiteLabelPair(label=" + this.label + ", customLabel=" + this.customLabel + ')';
   }
}
