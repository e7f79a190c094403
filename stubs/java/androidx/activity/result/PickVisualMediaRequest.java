/*
 * Stand-in for androidx.activity's PickVisualMediaRequest and its Builder.
 */
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

public class PickVisualMediaRequest {
    private final PickVisualMedia.VisualMediaType mediaType;

    PickVisualMediaRequest(PickVisualMedia.VisualMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public PickVisualMedia.VisualMediaType getMediaType() {
        return mediaType;
    }

    public static class Builder {
        /**
         * Defaults to ImageOnly, unlike androidx, whose Builder defaults to ImageAndVideo.
         */
        private PickVisualMedia.VisualMediaType mediaType = PickVisualMedia.ImageOnly.INSTANCE;

        public Builder setMediaType(PickVisualMedia.VisualMediaType type) {
            mediaType = type;
            return this;
        }

        public PickVisualMediaRequest build() {
            return new PickVisualMediaRequest(mediaType);
        }
    }
}
