/*
 * Holds app-wide values shared by any class: a preferences tag, two database file names, and
 * mutable static state such as the update flag and the last viewed name.
 */
package com.lannoria.dorsatec.util;

public class Constants {
    public static final String  DEFAULT_TAG="com.lannoria.dorsatec";
    public static String  appName;

    public static final String DB_NAME1 = "dorsatec1.db";
    public static final String DB_NAME2 = "dorsatec2.db";

    public static boolean UPDATE_DB = true;

    /**
     * 上次浏览的病名
     */
    public static String LAST_SICK_NAME = "";

    public static String key="";


    /**
     * Neither the array reference nor its entries are final, so any class can replace or edit this
     * list at runtime.
     */
    public static String[] OFFICES={"常见疾病","春季","夏季",
            "秋季","冬季","体质","心血管","内分泌",
            "呼吸","消化","肝病","神经","急腹症","骨科","普外","血液","泌尿","生殖","妇科","儿科",
            "皮肤科","眼科","耳鼻科","口腔","免疫","精神"};

}
