/*
 * Parameter provider that must also supply a non-null string identifier.
 */
package agent;

import androidx.annotation.NonNull;

import preset.ParamsProvider;

public interface Identifiable extends ParamsProvider {
    @NonNull
    String getIdentifier();
}
