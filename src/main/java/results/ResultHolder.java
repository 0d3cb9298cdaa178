package results;

import sqlite.channel.ChannelResult;

/**
 * Keeps the outcome of one batch operation, to be added to the batch's result list afterwards.
 */
public final class ResultHolder implements ChannelResult {
    public final int kind;
    public Object result;
    public Object errorCode;
    public Object errorMessage;
    public Object errorData;

    public ResultHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public void success(Object result) {
        this.result = result;
    }

    @Override
    public void error(String message, Object details) {
        // The same fixed code that ChannelResultWrapper sends for a single call.
        this.errorCode = "sqlite_error";
        this.errorMessage = message;
        this.errorData = details;
    }
}
