package com.valtaria.salesforsteam.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the FullPlayerViewModel with the video link it is given.
 */
class PlayerViewModelFactory(private val videolink: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FullPlayerViewModel(videolink) as T
}
