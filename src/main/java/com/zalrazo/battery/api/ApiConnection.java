/*
 * Sends one GET or POST to a fixed URL through an OkHttp client and returns the status code with
 * the raw body bytes. A caller gets an instance from create and then calls send. send stores the
 * method and body in fields, then uses executeGet for "GET" and executePost for any other method
 * string. Both paths build the request with buildRequest and run it in execute. The result is kept
 * in the response field, which send returns afterwards.
 */
package com.zalrazo.battery.api;

import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Request.Builder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import com.zalrazo.battery.model.HttpResponse;

public class ApiConnection {
   private URL url;
   private HttpResponse response;
   private OkHttpClient client;
   private byte[] body;
   private String method;

   /**
    * Throws MalformedURLException before any client is built if the string is not a valid URL.
    */
   private ApiConnection(String url) throws MalformedURLException {
      this.url = new URL(url);
      this.client = this.createClient();
   }

   public static ApiConnection create(String url) throws MalformedURLException {
      return new ApiConnection(url);
   }

   private void executeGet() {
      this.execute(this.buildRequest("GET", null));
   }

   private void execute(Request request) {
      try {
         Response response = this.client.newCall(request).execute();
         int code = response.code();
         // The body is read once as bytes and kept undecoded, so callers choose how to turn it
         // into text.
         byte[] body = response.body().bytes();
         this.response = new HttpResponse(code, body);
         Log.d("ApiConnection", this.response.toString());
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   private Request buildRequest(String method, byte[] body) {
      Request request;
      if(method.equals("GET")) {
         // Both branches send the JSON content type and the APP header. Only the POST branch
         // attaches a body.
         request = (new Builder()).url(this.url).get().addHeader("Content-Type","application/json; charset=utf-8").addHeader("APP", "battery").build();
         return request;
      } else {
         MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
         request = (new Builder()).url(this.url).post(RequestBody.create(mediaType, body)).addHeader("APP","battery").addHeader("Content-Type", "application/json; charset=utf-8").build();
         return request;
      }
   }

   private void executePost() {
      this.execute(this.buildRequest("POST", this.body));
   }

   private OkHttpClient createClient() {
      OkHttpClient client = new OkHttpClient();
      // Connect and read each give up after five seconds, and execute then sees an IOException.
      client.setConnectTimeout(5L, TimeUnit.SECONDS);
      client.setReadTimeout(5L, TimeUnit.SECONDS);
      return client;
   }

   // Returns null when the request failed with an I/O error.
   public HttpResponse send(String method, byte[] body) {
      this.method = method;
      this.body = body;
      if("GET".equals(method)) {
         this.executeGet();
      } else {
         this.executePost();
      }

      return this.response;
   }
}
