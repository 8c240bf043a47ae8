/*
 * Application service that derives a child scope dispatched on the EDT from its injected scope;
 * Utils.edtScope looks that scope up through the application on every read.
 */
package com.intellij.charts.utils

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Service
internal class ChartCoroutineScope(val coroutineScope: CoroutineScope) {
    /**
     * Being a child scope, it is cancelled whenever the injected parent scope is cancelled.
     */
    val edtScope: CoroutineScope = coroutineScope.childScope("ChartCoroutineScope EDT scope", Dispatchers.EDT)

    object Utils {
        val edtScope: CoroutineScope
            get() = ApplicationManager.getApplication().service<ChartCoroutineScope>().edtScope
    }
}
