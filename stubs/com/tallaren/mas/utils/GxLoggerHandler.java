// Stand-in for the watch JS service SDK: the base of the app's log handler.
package com.tallaren.mas.utils;

public class GxLoggerHandler {
}
