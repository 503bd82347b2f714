/*
 * Abstract base with a load hook and a plain text-and-command button holder.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

public abstract class ApiStructure {
  public static class Button {
    public String text;
    public String cmd;
  }

  public abstract void load();
}
