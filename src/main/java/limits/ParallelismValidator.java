/*
 * Checks a requested parallelism level.
 */
package limits;

public final class ParallelismValidator {
    private ParallelismValidator() {}

    public static void check(int parallelism) {
        // Zero and negative levels are rejected, so every limited view allows at least one running
        // block.
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
