/*
 * Pairs a CheckBean operand with an integer opcode; serializing it needs CheckBean to be
 * Serializable too.
 */
package com.mobile.fonetool.model

import java.io.Serializable

class FinishBean(var operand: CheckBean, var opcode: Int) : Serializable
