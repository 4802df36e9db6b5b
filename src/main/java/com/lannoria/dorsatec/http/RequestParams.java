/*
 * Holds a URL, a request method, and ordered maps of headers and parameters. It turns the
 * parameters into a form-encoded query string used in the URL of a GET or the body of a POST.
 */
package com.lannoria.dorsatec.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.lannoria.dorsatec.image.KeyHelper;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    public static final int GET = 0;
    private static final Pattern PATTERN = Pattern.compile("");
    
    private String url;
    private int method;
    private Map headers;
    private Map params;
    
    private boolean encode;
    
    public RequestParams(String url) {
        this.url = url;
        this.method = GET;
        // LinkedHashMap keeps insertion order, so parameters and headers are emitted in the order
        // they were added.
        this.params = new LinkedHashMap();
        this.headers = new LinkedHashMap();
    }
    
    // Adds the matching key byte to each byte and writes the sum as "%<number>".
    public static String encodeXor(String s) {
        byte[] bytes = s.getBytes();
        byte[] key = KeyHelper.decode("").getBytes();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < bytes.length; i++) {
            int sum = bytes[i] + key[i % key.length];
            sb.append("%" + sum);
        }

        return sb.toString();
    }
    
    public Map getHeaders() { return this.headers; }
    /**
     * A repeated name replaces the earlier value, so each header name is sent once.
     */
    public void addHeader(String name, Object value) {
        headers.put(name, value);
    }
    public int getMethod() { return method; }
    public String getUrl() { return url; }

    /**
     * Skips parameters whose value is null and formats the rest as UTF-8 form pairs. For example,
     * a=1 and b="x y" give a=1&b=x+y. With no parameters it returns an empty string.
     */
    public String getQuery() {
        String q = "";

        if (!params.isEmpty()) {
            List values = new ArrayList();

            Set keySet = params.keySet();
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = params.get(key);

                if (value != null) {
                    values.add(new BasicNameValuePair(key, value.toString()));
                }
            }

            q = URLEncodedUtils.format(values, "utf-8");
            if (encode) {
                q = encodeXor(q);
            }
        }

        return q;
    }
    
    @Override
    public String toString() {
        String query = getQuery();

        // An empty query leaves the URL without a trailing question mark.
        if (query.equals("")) {
            return url;
        } else {
            return url + "?" + query;
        }
    }
}
