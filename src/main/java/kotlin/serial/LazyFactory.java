/*
 * Callback whose invoke() result depends on the index fixed at construction. Index 0 returns the
 * owner's child types from its type provider. Any other index combines the owner with the inputs
 * held in its lazy parameters.
 */
package kotlin.serial;

import functions.BaseUrlChangeListener;
import input.MessageInput;
import kotlin.Lazy;

public final class LazyFactory implements BaseUrlChangeListener {
  public final int index;
  public final VideoRecorderImpl owner;
  public LazyFactory(VideoRecorderImpl owner, int index) {
    this.index = index;
    this.owner = owner;
  }
  
  @Override
  public final Object invoke() {
     switch (index) {
       case 0: return owner.typeProvider.getChildTypes();
       default: VideoRecorderImpl descriptor = owner; return DescriptorUtils.combine(descriptor, (MessageInput[]) ((Lazy) descriptor.lazyParameters).getValue());
    }
  }
}
