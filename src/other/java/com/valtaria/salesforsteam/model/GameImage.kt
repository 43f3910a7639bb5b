/*
 * Pairs an image string with an optional video string and an isVid flag.
 */
package com.valtaria.salesforsteam.model

data class GameImage(var imagem: String? = null, var isVid: Boolean = false, var video: String? = null)
