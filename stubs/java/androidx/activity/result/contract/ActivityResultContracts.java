/*
 * Stand-in for androidx.activity's PickVisualMedia contract: createIntent makes the pick Intent,
 * handing on to the framework's photo picker where the SDK has it; ImageOnly asks for images.
 */
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;

public final class ActivityResultContracts {
    private ActivityResultContracts() {}

    public static class PickVisualMedia {
        public interface VisualMediaType {
        }

        public static final class ImageOnly implements VisualMediaType {
            public static final ImageOnly INSTANCE = new ImageOnly();

            private ImageOnly() {}
        }

        public Intent createIntent(Context context, PickVisualMediaRequest request) {
            Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? MediaStore.ACTION_PICK_IMAGES : Intent.ACTION_OPEN_DOCUMENT);
            return intent.setType(request.getMediaType() instanceof ImageOnly ? "image/*" : null);
        }
    }
}
