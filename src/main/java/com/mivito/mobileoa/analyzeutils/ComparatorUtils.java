/*
 * Declares a utility class that currently holds no fields or methods.
 */
package com.mivito.mobileoa.analyzeutils;

public class ComparatorUtils {
}
