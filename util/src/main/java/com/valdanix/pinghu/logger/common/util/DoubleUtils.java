/*
 * Static helpers that turn nullable Double values and numeric strings into display text or rounded
 * numbers, using a placeholder or zero when the input is null. Rounding goes through
 * java.text.DecimalFormat with a pattern of "#0." plus one zero per kept decimal, so it follows
 * that class's default half-even rounding. The String overloads parse first and then delegate to
 * the Double versions.
 */
package com.valdanix.pinghu.logger.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DoubleUtils {

    /**
     * DecimalFormat is not thread-safe, so each thread gets its own one-decimal formatter instead
     * of sharing one, e.g. 12.34 formats as "12.3" and 5 as "5.0".
     */
    private static final ThreadLocal<java.text.DecimalFormat> df = ThreadLocal.withInitial(() -> new java.text.DecimalFormat("#0.0"));


    /**
    **    Double 转String处理，保留一位小数，若为null返回/
    **
     */
    public static  String doubleToString(Double userCount){
        if(userCount==null)
            return "/";
        else
            return df.get().format(userCount);
    }

    /**
     **    Double 转String处理，若为null返回/
     **
     */
    public static  String getString(Double userCount){
        if(userCount==null)
            return "/";
        else
            return String.valueOf(userCount);
    }

    /**
     **    null转0
     **
     */
    public static  Double nullToZero(Double userCount){
        if(userCount==null)
            return 0d;
        else
            return userCount;
    }

    /**
     * Rounds by formatting and then reparsing the text, e.g. 3.14159 with len 2 uses pattern
     * "#0.00", formats "3.14" and returns 3.14; null stays null.
     */
    public static Double fixNumber(Double number, int len){
        if (number == null){
            return null;
        }else {
            StringBuilder format = new StringBuilder("#0.");
            for (int i = 0; i < len; i++) {
                format.append("0");
            }
            // For len 0 the loop has left "#0.", which would print a trailing decimal point, so
            // the pattern is replaced with "#0" to give whole numbers.
            if (len == 0) {
                format = new StringBuilder("#0");
            }
            DecimalFormat df1 = new DecimalFormat(format.toString());
            return Double.parseDouble(df1.format(number));
        }
    }
    
    public static Double fixNumber(String number, int len){
        return fixNumber(Double.valueOf(number), len);
    }

    /**
     * @Description:          保留len位小数，并返回字符串类型的数字
     */
    public static String fixStringNumber(Double number, int len){
        // Null gives a zero with len zeros after the point, e.g. len 2 gives "0.00" and len 0
        // gives "0", the same width as formatted values.
        if (number == null){
            if (len == 0){
                return "0";
            }
            StringBuilder str = new StringBuilder("0.");
            for (int i = 0; i < len; i++) {
                str.append("0");
            }
            return str.toString();
        }else {
            StringBuilder format = new StringBuilder("#0.");
            for (int i = 0; i < len; i++) {
                format.append("0");
            }
            if (len == 0) {
                format = new StringBuilder("#0");
            }
            DecimalFormat df1 = new DecimalFormat(format.toString());
            return df1.format(number);
        }
    }

    /**
     * @Description:          保留len位小数，并返回字符串类型的数字
     */
    public static String fixStringNumber(String number, int len){
        // Both null and unparseable text land in the catch and return the zero string, e.g.
        // ("abc", 1) returns "0.0" rather than throwing.
        try {
            return fixStringNumber(Double.valueOf(number), len);
        }catch (Exception e){
            return fixStringNumber((Double) null, len);
        }

    }

    
    /**
    **    String 转Double处理，若为null返回0
    **
     */
    public static Double parseDouble(String string){
        if(string==null){
            return 0d;
        }else{
            return Double.parseDouble(string);
        }
    }

    /**
    **    取Double的整数部分字符串
    **
     */
    public static  String getInterger(Double number){
        // Double.toString uses exponent form for large magnitudes, e.g. "1.0E7", so that text is
        // rewritten as plain digits through BigDecimal ("10000000") before the fraction is cut
        // off.
        String str = String.valueOf(number).contains("E") ? BigDecimal.valueOf(number).toPlainString() : String.valueOf(number);
        // The text before the point is returned as is, so the value is truncated toward zero, not
        // rounded: -3.7 gives "-3".
        if (str.indexOf(".") > 0) {
            String[] strs = str.split("\\.");
            return strs[0];
        }else{
            return str;
        }
    }

    /**
     **    判断字符串能否转为Double
     **
     */
    public static  Boolean isDouble(String number){
        // Any parse failure, a null argument included, is caught and reported as false.
        Boolean flag = false;
        try {
            Double.parseDouble(number);
            flag = true;
        }catch (Exception e){
            flag = false;
        }
        return flag;
    }
    
}
