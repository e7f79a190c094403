/*
 * Stand-in for androidx.credentials' GetPasswordOption.
 */
package androidx.credentials;

public class GetPasswordOption {
}
