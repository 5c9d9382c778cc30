/*
 * Holds a single shared string constant, CODE, that other API classes can read.
 */
package com.soltetia.cartoon.module.http.api;

public interface ApiCodes {
    String CODE = "0028";
}
