package com.google.android.gms.internal.mlkit_vision_common;

import java.util.ArrayList;

/** photo_manager's filter option from Dart: the selection for a request type, and the order. */
public interface f9_2 {
    String d(int requestType, ArrayList<String> args, boolean needAnd);

    String e();
}
