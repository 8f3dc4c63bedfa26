/*
 * Two mutable static strings holding the same values as Constant's preference keys.
 */
package com.zennerel.sy.yj.utils;

public class GlobalVariables {
    /**
     * 程序全局变量类说明：利用java类的static属性值进行程序全局变量使用。
     */
    public static String USER_ICON_FILE_PATH ="user_icon_file_path";
    public static String USER_NICK_NAME ="user_nick_name";





}
