package com.eldatia.kuaijiltg.app;

import com.eldatia.kuaijiltg.app.pdu.utils.LifeDialogHelper;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * The stand-in server on a free loopback port for each test, with the app pointed at it.
 */
public final class StandIn extends ExternalResource {

  public StandInServer server;

  @Override
  protected void before() throws Exception {
    // Port 0 lets the system pick any free port, so tests never compete for a fixed one. The app
    // is pointed at it before anything launches.
    server = new StandInServer().start(0);
    Config.SERVER_URL = server.url();
    // Each test is a fresh install in a fresh process, but the JVM keeps the app's singletons: drop the one that
    // prepares the data pool only when it is first made.
    Field lifeDialogs = LifeDialogHelper.class.getDeclaredField("instance");
    lifeDialogs.setAccessible(true);
    lifeDialogs.set(null, null);
  }

  @Override
  protected void after() {
    // A reply still on its way when a test ends would be handed to the next test's app: let it land in this one.
    long settled = System.currentTimeMillis() + 300;
    Looping.until(() -> System.currentTimeMillis() >= settled);
    // The server is stopped only after the wait, so requests still in flight get their answers.
    server.stop();
  }
}
