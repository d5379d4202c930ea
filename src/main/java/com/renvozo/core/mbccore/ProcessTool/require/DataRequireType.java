/*
 * Holds integer constants for data-require types, a table from AR kernel type ids to those
 * constants, and a lookup that finds a constant by its field name through reflection.
 */
package com.renvozo.core.mbccore.ProcessTool.require;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DataRequireType {

    public static final int SkinMask = 1;

    public static final int FaceContourMask = 2;

    public static final int GrayImg = 3;

    public static final int RGBAImg = 4;

    public static final int BodyInOne = 5;

    public static final int BodyInOneNeck = 6;

    public static final int BodyInOneBreast = 7;

    public static final int Face = 8;

    /**
     * 3D瘦身臀部数据
     */
    public static final int BodySlim3DButtock = 9;
    /**
     * 3D瘦身后背数据
     */
    public static final int BodySlim3DBack = 10;
    /**
     * 3D瘦身腹部数据
     */
    public static final int BodySlim3DBelly = 11;

    // key: AR kernel data require type, value: the matching type of this class
    public static final HashMap<Integer, Integer> arTypeMatch = new HashMap<Integer, Integer>(){
        {
            // Double-brace initialisation creates an anonymous HashMap subclass; for example key 2
            // maps to RGBAImg and key 7 maps to Face.
            put(2, 4);
            put(1, 3);
            put(43, 5);
            put(57, 6);
            put(58, 7);
            put(7, 8);
            put(65, 9);
            put(67, 10);
            put(66, 11);
        }
    };

    /**
     * Reads a public static field of this class by reflection, so getValueByName("Face") returns
     * 8; an unknown name prints a message and returns null.
     */
    public static Integer getValueByName(String fieldName) {
        Integer value1 = null;
        try {
            // 获取name属性值
            Field field = DataRequireType.class.getField(fieldName);
            value1 = (Integer) field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            System.out.println("没有找到匹配的字段: " + fieldName);
        }
        return value1;
    }
}
