/*
 * Empty class with no fields or methods, carrying no state.
 */
package com.renvozo.mtimagekit.business.formula.bean;

public class FilterPlaceholder {
}
