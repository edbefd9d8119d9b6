/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.vellevex.samyp.entity;

public class TvEntity {
}
