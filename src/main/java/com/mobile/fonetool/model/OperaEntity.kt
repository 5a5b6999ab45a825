/*
 * Mutable pairing of a DeviceEntity operand with an Int opcode, marked Serializable; equality is
 * by reference.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class OperaEntity (var operand: DeviceEntity, var opcode: Int): Serializable {
}
