package callback;

import java.util.LinkedHashMap;
import java.util.Map;

/** Parameters of an effect, by name: a pair "name=value" of the section arguments sets one. */
public class EffectArgs {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void apply(String[] sectionArgs) {
        if (sectionArgs == null) {
            return;
        }
        for (String arg : sectionArgs) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                values.put(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
    }
}
