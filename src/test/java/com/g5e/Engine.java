package com.g5e;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Loads the engine stand-in as the app does and keeps the lines it prints. */
public final class Engine {
    private static final List<String> LINES = new ArrayList<>();

    static {
        System.loadLibrary("main");
        System.setOut(new PrintStream(System.out, true) {
            @Override public void println(String line) {
                synchronized (LINES) { LINES.add(line); }
                super.println(line);
            }
        });
    }

    private Engine() {}

    /** The activity's native context, as the engine gets it. */
    public static KDNativeContext context(KDNativeActivity activity) {
        try {
            java.lang.reflect.Field field = KDNativeActivity.class.getDeclaredField("m_NativeContext");
            field.setAccessible(true);
            return (KDNativeContext) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets what was printed so far. */
    public static void reset() {
        synchronized (LINES) { LINES.clear(); }
    }

    public static List<String> lines() {
        synchronized (LINES) { return new ArrayList<>(LINES); }
    }

    /** Waits up to five seconds for the engine to print this line. */
    public static boolean await(String line) throws InterruptedException {
        for (int i = 0; i < 250 && !got(line); i++) Thread.sleep(20);
        return got(line);
    }

    /** Whether the engine printed exactly this line since the last reset. */
    public static boolean got(String line) {
        return lines().contains(line);
    }
}
