/*
 * Stand-in for androidx.activity's PickVisualMediaRequest under the shrunk names the code was
 * built against: a_2 is its Builder.
 */
package androidx.activity.result;

public class d_2 {
    public final d.d_2.c_2 mediaType;

    d_2(d.d_2.c_2 mediaType) {
        this.mediaType = mediaType;
    }

    public static class a_2 {
        private d.d_2.c_2 mediaType = d.d_2.c_2.a;

        /** setMediaType */
        public a_2 b(d.d_2.c_2 type) {
            mediaType = type;
            return this;
        }

        /** build */
        public d_2 a() {
            return new d_2(mediaType);
        }
    }
}
