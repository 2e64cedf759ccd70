/*
 * Sends a UTF-8 form-encoded POST and returns the response body as a string, or null on failure.
 * One default HttpClient is created once and shared by every call.
 */
package com.zw.gould;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpConnection {

    private static final Logger logger = LoggerFactory.getLogger(HttpConnection.class);

    private static final CloseableHttpClient httpClient = HttpClients.createDefault();

    public static String doPost(String url, List<NameValuePair> params) {
        HttpPost httpPost = new HttpPost(url);
        String response = null;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            // try-with-resources closes each response after its body has been read.
            try (CloseableHttpResponse httpResponse = httpClient.execute(httpPost);) {
                // Any status other than 200 leaves response null, the same result an IOException
                // gives, so callers cannot tell the two apart.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    response = EntityUtils.toString(httpEntity);
                }
            }
        } catch (IOException e) {
            // Only the exception message is logged; the stack trace is dropped.
            logger.error(e.getMessage());
        }
        return response;
    }
}
