package wf;

import android.os.IInterface;

/** The account accessor interface. */
public interface c_2 extends IInterface {
}
