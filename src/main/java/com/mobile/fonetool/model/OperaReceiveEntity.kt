/*
 * Mutable pairing of a ReceiveEntity operand with an Int opcode, marked Serializable; equality is
 * by reference.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class OperaReceiveEntity (var operand: ReceiveEntity, var opcode: Int): Serializable {
}
