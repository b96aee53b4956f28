/* Stand-in for Firebase Realtime Database's @IgnoreExtraProperties (not served on Maven Central): Marks a class whose extra database properties are ignored (the stand-in always ignores them). */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface IgnoreExtraProperties {
}
