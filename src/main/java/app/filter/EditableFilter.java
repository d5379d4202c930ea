package app.filter;

import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.ArrayList;

/**
 * 可编辑滤镜，定义了一些以滤镜树为操作对象的方法。
 */
public class EditableFilter extends MTIKFilter
{
    public EditableFilter( )
    {
    }

    public EditableFilter( long nativeHandle )
    {
    }

    /**
     * Returns null; callers must null-check.
     */
    @Override
    public ChainItem getEditorInfo(  )
    {
        return null;
    }

    /**
     * 获取当前滤镜的子滤镜列表
     */
    public ArrayList<MTIKFilter> getChildFilters( )
    {
        return null;
    }

    /**
     * 在当前滤镜下根据id查找子滤镜
     */
    public MTIKFilter findFilter(long id)
    {
        return null;
    }

    /**
     * The filter a puzzle touch ends on; null like the other tree lookups here.
     */
    public MTIKFilter getTargetFilter( )
    {
        return null;
    }

    /**
     * The filter a puzzle touch starts from; null like the other tree lookups here.
     */
    public MTIKFilter getSourceFilter( )
    {
        return null;
    }

    public MTIKFilter getFirstChildFilter( )
    {
        return null;
    }

    public MTIKFilter getLastChildFilter( )
    {
        return null;
    }

}
