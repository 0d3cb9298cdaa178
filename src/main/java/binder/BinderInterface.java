package binder;

import android.os.IInterface;

/** The remote interface of a result receiver. */
public interface BinderInterface extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
