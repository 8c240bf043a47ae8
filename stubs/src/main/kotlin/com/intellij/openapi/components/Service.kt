// Stand-in for the host IDE's service annotation and lookup: service<T>() gets the application's
// instance of T.
package com.intellij.openapi.components

import com.intellij.openapi.application.Application

@Target(AnnotationTarget.CLASS)
annotation class Service

inline fun <reified T : Any> Application.service(): T = getService(T::class.java)
