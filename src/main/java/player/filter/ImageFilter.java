/*
 * A thin MTIKFilter subclass that has only its two constructors.
 */
package player.filter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

public class ImageFilter extends MTIKFilter {

    public ImageFilter(){
        super();
    }
    public ImageFilter(long handle){

    }
}
