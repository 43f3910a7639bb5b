/*
 * Holds a mutable video link string as a ViewModel with no behaviour.
 */
package com.valtaria.salesforsteam.viewmodel

import androidx.lifecycle.ViewModel

class FullPlayerViewModel(var videolink: String) : ViewModel()
