/*
 * Keeps a media size in inches and in pixels in step: each set overload stores one form and
 * derives the other from dpi.
 */
package common;

public class TEPMedia {
    public String medianame;
    public double width_inches;
    public double height_inches;
    public int width;
    public int height;
    public int dpi;

    /**
     * Pixels are inches times dpi, truncated toward zero, so 2.5 by 3.5 at 300 dpi gives 750 by
     * 1050. A call with integer literals such as set(4, 6, 300) picks the pixel overload instead,
     * so pass 4.0 and 6.0 for inches.
     */
    public void set(double inchwidth, double inchheight, int inchdpi) {
        width_inches = inchwidth;
        height_inches = inchheight;
        dpi = inchdpi;
        width = (int)(width_inches * dpi);
        height = (int)(height_inches * dpi);
    }

    /**
     * Inches are pixels divided by dpi in floating point, so 1200 at 300 dpi gives 4.0; a dpi of 0
     * gives infinite or NaN inches rather than an exception.
     */
    public void set(int pixelwidth, int pixelheight, int pixeldpi) {
        width = pixelwidth;
        height = pixelheight;
        dpi = pixeldpi;
        width_inches = (double)width / dpi;
        height_inches = (double)height / dpi;
    }
}
