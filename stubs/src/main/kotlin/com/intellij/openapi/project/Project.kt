// Stand-in for the host's project (com.intellij.openapi.project.Project): an open project by name,
// with its base directory and its services, each made on first use from its class.
package com.intellij.openapi.project

import java.util.concurrent.ConcurrentHashMap

open class Project(val name: String, val basePath: String? = null) {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** A service class takes the project as its only constructor parameter, or none. */
    fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
        // Any class is made on request here; the host IDE provides only services it has registered
        // or annotated.
        val withProject = serviceClass.declaredConstructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Project::class.java)) }
        withProject?.newInstance(this) ?: serviceClass.getDeclaredConstructor().newInstance()
    })
}
