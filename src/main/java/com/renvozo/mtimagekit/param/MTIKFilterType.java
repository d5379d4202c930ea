/*
 * Maps numeric filter codes to factories: each constant stores its code in enumValue and overrides
 * newFilter and newWeakFilter to build one MTIKFilter class. A caller turns a code into a constant
 * with fromInt, then calls one factory: newFilter uses the class's no-argument constructor, and
 * newWeakFilter passes an instanceId to its long constructor. Codes 0 to 61 equal each constant's
 * declaration position, and the invalid type sits last with code 9999, so the order of constants
 * is part of the lookup. Some constants return null from one or both factories, so every result
 * needs a null check. The androidx @Keep annotation keeps the enum and its names through Android
 * code shrinking.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.beautyGroupFilter.MTIKBeautyGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter.MTIKBronzerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.cutoutFilter.MTIKCutoutFilter;
import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenFilter;
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.eyeFilter.MTIKEyeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.hairFilter.MTIKHairFilter;
import com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter.MTIKMagicPenFilter;
import com.renvozo.mtimagekit.filters.specialFilters.makeupFilter.MTIKMakeupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.markFilter.MTIKMarkFilter;
import com.renvozo.mtimagekit.filters.specialFilters.maskSmearFilter.MTIKMaskSmearFilter;
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.rteEffect.MTIKRteEffectFilter;
import com.renvozo.mtimagekit.filters.specialFilters.shinyCleanFilter.MTIKShinyCleanFilter;
import com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter.MTIKSkinBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKTeethFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter.MTIKWrinkleCleanFilter;

import videofilter.VideoFilter;
import groupfilter.GroupFilter;
import entitygroupfilter.EntityGroupFilter;
import watermarkfilter.WatermarkFilter;
import slimfacefilter.SlimFaceFilter;
import beautyfilter.BeautyFilter;
import imagefixfilter.ImageFixFilter;
import faciafullnessfilter.FaciaFullnessFilter;
import onekeybeautyfilter.KOneKeyBeautyFilter;
import faceremouldfilter.FaceRemouldFilter;
import backgroundfilter.BackgroundBeautifyFilter;
import smoothskinfilter.SmoothSkinFilter;
import editfilter.EditFilter;
import puzzlefilter.PuzzleFilter;
import containerfilter.ContainerFilter;
import frameanimationfilter.FrameAnimationFilter;
import framefilter.FrameFilter;
import headscalefilter.HeadScaleFilter;
import complexfilter.ComplexFilter;
import strokefilter.StrokeFilter;
import removespotsfilter.RemoveSpotsFilter;
import smartoptimizefilter.SmartOptimizeFilter;
import aienhancerfilter.AIEnhancerFilter;
import arkernelfilter.ARKernelFilter;
import venusfilter.VenusFilter;
import aifillfilter.AiFillFilter;
import svgfilter.SvgFilter;
import liquefyfilter.LiquefyFilter;
import qrcodefilter.QRCodeFilter;

/**
 * 滤镜的类型
 */

@Keep
public enum MTIKFilterType {
    /**
     * 贴纸滤镜类型
     */
    MTIKFilterTypeSticker(0) {
        // Each non-null newFilter in this enum calls new, so every call returns a separate filter
        // object; nothing is cached per constant.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKStickerFilter();
        }


