/*
 * Plain holder of a width, a height and a list of layers that starts empty.
 */
package common;

import java.util.ArrayList;
import java.util.List;

public class TEPAR {
    public int width;
    public int height;
    public List<TEPLayer> layer = new ArrayList<TEPLayer>();
}
