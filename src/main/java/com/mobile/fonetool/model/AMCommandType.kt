/*
 * Gives each control command a fixed Int in value, one per entry, numbered consecutively from 9990
 * up to 10013, so a received number maps back to exactly one command.
 */
package com.mobile.fonetool.model

/**
 * Opcodes of the control messages both peers exchange. The peer stand-ins in stubs/ use the
 * same numbers.
 */
enum class AMCommandType(val value: Int) {
    /**
     * The opcode is value, not the enum ordinal: AMCommandAskForSend has ordinal 0 but value 9990,
     * so reordering entries is harmless while changing a number is not.
     */
    AMCommandAskForSend(9990),
    AMCommandLocalSend(9991),
    AMCommandLocalNotAgree(9992),
    AMCommandSendTaskList(9993),
    AMCommandRequestReplay(9994),
    AMCommandReadyForResource(9995),
    AMCommandRequestResource(9996),
    AMCommandSendResourceInfo(9997),
    AMCommandReciveResourceCheck(9998),
    AMCommandContactJson(9999),
    AMCommandSendResourceError(10000),
    AMCommandReciveResourceError(10001),
    AMCommandFinishTask(10002),
    AMCommandSendPauseTask(10003),
    AMCommandSendResumeTask(10004),
    AMCommandReceivePauseTask(10005),
    AMCommandReceiveResumeTask(10006),
    AMCommandSendStopTask(10007),
    AMCommandReceiveStopTask(10008),
    AMCommandSendCancel(10009),
    AMCommandSendTask(10010),
    AMCommandLocalSync(10011),
    AMCommandSendCancelTask(10012),
    AMCommandSendPendingTotalSize(10013),
}
