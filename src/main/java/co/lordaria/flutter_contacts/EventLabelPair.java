/*
 * Holds an event label code and its custom label string. Two pairs are equal only when both fields
 * match, and a null customLabel makes equals and hashCode throw.
 */
package co.lordaria.flutter_contacts;

public final class EventLabelPair {
   public final int label;
   public final String customLabel;

   public EventLabelPair(int label, String customLabel) {
      this.label = label;
      this.customLabel = customLabel;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else {
         if (o instanceof EventLabelPair) {
            EventLabelPair other = (EventLabelPair)o;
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
      // For example, label 3 with "party" hashes to 93 plus the hash of "party".
      return this.customLabel.hashCode() + labelHash * 31;
   }

   @Override
   public final String toString() {
      return "EventLabelPair(label=" + this.label + ", customLabel=" + this.customLabel + ')';
   }
}
