/*
 * Wraps an optional server response in a checked exception. The message is the response's own
 * message, or "service exception" when the response or its message is null; the no-argument
 * constructor passes null, so response is then null.
 */
package ai.calvalia.friend.core.shared.network.service;

import ai.calvalia.friend.core.shared.network.service.model.BaseResponseModel;

/**
 * unified service exception.
 */
public final class ServiceException extends Exception {
    /**
     * server response wrapper.
     */
    public final BaseResponseModel response;

    public ServiceException() {
        this(null);
    }

    public ServiceException(BaseResponseModel response) {
        super(((response == null || response.getMessage() == null) ? "service exception" : response.getMessage()));
        this.response = response;
    }
}
