// Stand-in for the host IDE's exception for malformed data.
package com.intellij.openapi.util

/**
 * A RuntimeException here, unlike the IDE's, which extends Exception.
 */
class InvalidDataException(message: String) : RuntimeException(message)
