/*
 * Stand-in for androidx.credentials' GetPasswordOption under the shrunk name the code was built
 * against.
 */
package v;

public class c0_2 {
}
