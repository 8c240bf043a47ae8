// Stand-in for the host's Application: keeps one instance of each service class, made on first use.
package com.intellij.openapi.application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Application {
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();

  public <T> T getService(Class<T> serviceClass) {
    return serviceClass.cast(myServices.computeIfAbsent(serviceClass, aClass -> {
      try {
        var constructor = aClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot make service " + aClass, e);
      }
    }));
  }
}
