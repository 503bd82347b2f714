/*
 * Data holder pairing a block id with its overflow display option.
 */
package com.eldatia.kuaijiltg.app.units.home.model;

public class BlockType {
    public String blockID;
    public Option options;

    public static class Option{
        public String overflow;
    }
}
