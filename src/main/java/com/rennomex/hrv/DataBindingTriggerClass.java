/*
 * Declares an empty public class with no members besides the implicit default constructor.
 */
package com.rennomex.hrv;

public class DataBindingTriggerClass {
}
