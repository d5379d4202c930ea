/*
 * Empty abstract base type that the lifecycle-bound observer extends.
 */
package com.renvozo.library.mtaigc;

abstract class ObserverWrapper {
}
