/*
 * Holds one print job: product, image path, ids, placement, quantity and overlay text. clear
 * resets every field to null or zero so the same object can be filled again.
 */
package common;

public class TEPrint {
    public TEProduct product;
    public String imagepath;
    public String printid;
    public String plucode;
    public int startx;
    public int starty;
    public int width;
    public int height;
    public int quantity;
    public String text;
    public String textlayerzindex;

    public void clear() {
        plucode = null;
        product = null;
        imagepath = null;
        printid = null;
        startx = 0;
        starty = 0;
        width = 0;
        height = 0; 
        quantity = 0;
        text = null;
        textlayerzindex = null;
    }
}
