// Stand-in for the Android platform's hidden interface com.android.internal.util.Predicate, which
// Fresco 1.3's image pipeline (its memory caches) uses and which newer Android versions, such as
// the SDK 35 that the app runs on here, no longer ship.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
