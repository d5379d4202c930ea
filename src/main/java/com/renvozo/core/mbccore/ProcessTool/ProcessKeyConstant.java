/*
 * Keys that choose which tool ProcessManager.appendProcess builds. SkinWhiting builds a
 * SkinColorProcessTool and AREffect builds an ARProcessTool.
 */
package com.renvozo.core.mbccore.ProcessTool;

import java.lang.reflect.Field;

public class ProcessKeyConstant {
    /*美白*/
    public static final int SkinWhiting = 1;
    /*实时共用*/
    public static final int AREffect= 2;


    /**
     * Resolves a key from its exact field name through reflection. When no field has that name it
     * prints the name and returns null.
     */
    public static Integer getValueByName(String name) {
        try {
            Field field = ProcessKeyConstant.class.getField(name);
            return (Integer) field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            System.out.println("没有找到匹配的字段: " + name);
            return null;
        }
    }
}
