/*
 * Immutable record pairing an integer result code with a message.
 */
package com.zw.domain;

public record ResultBean(int result, String message) {}
