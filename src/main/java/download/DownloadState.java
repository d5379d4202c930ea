/*
 * Wraps the int state code that the state manager stores for each id and changes in place.
 */
package download;

import java.lang.reflect.Field;

public class DownloadState {
    public int state;

    public DownloadState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Builds "name=value  " for each field declared on the runtime class, for example "state=5
        // ". Inherited fields are left out. On any reflection error it prints the stack trace and
        // returns an empty string.
        StringBuilder sb = new StringBuilder();
        try {
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                sb.append(field.getName() + "=" + field.get(this) + "  ");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
