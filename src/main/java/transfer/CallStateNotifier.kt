package transfer

/** Tells the rest of the app about voice-call state; ViewUtils.forType picks the kind. */
abstract class CallStateNotifier
