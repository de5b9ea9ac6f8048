/*
 * Pairs an integer start with a price.
 */
package common;

public class TEPrice {
    public int start;
    public double price;
}
