/*
 * Declares an empty abstract class with no members.
 */
package com.g5e.g5store;

public abstract class UpdateBase {
}
