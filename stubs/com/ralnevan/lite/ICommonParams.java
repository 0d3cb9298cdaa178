package com.ralnevan.lite;

import java.util.Map;

/** Stand-in for the crash SDK's host hook: the common parameters the host app reports with each crash. */
public interface ICommonParams {
    Map<String, Object> getCommonParams();
}
