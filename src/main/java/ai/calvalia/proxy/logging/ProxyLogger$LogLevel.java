package ai.calvalia.proxy.logging;

/**
 * Log severities, declared from least to most severe.
 */
public enum ProxyLogger$LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
