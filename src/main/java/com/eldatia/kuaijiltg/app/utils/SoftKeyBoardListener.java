/*
 * Declares an empty class with no fields or methods.
 */
package com.eldatia.kuaijiltg.app.utils;

public class SoftKeyBoardListener {
}
