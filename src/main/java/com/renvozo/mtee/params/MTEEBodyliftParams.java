/*
 * Keeps nine MTEEParamDegree children in step with one native instance. setNativeInstance records
 * the handle and gives each child the sub-handle from its own native getter; load then reads
 * effectType and hasParams through that handle before loading each child; sync calls the empty
 * base sync and then each child. Every method walks the children in declaration order, so a new
 * child needs adding to both constructors, copyFrom, load, setNativeInstance and sync together.
 */
package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

public class MTEEBodyliftParams extends MTEEBaseParams {
    @NonNull
    public final MTEEParamDegree slimDegree;
    @NonNull
    public final MTEEParamDegree headShrinkDegree;
    @NonNull
    public final MTEEParamDegree lengthenDegree;
    @NonNull
    public final MTEEParamDegree armSlimDegree;
    @NonNull
    public final MTEEParamDegree shoulderDegree;
    @NonNull
    public final MTEEParamDegree waistSlimDegree;
    @NonNull
    public final MTEEParamDegree legSlimDegree;
    @NonNull
    public final MTEEParamDegree hipSlimDegree;
    @NonNull
    public final MTEEParamDegree chestEnlargeDegree;

    /**
     * Children start unbound; until setNativeInstance runs, nativeInstance stays 0, and load would
     * pass 0 to the base native getters.
     */
    public MTEEBodyliftParams() {
        this.slimDegree = new MTEEParamDegree();
        this.headShrinkDegree = new MTEEParamDegree();
        this.lengthenDegree = new MTEEParamDegree();
        this.armSlimDegree = new MTEEParamDegree();
        this.shoulderDegree = new MTEEParamDegree();
        this.waistSlimDegree = new MTEEParamDegree();
        this.legSlimDegree = new MTEEParamDegree();
        this.hipSlimDegree = new MTEEParamDegree();
        this.chestEnlargeDegree = new MTEEParamDegree();
    }

    /**
     * Writes into the existing final children instead of replacing them, so outside references to,
     * say, slimDegree see the copied state; the base step also takes over the source's native
     * handle.
     */
    protected void copyFrom(@NonNull final MTEEBodyliftParams params) {
        super.copyFrom(params);
        this.slimDegree.copyFrom(params.slimDegree);
        this.headShrinkDegree.copyFrom(params.headShrinkDegree);
        this.lengthenDegree.copyFrom(params.lengthenDegree);
        this.armSlimDegree.copyFrom(params.armSlimDegree);
        this.shoulderDegree.copyFrom(params.shoulderDegree);
        this.waistSlimDegree.copyFrom(params.waistSlimDegree);
        this.legSlimDegree.copyFrom(params.legSlimDegree);
        this.hipSlimDegree.copyFrom(params.hipSlimDegree);
        this.chestEnlargeDegree.copyFrom(params.chestEnlargeDegree);
    }

    @Override
    protected void load() {
        // Runs first, so effectType and hasParams come from the bound handle before the nine
        // children load.
        super.load();
        this.slimDegree.load();
        this.headShrinkDegree.load();
        this.lengthenDegree.load();
        this.armSlimDegree.load();
        this.shoulderDegree.load();
        this.waistSlimDegree.load();
        this.legSlimDegree.load();
        this.hipSlimDegree.load();
        this.chestEnlargeDegree.load();
    }

    @Override
    protected void setNativeInstance(final long instance) {
        // Set directly rather than through super, whose body is empty; each getter result goes to
        // its matching child, for example headShrinkDegree receives
        // native_getHeadShrinkDegree(instance).
        this.nativeInstance = instance;
        this.slimDegree.setNativeInstance(this.native_getSlimDegree(instance));
        this.headShrinkDegree.setNativeInstance(this.native_getHeadShrinkDegree(instance));
        this.lengthenDegree.setNativeInstance(this.native_getLengthenDegree(instance));
        this.armSlimDegree.setNativeInstance(this.native_getArmSlimDegree(instance));
        this.shoulderDegree.setNativeInstance(this.native_getShoulderDegree(instance));
        this.waistSlimDegree.setNativeInstance(this.native_getWaistSlimDegree(instance));
        this.legSlimDegree.setNativeInstance(this.native_getLegSlimDegree(instance));
        this.hipSlimDegree.setNativeInstance(this.native_getHipSlimDegree(instance));
        this.chestEnlargeDegree.setNativeInstance(this.native_getChestEnlargeDegree(instance));
    }

    @Override
    protected void sync() {
        super.sync();
        this.slimDegree.sync();
        this.headShrinkDegree.sync();
        this.lengthenDegree.sync();
        this.armSlimDegree.sync();
        this.shoulderDegree.sync();
        this.waistSlimDegree.sync();
        this.legSlimDegree.sync();
        this.hipSlimDegree.sync();
        this.chestEnlargeDegree.sync();
    }

    /**
     * The base constructor copies nativeInstance, so original and copy refer to the same native
     * instance, while each of the nine children is rebuilt through its own copy constructor.
     */
    protected MTEEBodyliftParams(@NonNull final MTEEBodyliftParams params) {
        super(params);
        this.slimDegree = new MTEEParamDegree(params.slimDegree);
        this.headShrinkDegree = new MTEEParamDegree(params.headShrinkDegree);
        this.lengthenDegree = new MTEEParamDegree(params.lengthenDegree);
        this.armSlimDegree = new MTEEParamDegree(params.armSlimDegree);
        this.shoulderDegree = new MTEEParamDegree(params.shoulderDegree);
        this.waistSlimDegree = new MTEEParamDegree(params.waistSlimDegree);
        this.legSlimDegree = new MTEEParamDegree(params.legSlimDegree);
        this.hipSlimDegree = new MTEEParamDegree(params.hipSlimDegree);
        this.chestEnlargeDegree = new MTEEParamDegree(params.chestEnlargeDegree);
    }

    private native long native_getSlimDegree(long n);

    private native long native_getHeadShrinkDegree(long n);

    private native long native_getLengthenDegree(long n);

    private native long native_getArmSlimDegree(long n);

    private native long native_getShoulderDegree(long n);

    private native long native_getWaistSlimDegree(long n);

    private native long native_getLegSlimDegree(long n);

    private native long native_getHipSlimDegree(long n);

    private native long native_getChestEnlargeDegree(long n);
}
