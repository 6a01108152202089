/*
 * Empty class in the util package; it declares no members.
 */
package com.briteria.util;

public class Logger {
}
