/*
 * File transfer command kinds; ordinals follow declaration order, starting with the invalid
 * command.
 */
package com.lormeza.syncservice.sdk.beans.sendfile;

public enum SendFileBean$SEND_FILE_CMD
{
    FILE_TRANS_CMD_INVALID,    //文件传输命令类型
    FILE_TRANS_CMD_START,
    FILE_TRANS_CMD_PACKET,
    FILE_TRANS_CMD_SET_PRN,
    FILE_TRANS_CMD_END,
    FILE_TRANS_CMD_STOP,
}
