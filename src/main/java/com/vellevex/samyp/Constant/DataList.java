/*
 * Declares an empty class with no fields or methods.
 */
package com.vellevex.samyp.Constant;

public class DataList {
}
