// Stand-in for the watch JS service SDK: the link-status listener the app registers.
package com.tallaren.mas.callback;

public interface TallarenResolver {
}
