// Stand-in for the host IDE's service annotation and lookup: service<T>() gets the application's or
// the project's instance of T.
package com.intellij.openapi.components

import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project

@Target(AnnotationTarget.CLASS)
annotation class Service(vararg val value: Level = []) {
    enum class Level { APP, PROJECT }
}

inline fun <reified T : Any> Application.service(): T = getService(T::class.java)

inline fun <reified T : Any> Project.service(): T = getService(T::class.java)
