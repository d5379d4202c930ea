package ze;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named player options (e.g. "mediacodec-avc" = 1), and whether the player's defaults apply too. */
public class PlayerOptions {
    public final boolean useDefaults;
    public final Map<String, Long> options;

    private PlayerOptions(boolean useDefaults, Map<String, Long> options) {
        this.useDefaults = useDefaults;
        this.options = options;
    }

    public static class Builder {
        private boolean useDefaults = true;
        private final Map<String, Long> options = new LinkedHashMap<>();

        public Builder setUseDefaults(boolean useDefaults) {
            this.useDefaults = useDefaults;
            return this;
        }

        public Builder addOption(String name, long value) {
            options.put(name, value);
            return this;
        }

        public PlayerOptions build() {
            return new PlayerOptions(useDefaults, new LinkedHashMap<>(options));
        }
    }
}
