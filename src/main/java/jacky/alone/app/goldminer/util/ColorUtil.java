package jacky.alone.app.goldminer.util;

public class ColorUtil {
    /**
     * 转换int颜色至float颜色。
     * @param color 取值范围：0-255
     * @return float颜色，取值范围：0-1。
     */
    public static float toFloatElementColor(int color) {
        // No clamping, so 128 gives about 0.502.
        return ((float)color) / 255;
    }

    /**
     * 转换int颜色为float颜色RGBA。
     * @param color int颜色
     * @return float颜色，取值范围：0-1。
     */
    public static float toFloatColor(long color) {
        // Scales the whole packed value as one number; 0xffffffffL gives 1.0.
        return (float)color / 0xffffffffL;
    }
}
