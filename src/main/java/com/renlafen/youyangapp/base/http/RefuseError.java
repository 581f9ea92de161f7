/*
 * Declares an empty class with no fields or methods.
 */
package com.renlafen.youyangapp.base.http;

public class RefuseError {
}
