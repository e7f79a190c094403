/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.adjust.sdk;

public abstract class j_2 {
}
