/*
 * Holds one product's codes, name, price list, landscape and portrait layouts, icon and folder.
 */
package common;

import java.util.List;

public class TEProduct {
    public String plucode;
    public String productid;
    public String name;
    public List<TEPrice> price;
    public TEPAR landscape;
    public TEPAR portrait;
    public String icon;
    public String productfolder;

    /**
     * Prints only plucode and productid, one per line.
     */
    @Override
    public String toString() {
        String s = "plucode: " + plucode + "\n";
        s += "productid: " + productid + "\n";
        return s;
    }
}
