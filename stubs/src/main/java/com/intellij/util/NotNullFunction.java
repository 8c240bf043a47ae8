// Stand-in for the host's NotNullFunction: a function whose result is never null.
package com.intellij.util;

public interface NotNullFunction<Param, Result> extends Function<Param, Result> {
}
