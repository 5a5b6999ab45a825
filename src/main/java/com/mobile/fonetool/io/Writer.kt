/*
 * Writers yield outgoing ProtocolByte packets one at a time through Iterator's hasNext and next.
 */
package com.mobile.fonetool.io

interface Writer : Iterator<ProtocolByte>
