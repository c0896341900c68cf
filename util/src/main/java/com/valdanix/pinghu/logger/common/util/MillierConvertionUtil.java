/*
 * Projects longitude and latitude in degrees to Miller cylindrical coordinates scaled by the
 * constants below.
 */
package com.valdanix.pinghu.logger.common.util;

public class MillierConvertionUtil {

    // 经纬度转米勒投影坐标
    public static double[] millierConvertion(double lon, double lat) {
        double L = 4.009534279004721E07;
        double W = L;
        double H = L / 2;
        double mill = 2.3;// 米勒投影常数

        double x = lon * Math.PI / 180;
        double y = lat * Math.PI / 180;
        // At lat 0 tan(π/4) is 1 and its log is 0, so (0, 0) maps to (W/2, H/2); y decreases
        // northward.
        y = 1.25 * Math.log(Math.tan(Math.PI / 4 + 0.4 * y));
        x = (W / 2) + (W / (2 * Math.PI)) * x;
        y = (H / 2) - (H / (2 * mill)) * y;

        double[] result = new double[2];
        result[0] = x;
        result[1] = y;
        return result;
    }
}
