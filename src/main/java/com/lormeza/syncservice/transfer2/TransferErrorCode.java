package com.lormeza.syncservice.transfer2;

/**
 * 文件传输错误
 */
public enum TransferErrorCode {

    /**
     * These constants carry no explicit codes, so ordinal() follows declaration order; inserting
     * or reordering entries shifts the ordinal of every later constant.
     */
    CONNECTION_FAILED,                  // 连接失败
    CONNECTION_ERROR,                   // 连接错误
    SEND_MESSAGE_FAILED,                // 发送消息失败
    SEND_BINARY_FAILED,                 // 发送二进制失败

    UPLOAD_WEBSOCKET_NOT_CONNECTED,     // WebSocket未连接
    UPLOAD_FILE_NOT_EXISTS,             // 文件不存在
    UPLOAD_FILE_SIZE_EXCEEDED,          // 文件大小超限
    UPLOAD_REQUEST_TOO_LARGE,           // 请求太大
    UPLOAD_CONSULT_TIMEOUT,             // 协商超时
    UPLOAD_DEVICE_NOT_READY,            // 设备未准备好
    UPLOAD_PACK_SIZE_TOO_SMALL,         // 包大小太小
    UPLOAD_DEVICE_CANCELLED,            // 设备取消
    UPLOAD_DEVICE_REQUEST_CANCEL,       // 设备请求取消
    UPLOAD_HANDSHAKE_TIMEOUT,           // 握手超时
    UPLOAD_READ_FILE_FAILED,            // 读取文件失败
    UPLOAD_RESUME_FAILED,               // 恢复失败
    UPLOAD_SEND_CONTENT_FAILED,         // 发送文件内容失败
    UPLOAD_FILE_CHECK_FAILED,           // 文件校验失败
    UPLOAD_OTHER_ERROR,                 // 其他错误

    /**
     * The download codes are separate constants from the upload ones, so handling one group does
     * not cover the other.
     */
    DOWNLOAD_WEBSOCKET_NOT_CONNECTED,   // WebSocket未连接
    DOWNLOAD_REQUEST_TOO_LARGE,         // 请求太大
    DOWNLOAD_CONSULT_TIMEOUT,           // 协商超时
    DOWNLOAD_DEVICE_CANCELLED,          // 设备取消
    DOWNLOAD_DEVICE_REQUEST_CANCEL,     // 设备请求取消
    DOWNLOAD_FILE_NOT_EXISTS,           // 文件不存在
    DOWNLOAD_PACK_SIZE_TOO_SMALL,       // 包大小太小
    DOWNLOAD_CREATE_FILE_FAILED,        // 创建文件失败
    DOWNLOAD_HANDSHAKE_TIMEOUT,         // 握手超时
    DOWNLOAD_WRITE_FILE_FAILED,         // 写入文件失败
    DOWNLOAD_FILE_CHECK_FAILED,         // 文件校验失败
    DOWNLOAD_OTHER_ERROR,               // 其他错误
    /**
     * Only the download group has a user-cancelled code.
     */
    DOWNLOAD_USER_CANCELLED,            // 用户取消

    UNKNOWN_ERROR,                      // 未知错误
}
