/*
 * Empty class with a no-argument constructor; it has no fields or methods.
 */
package com.mobile.fonetool.model

class Contact() {
}
