/*
 * Stand-in for androidx.credentials' GetCredentialRequest and its Builder.
 */
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    final List<GetPasswordOption> options;

    GetCredentialRequest(List<GetPasswordOption> options) {
        this.options = options;
    }

    public static class Builder {
        private final List<GetPasswordOption> options = new ArrayList<>();

        public Builder addCredentialOption(GetPasswordOption option) {
            options.add(option);
            return this;
        }

        /**
         * There is no check for an empty option list here, unlike androidx.credentials, which
         * throws.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(new ArrayList<>(options));
        }
    }
}
