package com.eldatia.kuaijiltg.app;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * The stand-in server on a free loopback port for each test, with the app pointed at it.
 */
public final class StandIn extends ExternalResource {

  public StandInServer server;

  @Override
  protected void before() {
    server = new StandInServer().start(0);
    Config.SERVER_URL = server.url();
  }

  @Override
  protected void after() {
    server.stop();
  }
}
