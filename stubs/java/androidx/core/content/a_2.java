/*
 * Stand-in for androidx.core's ContextCompat, under the shrunk name the code was built against.
 * It hands on to the framework's Context.
 */
package androidx.core.content;

import android.content.Context;

public class a_2 {
    /**
     * checkSelfPermission.
     */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * getColor.
     */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
