package deviceinfo

import transfer.CallStateNotifier

/** The call-state notifier of every type but 1. */
class DefaultCallStateNotifier : CallStateNotifier()
