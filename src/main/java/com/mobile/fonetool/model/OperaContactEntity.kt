/*
 * Mutable pairing of an IOSContactEntity operand with an Int opcode, marked Serializable; equality
 * is by reference.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class OperaContactEntity (var operand: IOSContactEntity, var opcode: Int): Serializable {
}
