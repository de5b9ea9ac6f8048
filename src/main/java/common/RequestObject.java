/*
 * Plain holder of public fields for one request: url, method, request and response text, an input
 * stream and two status codes.
 */
package common;

import java.io.InputStream;

public class RequestObject {
    public String url;
    public String method;
    public String request;
    public String response;
    public InputStream is;
    public int statusCode;
    public int requestStatus;
}
