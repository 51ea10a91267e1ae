/*
 * Reads a class's PreferenceResource annotation and, only when it is present, looks up its public
 * addPreferencesFromResource(int) method and makes it accessible. An annotated class without that
 * method fails at construction with a RuntimeException.
 */
package unnamed;

import java.lang.reflect.Method;

final class PreferenceInjector {
  final Class<?> targetClass;
  final PreferenceResource annotation;
  final Method addPreferencesMethod;

  PreferenceInjector(Class<?> targetClass) {
    this.targetClass = targetClass;
    this.annotation = targetClass.getAnnotation(PreferenceResource.class);
    if (annotation != null) {
      try {
         addPreferencesMethod = targetClass.getMethod("addPreferencesFromResource", int.class);
         addPreferencesMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("Can't find addPreferencesFromResource form "+targetClass.getName());
      }
    } else {
    	addPreferencesMethod = null;
    }
  }

}
