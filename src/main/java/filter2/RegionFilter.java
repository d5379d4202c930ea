/*
 * An MTIKFilter subclass whose two constructors do nothing with their arguments. getPoints and
 * getBounds return null and hasDoEffect reports false, so callers must handle the null results.
 */
package filter2;

import android.graphics.RectF;

import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.ArrayList;

public class RegionFilter extends MTIKFilter {

    public RegionFilter(){

    }

    public RegionFilter(long id) {

    }
    public ArrayList<Float> getPoints() {
        return null;
    }
    public RectF getBounds() {
        return null;
    }
    @Override
    public boolean hasDoEffect() {
        return false;
    }
}
