package ai.calvalia.friend

/** The callback that a login-status answer goes to, as a map: MultiCaseLambda(1) in MainActivity. */
typealias TransferHost = (Any?) -> Any?
