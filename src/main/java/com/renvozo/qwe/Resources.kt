/*
 * reset builds a fresh DebugFlags instance and calls reset on it.
 */
package com.renvozo.qwe

import debug.DebugFlags

class Resources{

    fun reset(){
        DebugFlags().reset()
    }
}
