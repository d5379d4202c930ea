package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 容器状态
 */
@Keep
public class MTIKContainerStatus {
    /**
     * 是否可以移动
     */
    public boolean mCanMoved = false;
    /**
     * 是否能移动图片内容
     */
    public boolean mContentCanMoved = false;
    /**
     * 是否需要边框(目前只针对shader)
     */
    public boolean mNeedFramed = false;
    /**
     * 拖动时图片是否需要缩放(暂时对容器内的结点及图片同时有效,shder待实现),默认拖动会进行缩放效果
     */
    public boolean mDragNeedScale = true;

    /**
     * 拖动时显示出图片超出容器范围的本来的大小,不建议与mDragNeedScale同时使用,这样处理拖动时将显示不在容器内部的原图,
     * 默认是不显示
     */
    public boolean mDragShowCutImage = false;
    /**
     * 边框半径(目前只针对shader)
     */
    public float mFrameRadius = 0.0f;

    /**
     * 是否有邻居,0代表无,1代表有,顺序为上右下左
     */
    public int[] mHasNeighbors = new int[]{0, 0, 0, 0};
    /**
     * 边框大小
     */
    public float[] mFrameSize = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * 边框颜色
     */
    public MTIKColor mFrameColor = new MTIKColor(1.0f, 1.0f, 1.0f, 1.0f);
    /**
     * 操作模式
     */
    public MTIKContainerOperator mRotateType = MTIKContainerOperator.MTIKContainerOperatorInner;
    /**
     * 填充模式,和UI上预览的静止态图片相对应
     * 相框模式,可以作用于shader填充也可以作用于容器填充,只有3种
     */
    public MTIKContainerContentMode mContentMode = MTIKContainerContentMode.MTIKContainerContentModeFill;
    /**
     * 滤镜特效显示模式
     */
    public MTIKContainerEffectMode mEffectMode = MTIKContainerEffectMode.MTIKContainerEffectModeNormal;
}
