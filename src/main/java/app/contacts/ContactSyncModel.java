/*
 * Holds the list of items for a contact sync, filled by Gson from the "items" key, with equality,
 * hashing and text form all based on that one list.
 */
package app.contacts;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ContactSyncModel {
   @SerializedName("items")
   private List<Object> items = new ArrayList<>();

   public final List getItems() {
      return this.items;
   }

   public final void setItems(ArrayList items) {
      this.items = items;
   }

   public final boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof ContactSyncModel)) {
         return false;
      } else {
         ContactSyncModel other = (ContactSyncModel) o;
         List thisItems = this.items;
         List otherItems = other.items;
         // A null list equals only another null list; otherwise the lists' own equals decides.
         if(thisItems == null) {
            if(otherItems != null) {
               return false;
            }
         } else if(!thisItems.equals(otherItems)) {
            return false;
         }

         return true;
      }
   }

   public final int hashCode() {
      List thisItems = this.items;
      int result;
      // A null list hashes to 43 + 59 = 102; a non-null list gives its own hash plus 59.
      if(thisItems == null) {
         result = 43;
      } else {
         result = thisItems.hashCode();
      }

      return result + 59;
   }

   public final String toString() {
      return "ContactSyncModel(items=" + this.items + ')';
   }
}
