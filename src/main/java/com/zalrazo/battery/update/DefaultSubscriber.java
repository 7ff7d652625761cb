package com.zalrazo.battery.update;

import b.n;

public class DefaultSubscriber extends n {
   @Override
   public void a(Object o) {

   }

   @Override
   public void a() {

   }

   @Override
   public void a(Throwable e) {

   }
}
