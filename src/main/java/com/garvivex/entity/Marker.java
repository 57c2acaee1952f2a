/*
 * Empty type; Scene casts each child to it before adding it to its Host.
 */
package com.garvivex.entity;

public interface Marker {

}
