// Stand-in for the host's IntentionFamilyName annotation.
package com.intellij.codeInspection.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE_USE})
public @interface IntentionFamilyName {
}
