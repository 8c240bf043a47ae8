// Stand-in for the host's IndexVfu annotation: the storage indexes a property's file URLs.
package com.intellij.platform.workspace.storage.annotations

@Target(AnnotationTarget.PROPERTY)
annotation class IndexVfu
