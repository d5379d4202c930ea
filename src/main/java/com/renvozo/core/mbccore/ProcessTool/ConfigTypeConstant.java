/*
 * Defines integer codes for configuration types, a map that folds each code onto a group code, and
 * a lookup of a code by its constant's name.
 */
package com.renvozo.core.mbccore.ProcessTool;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ConfigTypeConstant {
    /*美白*/
    public static final int SkinWhiting = 1;
    /*ARPUBLIC*/
    public static final int ARPublic = 2;
    /*美型*/
    public static final int ARBodySlim = 3;
    /*美型3D*/
    public static final int ARBodySlim3D = 4;

    /**
     * SkinWhiting (1) maps to itself, while ARPublic, ARBodySlim (3) and ARBodySlim3D (4) all map
     * to ARPublic (2).
     */
    public final static Map<Integer, Integer> TYPE_MAP = new HashMap<Integer, Integer>(){
        {
            put(SkinWhiting,SkinWhiting);
            put(ARPublic,ARPublic);
            put(ARBodySlim,ARPublic);
            put(ARBodySlim3D,ARPublic);
        }
    };

    /**
     * Looks up the public static field whose name matches exactly, so case matters. When no such
     * field exists it prints the name and returns null.
     */
    public static Integer getValueByName(String name) {
        try {
            Field field = ConfigTypeConstant.class.getField(name);
            return (Integer) field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            System.out.println("没有找到匹配的字段: " + name);
            return null;
        }
    }
}
