/*
 * Stand-in for androidx.activity's PickVisualMedia contract under the shrunk names the code was
 * built against: d makes the pick Intent, handing on to the framework's photo picker where the SDK
 * has it; c_2 is the media type, c_2.a images only.
 */
package d;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

public class d_2 {
    public static class c_2 {
        public static final c_2 a = new c_2("image/*");

        final String mimeType;

        c_2(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /** createIntent */
    public Intent d(Context context, androidx.activity.result.d_2 request) {
        Intent intent = new Intent(Build.VERSION.SDK_INT >= 33 ? MediaStore.ACTION_PICK_IMAGES : Intent.ACTION_OPEN_DOCUMENT);
        return intent.setType(request.mediaType.mimeType);
    }
}
