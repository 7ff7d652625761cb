package com.zalrazo.battery;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import vendor.VendorServer;

/**
 * Robolectric, with the vendor servers' stand-in up before the application starts; the tests and
 * the runner share the one server of this JVM.
 */
public class ProgramRunner extends RobolectricTestRunner {
  public ProgramRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    try {
      // Started in the constructor, before any test creates the application, whose start-up
      // already calls the server.
      VendorServer.start();
    } catch (Exception e) {
      throw new InitializationError(e);
    }
  }

  @Override protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    // vendor classes stay with the ordinary class loader, so the runner and every sandboxed test
    // see the same static server.
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("vendor.").build();
  }
}
