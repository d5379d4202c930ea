/*
 * Declares a dispatcher class with no members or state, which HttpProviderFactory holds onto.
 */
package com.renvozo.chaos.dispatcher

class ChaosDispatcher {
}