        // Passes instanceId unchanged to the constructor taking a long rather than the no-argument
        // one; the enum does no range or zero check on the id.
        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKStickerFilter(instanceId);
        }
    },
    /**
     * 简单文字滤镜类型
     */
    MTIKFilterTypeText(1) {
        // Code 1 sits at position 1, so fromInt(1) returns this constant; the same
        // code-equals-position rule holds for every constant from 0 through 61.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKTextFilter(instanceId);
        }
    },
    /**
     * 视频滤镜类型
     */
    MTIKFilterTypeVideo(2) {
        // From here on, several types build classes imported from their own top-level packages,
        // such as videofilter, rather than from the specialFilters packages; the factory contract
        // is the same for both.
        @Override
        public MTIKFilter newFilter() {
            return new VideoFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new VideoFilter(instanceId);
        }
    },
    /**
     * 成员滤镜，包含多个滤镜
     */
    MTIKFilterTypeGroup(3) {
        // Only the group container object is built here; this factory creates no member filters.
        @Override
        public MTIKFilter newFilter() {
            return new GroupFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new GroupFilter(instanceId);
        }
    },
    /**
     * Entity滤镜组
     */
    MTIKFilterTypeEntityGroup(4) {
        // Codes 3 and 4 build distinct classes, GroupFilter and EntityGroupFilter, so the returned
        // object's class tells them apart.
        @Override
        public MTIKFilter newFilter() {
            return new EntityGroupFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new EntityGroupFilter(instanceId);
        }
    },
    /**
     * 水印滤镜
     */
    MTIKFilterTypeWatermark(5) {
        @Override
        public MTIKFilter newFilter() {
            return new WatermarkFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new WatermarkFilter(instanceId);
        }
    },
    /**
     * 美眼滤镜
     */
    MTIKFilterTypeEye(6) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEyeFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKEyeFilter(instanceId);
        }
    },
    /**
     * 瘦脸滤镜
     */
    MTIKFilterTypeSlimFace(7) {
        @Override
        public MTIKFilter newFilter() {
            return new SlimFaceFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new SlimFaceFilter(instanceId);
        }
    },
    /**
     * 实时滤镜（滤镜特效）
     */
    MTIKFilterTypeRealtime(8) {
        // Position 8 holds code 8, so fromInt(8) yields this constant and newFilter yields an
        // MTIKRealtimeFilter.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKRealtimeFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKRealtimeFilter(instanceId);
        }
    },
    /**
     * 美容滤镜(磨皮 美白 红润),
     */
    MTIKFilterTypeBeauty(9) {
        // Codes 9 and 19 build different classes, BeautyFilter and SmoothSkinFilter, though both
        // docs mention skin smoothing; pick the constant by code, not by description.
        @Override
        public MTIKFilter newFilter() {
            return new BeautyFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new BeautyFilter(instanceId);
        }
    },
    /**
     * 图像增强效果
     */
    MTIKFilterTypeEnhance(10) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEnhanceFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKEnhanceFilter(instanceId);
        }
    },
    /**
     * 图像修复滤镜
     */
    MTIKFilterTypeImageFix(11) {
        @Override
        public MTIKFilter newFilter() {
            return new ImageFixFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new ImageFixFilter(instanceId);
        }
    },
    /**
     * 美肤滤镜
     */
    MTIKFilterTypeSkinBeauty(12) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSkinBeautyFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKSkinBeautyFilter(instanceId);
        }
    },
    /**
     * 肤质驱动滤镜
     */
    MTIKFilterTypeSkinDetail(13) {
        // Code 13 builds MTIKWakeSkinFilter, so the constant name and the class name differ;
        // search by class name when tracing where this type's objects are used.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKWakeSkinFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKWakeSkinFilter(instanceId);
        }
    },
    /**
     * 脸部丰盈度, 增大与缩小
     */
    MTIKFilterTypeFaciaFullness(14) {
        @Override
        public MTIKFilter newFilter() {
            return new FaciaFullnessFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new FaciaFullnessFilter(instanceId);
        }
    },
    /**
     * 一键美颜
     */
    MTIKFilterTypeKOneKeyBeauty(15) {
        // Code 15 builds one KOneKeyBeautyFilter object; this factory creates no separate beauty,
        // skin or makeup filters alongside it.
        @Override
        public MTIKFilter newFilter() {
            return new KOneKeyBeautyFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new KOneKeyBeautyFilter(instanceId);
        }
    },
    /**
     * 脸部形变(美鼻,削脸,美型,添加皱纹,去法令纹),
     */
    MTIKFilterTypeFaceRemould(16) {
        @Override
        public MTIKFilter newFilter() {
            return new FaceRemouldFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new FaceRemouldFilter(instanceId);
        }
    },
    /**
     * 美妆效果(腮红, 粉底,眉毛,口红, 卧蚕, 阴影, 修容)
     */
    MTIKFilterTypeMakeup(17) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMakeupFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKMakeupFilter(instanceId);
        }
    },
    /**
     * 虚化滤镜
     */
    MTIKFilterTypeBgVirtual(18) {
        // Code 18 builds BackgroundBeautifyFilter, the same class that code 29 builds, so an
        // object's class alone does not tell which of the two constants created it.
        @Override
        public MTIKFilter newFilter() {
            return new BackgroundBeautifyFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new BackgroundBeautifyFilter(instanceId);
        }
    },
    /**
     * 磨皮滤镜
     */
    MTIKFilterTypeSmoothSkin(19) {
        @Override
        public MTIKFilter newFilter() {
            return new SmoothSkinFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new SmoothSkinFilter(instanceId);
        }
    },
    /**
     * 编辑滤镜，合并滤镜
     */
    MTIKFilterTypeEdit(20) {
        @Override
        public MTIKFilter newFilter() {
            return new EditFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new EditFilter(instanceId);
        }
    },
    /**
     * 祛皱滤镜
     */
    MTIKFilterTypeWrinkleClean(21) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKWrinkleCleanFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKWrinkleCleanFilter(instanceId);
        }
    },
    /**
     * puzzle
     */
    MTIKFilterTypePuzzle(22) {
        @Override
        public MTIKFilter newFilter() {
            return new PuzzleFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new PuzzleFilter(instanceId);
        }
    },
    /**
     * container拼图滤镜
     */
    MTIKFilterTypeContainer(23) {
        @Override
        public MTIKFilter newFilter() {
            return new ContainerFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new ContainerFilter(instanceId);
        }
    },
    /**
     * 逐帧播放的滤镜 gif
     */
    MTIKFilterTypeFrameAnimation(24) {
        @Override
        public MTIKFilter newFilter() {
            return new FrameAnimationFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new FrameAnimationFilter(instanceId);
        }
    },
    /**
     * 马良神笔
     */
    MTIKFilterTypeMagicPen(25) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMagicPenFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKMagicPenFilter(instanceId);
        }
    },
    /**
     * 边框滤镜
     */
    MTIKFilterTypeFrame(26) {
        @Override
        public MTIKFilter newFilter() {
            return new FrameFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new FrameFilter(instanceId);
        }
    },
    /**
     * 消除笔
     */
    MTIKFilterTypeEliminatePen(27) {
        // Codes 25 and 27 are separate pen types with separate classes, MTIKMagicPenFilter and
        // MTIKEliminatePenFilter.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEliminatePenFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKEliminatePenFilter(instanceId);
        }
    },
    /**
     * 头部缩放滤镜
     */
    MTIKFilterTypeHeadScale(28) {
        @Override
        public MTIKFilter newFilter() {
            return new HeadScaleFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new HeadScaleFilter(instanceId);
        }
    },
    /**AI虚化
     */
    MTIKFilterTypeBgBeautify(29) {
        // Same class as code 18; the two constants differ only in their code and position.
        @Override
        public MTIKFilter newFilter() {
            return new BackgroundBeautifyFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new BackgroundBeautifyFilter(instanceId);
        }
    },
    /**
     * 古铜色滤镜
     */
    MTIKFilterTypeBronzer(30) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBronzerFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKBronzerFilter(instanceId);
        }
    },
    /**
     * 标记滤镜
     */
    MTIKFilterTypeMark(31) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMarkFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKMarkFilter(instanceId);
        }
    },
    /**
     * 配方滤镜
     */
    MTIKFilterTypeFormula(32) {
        // Code 32 builds MTIKBeautyGroupFilter, so the name of the constant and the name of the
        // class differ.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBeautyGroupFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKBeautyGroupFilter(instanceId);
        }
    },
    /// 复合滤镜
    MTIKFilterTypeComplex(33) {
        @Override
        public MTIKFilter newFilter() {
            return new ComplexFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new ComplexFilter(instanceId);
        }
    },
    /**
     * 描边滤镜
     */
    MTIKFilterTypeStroke(34) {
        @Override
        public MTIKFilter newFilter() {
            return new StrokeFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new StrokeFilter(instanceId);
        }
    },
    /**
     * 阴影滤镜
     */
    MTIKFilterTypeShadow(35) {
        // Codes 35 and 36 build nothing: both factories return null, so a caller that uses the
        // result without a check gets a NullPointerException.
        @Override
        public MTIKFilter newFilter() {
            return null;
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * 发光滤镜
     */
    MTIKFilterTypeGlow(36) {
        // Both factories return null, as for code 35.
        @Override
        public MTIKFilter newFilter() {
            return null;
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * 抠背景滤镜
     */
    MTIKFilterTypeCutout(37) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKCutoutFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKCutoutFilter(instanceId);
        }
    },

    /**
     * 蒙版涂抹滤镜
     */
    MTIKFilterTypeMaskSmear(38) {
        // Code 38 is the one constant whose two factories disagree: newFilter builds an
        // MTIKMaskSmearFilter but newWeakFilter below returns null, so only a fresh filter can be
        // made for this type.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMaskSmearFilter();
        }


        // Returns null for every instanceId, even though newFilter above returns an object.
        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },

    /**
     * 染发滤镜
     */
    MTIKFilterTypeHair(39) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKHairFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKHairFilter(instanceId);
        }
    }
    ,

    /**
     * Remove skin spots
     */
    MTIKFilterTypeRemoveSpots(40) {
        @Override
        public MTIKFilter newFilter() {
            return new RemoveSpotsFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new RemoveSpotsFilter(instanceId);
        }
    },

    /**
     * smart image optimization
     */
    MTIKFilterTypeSmartOptimize(41) {
        @Override
        public MTIKFilter newFilter() {
            return new SmartOptimizeFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new SmartOptimizeFilter(instanceId);
        }
    },

    /**
     * 一键去油光
     */
    MTIKFilterTypeShinyClean(42) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKShinyCleanFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKShinyCleanFilter(instanceId);
        }
    },

    /**
     * Code 43 has no doc comment; it builds AIEnhancerFilter through the same two constructors as
     * its neighbours.
     */
    MTIKFilterTypeAIEnhancer(43) {
        @Override
        public MTIKFilter newFilter() {
            return new AIEnhancerFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new AIEnhancerFilter(instanceId);
        }
    },
    /**
     * 牙齿滤镜 移动端实现
     */
    MTIKFilterTypeTeeth(44) {
        // Code 44 builds MTIKTeethFilter; the PC teeth type at code 55 builds nothing, so a teeth
        // filter can only come from this constant.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTeethFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKTeethFilter(instanceId);
        }
    },
    /**
     * 瘦身滤镜 移动端实现
     */
    MTIKFilterTypeBodyShape(45) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBodyShapeFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKBodyShapeFilter(instanceId);
        }
    },
    /**
     * ARKernel滤镜
     */
    MTIKFilterTypeARKernel(46) {
        // Code 46 builds ARKernelFilter, while the PC ARKernel type at 57 returns null from both
        // factories.
        @Override
        public MTIKFilter newFilter() {
            return new ARKernelFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new ARKernelFilter(instanceId);
        }
    },
    /**
     * Venus滤镜
     */
    MTIKFilterTypeVenus(47) {
        @Override
        public MTIKFilter newFilter() {
            return new VenusFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new VenusFilter(instanceId);
        }
    },
    /**
     * AI填充滤镜
     */
    MTIKFilterTypeAiFill(48) {
        @Override
        public MTIKFilter newFilter() {
            return new AiFillFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new AiFillFilter(instanceId);
        }
    },
    /**
     * SVG滤镜
     */
    MTIKFilterTypeSVG(49) {
        @Override
        public MTIKFilter newFilter() {
            return new SvgFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new SvgFilter(instanceId);
        }
    },
    /**
     * Rte特效滤镜
     */
    MTIKFilterTypeRteEffect(50) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKRteEffectFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new MTIKRteEffectFilter(instanceId);
        }
    },
    /**
     * 液化滤镜
     */
    MTIKFilterTypeLiquefy(51) {
        // Code 51 builds LiquefyFilter; code 58, the PC liquefy type, returns null instead.
        @Override
        public MTIKFilter newFilter() {
            return new LiquefyFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new LiquefyFilter(instanceId);
        }
    },
    /**ai修图
     */
    MTIKFilterTypeAIBeauty(52) {
        // Code 52 and codes 53 to 60 below return null from both factories. Removing any of them
        // would shift QRCode and Unknown to new positions and break fromInt for code 61.
        @Override
        public MTIKFilter newFilter() {
            return null;
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * 风格化滤镜
     */
    MTIKFilterTypePhotoEffect(53) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * 美颜增强滤镜（PC）
     */
    MTIKFilterTypePCEnhance(54) {
        // Codes 54 to 58 are the PC variants; like code 53, they build no filter from either
        // factory.
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * 牙齿美白滤镜（PC）
     */
    MTIKFilterTypePCTeeth(55) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },

    /**
     * EffectCore滤镜（PC）
     */
    MTIKFilterTypePCEffectCore(56) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * ARKernel滤镜（PC）
     */
    MTIKFilterTypePCARKernel(57) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },

    /**
     * 液化滤镜（PC）
     */
    MTIKFilterTypePCLiquefy(58) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * Code 59 has no doc comment and, like code 60 below, returns null from both factories.
     */
    MTIKFilterTypeClothesWrinkle(59) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**
     * Code 60 is the last null-only constant before QRCode; both factories return null.
     */
    MTIKFilterTypeIDPhoto(60) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    },
    /**  QR+ 滤镜*/
    MTIKFilterTypeQRCode(61) {
        // Code 61 is the highest code that equals its position. A new constant added here would
        // take position 62 and push Unknown to 63, changing what fromInt(62) returns.
        @Override
        public MTIKFilter newFilter() {
            return new QRCodeFilter();
        }


        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return new QRCodeFilter(instanceId);
        }
    },



    /**
     * 无效类型
     */
    MTIKFilterTypeUnknown(9999) {
        // Declared last, at position 62, so fromInt(62) returns this constant. fromInt also
        // returns it for its enumValue of 9999.
        @Override
        public MTIKFilter newFilter() {
            // An invalid type yields no filter: both factories return null, whether it was reached
            // through fromInt(9999) or fromInt(62).
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long instanceId) {
            return null;
        }
    };
    /**
     * Numeric code of the constant, assigned only in the constructor. It equals ordinal() for
     * every constant except MTIKFilterTypeUnknown, whose 9999 fromInt matches by value.
     */
    int enumValue;

    /**
     * Enum constructors run once per constant when the class is initialised, so each code is fixed
     * from then on and is not reassigned anywhere in this enum.
     */
    MTIKFilterType(int enumValue) {
        this.enumValue = enumValue;
    }

    /**
     * Apart from the unknown type's code 9999, looks up by declaration position, not by
     * enumValue. Adding or reordering constants shifts every later result. Any other negative
     * value or value of 63 or more throws ArrayIndexOutOfBoundsException.
     */
    public static MTIKFilterType fromInt(int value) {
        // Checked before indexing, because 9999 is far past the last position, 62, and
        // values()[9999] would throw.
        if (value == MTIKFilterTypeUnknown.enumValue) {
            // Returned directly because values() holds this constant at position 62, not at 9999.
            return MTIKFilterTypeUnknown;
        }
        // values() returns a fresh copy of the constants array on each call, and the code is then
        // used as an index: fromInt(17) reads position 17, MTIKFilterTypeMakeup, whose enumValue
        // is also 17.
        return MTIKFilterType.values()[value];
    }

    /**
     * Returns a new filter object for this type, or null for types whose overrides return null,
     * such as Shadow and Unknown.
     */
    public abstract MTIKFilter newFilter();

    /**
     * Builds a filter from an existing instanceId; returns null for the same types as newFilter,
     * plus MaskSmear.
     */
    abstract public MTIKFilter newWeakFilter(long instanceId);


}
