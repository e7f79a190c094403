package com.g5e.xpromo;

/**
 * Resource IDs used by this package.
 */
public final class Resources {
    private Resources() {}

    public static final class xml {
        /**
         * This is a literal resource ID and must equal the ID of the packaged
         * xml/pw_provider_paths resource.
         */
        public static int pw_provider_paths = 0x7f120006;

        private xml() {}
    }
}
