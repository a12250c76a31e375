/*
 * Unchecked exception type with no members of its own.
 */
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException { }
