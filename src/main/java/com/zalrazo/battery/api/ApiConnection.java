package com.zalrazo.battery.api;

import android.util.Log;

import com.e.a.ab;
import com.e.a.ac;
import com.e.a.af;
import com.e.a.ah;
import com.e.a.ai;
import com.e.a.ak;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class ApiConnection {
   private URL url;
   private com.zalrazo.battery.model.HttpResponse response;
   private ac client;
   private byte[] body;
   private String method;

   private ApiConnection(String url) throws MalformedURLException {
      this.url = new URL(url);
      this.client = this.createClient();
   }

   public static ApiConnection create(String url) throws MalformedURLException {
      return new ApiConnection(url);
   }

   private void executeGet() {
      this.execute(this.buildRequest("GET", (byte[])null));
   }

   private void execute(af request) {
      try {
         ak response = this.client.a(request).a();
         int code = response.c();
         byte[] body = response.f().c();
         this.response = new com.zalrazo.battery.model.HttpResponse(code, body);
         Log.d("ApiConnection", this.response.toString());
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   private af buildRequest(String method, byte[] body) {
      af request;
      if(method.equals("GET")) {
         request = (new ah()).a(this.url).a().b("Content-Type","application/json; charset=utf-8").b("APP", "battery").b();
         return request;
      } else {
         ab mediaType = ab.a("application/json; charset=utf-8");
         request = (new ah()).a(this.url).a(ai.a(mediaType, body)).b("APP","battery").b("Content-Type", "application/json; charset=utf-8").b();
         return request;
      }
   }

   private void executePost() {
      this.execute(this.buildRequest("POST", this.body));
   }

   private ac createClient() {
      ac client = new ac();
      client.a(5L, TimeUnit.SECONDS);
      client.b(5L, TimeUnit.SECONDS);
      return client;
   }

   // Returns null when the request failed with an I/O error.
   public com.zalrazo.battery.model.HttpResponse send(String method, byte[] body) {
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
