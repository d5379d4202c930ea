/*
 * Material kinds for MTIKMaterialInfo.mType; its image loads accept only Image.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * MTIK 资源文件类型
 *
 */
@Keep
public enum MTIKMaterialType {
    Image,
    Video,
    SequenceImage,
    Audio,
    Text,
    Num
}
