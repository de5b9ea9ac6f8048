/*
 * Plain holder for one layer's settings: kind, stacking order, file, position, size, overflow
 * flags, text colour and shadow options, and a prompt.
 */
package common;

public class TEPLayer {
    public String type;
    public int zindex;
    public String filename;
    public int startx;
    public int starty;
    public int width;
    public int height;
    public boolean overflowx;
    public boolean overflowy;
    public String textcolor;
    public boolean textcolorOptional;
    public boolean textshadow;
    public String textshadowcolor;
    public int posx;
    public int posy;
    public int blur;
    public String prompt;

    /**
     * Prints only type, zindex, filename and startx, one per line; the other fields are left out.
     */
    @Override
    public String toString() {
        String s = "type: " + type + "\n";
        s += "z-index: " + zindex + "\n";
        s += "filename: " + filename + "\n";
        s += "startx: " + startx + "\n";
        return s;
    }
}
