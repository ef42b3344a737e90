/*
 * A ViewModel that adds no state or behavior to the base class.
 */
package com.galnolix.sugeng.viewmodel

import android.arch.lifecycle.ViewModel

class ReaderThemeViewModel : ViewModel()
