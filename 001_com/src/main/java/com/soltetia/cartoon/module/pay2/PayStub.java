/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.soltetia.cartoon.module.pay2;

public class PayStub {

}
