/*
 * Result codes for the send-file protocol, each described by its trailing comment. No numeric code
 * is stored on the constants, so each constant's only number is its ordinal, which follows
 * declaration order. Inserting or reordering constants shifts every later ordinal.
 */
package com.lormeza.syncservice.sdk.beans.sendfile;

public enum SendFileBean$ERROR_CODE
{
    /**
     * Declared first, so the success code has ordinal 0.
     */
    AEM_PROTOCOL_OK,
    AEM_PROTOCOL_ERR_PARAM_NULL,                    /* < 参数指针为空 */
    AEM_PROTOCOL_ERR_INVALID_LENGTH,                 /* < 参数长度超出合法范围 */
    AEM_PROTOCOL_ERR_INVALID_PARAM,                 /* < 参数超出合法范围 */
    AEM_PROTOCOL_ERR_INVALID_STATE,                 /* < 状态错误，如未初始化状态，错误状态 */
    AEM_PROTOCOL_ERR_NUM_OVER,                      /* < 创建节点已达上限，如创建命令实例，流程数 */
    AEM_PROTOCOL_ERR_PROC_BUSY,                     /* < 处理繁忙 */
    AEM_PROTOCOL_ERR_CMD_NOT_FIND,                  /* < 未找到指定的命令 */
    AEM_PROTOCOL_ERR_KEY_NOT_FIND,                  /* < 未找到指定的数据 */
    AEM_PROTOCOL_ERR_DATA_LEN,                      /* < 数据格式错误，或解析读取失败 */
    AEM_PROTOCOL_ERR_MALLOC_FAIL,                   /* < 内存分配失败 */
    AEM_PROTOCOL_ERR_TYPE_NOT_FIND,                 /* < 未找到指定数据类型 */
    AEM_PROTOCOL_ERR_INVALID_VERSION,               /* < 版本号不支持 */
    AEM_PROTOCOL_ERR_INTERNAL,                      /* < sdk内部错误 */
    AEM_PROTOCOL_ERR_NO_MEM,                        /* < 内存不足 */
    AEM_PROTOCOL_ERR_TIMEOUT,                       /* < 超时 */
}
