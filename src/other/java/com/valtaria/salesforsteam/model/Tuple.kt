/*
 * Immutable generic four-value container with generated equality, copy and destructuring.
 */
package com.valtaria.salesforsteam.model

data class Tuple<X, Y, Z, W>(val x: X, val y: Y, val z: Z, val w: W)
