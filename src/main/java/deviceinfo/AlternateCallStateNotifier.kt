package deviceinfo

import transfer.CallStateNotifier

/** The call-state notifier of type 1. */
class AlternateCallStateNotifier : CallStateNotifier()
